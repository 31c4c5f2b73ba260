// Stand-in for the Baidu Map SDK's initialiser (map service SDK; no native map/network here): records that it ran.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
