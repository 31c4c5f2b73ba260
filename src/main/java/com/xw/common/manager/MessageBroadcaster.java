/*
 * Holds the current notification and tells the app's own receivers to refresh by sending a
 * broadcast limited to this package. Clearing drops the message and then broadcasts. The handler
 * does the same on its thread: message code 100 rebroadcasts as is, and 101 clears first.
 */
package com.xw.common.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.xw.base.util.Logger;
import com.xw.common.bean.message.NotificationMessage;

public class MessageBroadcaster {
    private Context context;
    private NotificationMessage message;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * construction needs a thread that has a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                sendBroadcast();
            } else if (msg.what == 101) {
                message = null;
                sendBroadcast();
            }
        }
    };

    public MessageBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * 设置发送广播所用的Context
     */
    public void init(Context context) {
        this.context = context;
    }

    public void clearNotification() {
        message = null;
        sendBroadcast();
    }
    public void onNotificationClick(Context context,NotificationMessage messageBean){
        Intent intent = new Intent("ACTION_OPEN_MESSAGE_REDIRECT_PAGE");
        context.startActivity(intent);
    }

    public NotificationMessage getCurrentNotification() {
        return message;
    }

    /**
     * 向本应用包发送通知广播
     */
    private void sendBroadcast() {
        Logger.warn("broadcast>>>> package:"+context.getPackageName());
        Intent intent = new Intent("com.xw.common.ACTION_BROADCAST_NOTIFICATION");
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
