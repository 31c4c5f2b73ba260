/*
 * Holds the image cache path under the external storage root, resolved once when the class loads.
 */
package com.xw.common.util;

import android.os.Environment;

public class CacheConfig {
    public static String imageCacheDir = Environment.getExternalStorageDirectory() +"/buffet/cache/imgs/";
}
