package com.xw.app;

/**
 * Resource ids of the app under the names this code uses: aliases of the values aapt generates in
 * com.xw.zeno.R, one field for each name used.
 */
public final class AppResources {

    public static final class StringRes {
        public static final int day_after = com.xw.zeno.R.string.day_after;
        public static final int day_before = com.xw.zeno.R.string.day_before;
        public static final int hour_after = com.xw.zeno.R.string.hour_after;
        public static final int hour_before = com.xw.zeno.R.string.hour_before;
        public static final int minute_after = com.xw.zeno.R.string.minute_after;
        public static final int minute_before = com.xw.zeno.R.string.minute_before;
        public static final int moment_ago = com.xw.zeno.R.string.moment_ago;
    }
}
