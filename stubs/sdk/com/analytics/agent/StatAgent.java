// Stand-in for the StatAgent page-analytics SDK (analytics service; no network here): records the calls only.
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatAgent {
    public static final List<String> CALLS = new ArrayList<String>();

    public static void configure(boolean enable) {
        CALLS.add("configure:" + enable);
    }

    public static void init(Context context) {
        CALLS.add("init");
    }

    public static void onPageStart(String pageName) {
        CALLS.add("onPageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        CALLS.add("onPageEnd:" + pageName);
    }

    public static void setDebugMode(boolean enable) {
        CALLS.add("setDebugMode:" + enable);
    }
}
