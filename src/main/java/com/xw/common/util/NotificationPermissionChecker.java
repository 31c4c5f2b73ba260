/*
 * Reports whether the app may post notifications. Only on API 18 to 22 is the answer actually
 * queried, through a reflective call to the hidden noteOpNoThrow(int, int, String) on
 * AppOpsManager.
 */
package com.xw.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.util.HashSet;

public class NotificationPermissionChecker {
    private static HashSet<String> cache = new HashSet<String>();

    /**
     * 4.3 ~ 5.1 通过反射判断是否开启了通知权限，其他版本直接返回 true
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // 11 即 OP_POST_NOTIFICATION，返回 0 表示允许
                result = mAppOps.getClass().getDeclaredMethod("noteOpNoThrow", int.class, int.class, String.class)
                        .invoke(mAppOps, 11, Binder.getCallingUid(), context.getPackageName()).equals(0);
            } catch (Exception e) {
                // Any reflection or lookup failure is treated as allowed, so a notification is
                // attempted rather than suppressed.
                e.printStackTrace();
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }
}
