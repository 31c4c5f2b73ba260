package com.xw.resources;

/**
 * Resource ids of the app under the names this code uses: aliases of the values aapt generates in
 * com.xw.zeno.R, one field for each name used.
 */
public final class AppResources {

    public static final class drawable {
        public static final int xwbase_ic_error = com.xw.zeno.R.drawable.xwbase_ic_error;
    }
}
