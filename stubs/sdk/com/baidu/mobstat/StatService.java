// Stand-in for Baidu Mobile Stat's StatService (analytics service SDK; no network here): records the calls only.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    public static final List<String> CALLS = new ArrayList<String>();

    public static void onPageStart(Context context, String pageName) {
        CALLS.add("onPageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        CALLS.add("onPageEnd:" + pageName);
    }

    public static void setDebugOn(boolean debug) {
        CALLS.add("setDebugOn:" + debug);
    }
}
