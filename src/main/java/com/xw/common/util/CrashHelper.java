/*
 * Tags Bugly crash reports with the given user ID.
 */
package com.xw.common.util;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashHelper {
    public final static void setCrashUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
