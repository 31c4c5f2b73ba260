/*
 * Receives JPush broadcasts and passes them on to the shared message pusher. A registration-id
 * broadcast goes to onBind with the id, a custom message goes to onMessage with the context and
 * text, and other actions are ignored.
 */
package com.xw.common.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.xw.common.manager.CommonManager;

/**
 * 极光推送广播接收器：把注册ID和自定义消息转给消息推送器
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonManager manager = CommonManager.getInstance();
        // If no CommonManager is available, the broadcast is dropped.
        if (manager == null) {
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The id is read from the intent extra, which may be null if the extra is missing.
            manager.getMessagePusher().onBind(intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            manager.getMessagePusher().onMessage(context, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        }
    }
}
