// Stand-in for Tencent Bugly's CrashReport (crash-reporting service SDK; no network here):
// records the calls only.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    public static final List<String> CALLS = new ArrayList<String>();

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CALLS.add("initCrashReport:" + appId + ":" + debug);
    }

    public static void setUserId(String userId) {
        CALLS.add("setUserId:" + userId);
    }
}
