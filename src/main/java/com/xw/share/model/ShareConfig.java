/*
 * Global mutable share settings; ShareManager.init overwrites both defaults.
 */
package com.xw.share.model;

import android.os.Environment;

public class ShareConfig {
    public static String storagePath = Environment.getExternalStorageDirectory() + "/xw/share/";
    public static int sdkVersion = 1;
}
