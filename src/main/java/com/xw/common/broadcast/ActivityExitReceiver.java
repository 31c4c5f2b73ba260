/*
 * Closes an Activity when it receives the close-activity action. Other actions are ignored, and so
 * are contexts that are not an Activity.
 */
package com.xw.common.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 页面退出广播接收器：收到 XW_ACTION_CLOSE_ACTIVITY 时关闭注册它的Activity
 */
public class ActivityExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is put first, so a null action gives false instead of a
        // NullPointerException.
        if ("XW_ACTION_CLOSE_ACTIVITY".equals(intent.getAction()) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
