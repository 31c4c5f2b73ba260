/*
 * Adds a tappable notification bar to the title-bar page. initContent builds the bar hidden inside
 * the wrap container. onCreate registers a receiver for the notification broadcast action. When
 * that broadcast arrives and notifications are allowed for this page and app type, the
 * broadcaster's current message is shown in the bar. Tapping the bar passes the stored message to
 * the broadcaster's click handler and then clears it there.
 */
package com.xw.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.bean.message.NotificationMessage;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.manager.CommonManager;

/**
 * 消息通知的基类
 */
public abstract class NotificationBarActivity extends BaseActivity {

    private View notificationView;// 消息框布局
    private FrameLayout notificationContainer;// 消息通知外层容器

    //广播接收者
    private NotificationReceiver notificationReceiver;
    //是否允许显示通知
    private boolean allowNotification = true;
    private TextView notificationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // By this point super.onCreate has run initContent, so the bar that updateNotification
        // uses already exists.
        if (null == notificationReceiver) {
            notificationReceiver = new NotificationReceiver();
            // 注册广播
            super.registerReceiver(notificationReceiver, notificationReceiver.filter);
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The bar fills the width, wraps its height, is added to the wrap container of the current
        // layout, and stays GONE until a message arrives.
        initNotificationView(); // 创建消息框布局View
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //初始化消息框布局View
    protected void initNotificationView() {
        //获取通知条容器
        notificationContainer = (FrameLayout) super.findViewById(AppResources.IdResources.xw_wrap_container);
        //创建消息的view
        notificationView = LayoutInflater.from(this).inflate(AppResources.LayoutResources.xw_view_notification, null);
        //获取消息的Text控件
        notificationText = (TextView) notificationView.findViewById(AppResources.IdResources.xw_notification_text);
        // 创建LayoutParams
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // 外层内容容器添加消息框布局View
        notificationContainer.addView(notificationView, params);

        // 给通知条添加点击监听
        notificationView.setOnClickListener(notificationClickListener);
        // 初始隐藏消息框
        notificationView.setVisibility(View.GONE);
    }

    //设置是否允许显示消息通知
    public void setAllowNotification(boolean isAllow) {
        // Checked on every broadcast, so turning it off only stops later updates and does not hide
        // a bar already shown.
        this.allowNotification = isAllow;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown. The field is set to null so the receiver is not
        // unregistered twice.
        if (null != notificationReceiver) {
            super.unregisterReceiver(notificationReceiver); // 注销广播
            notificationReceiver = null;
        }
        super.onDestroy();
    }


    //显示消息框
    private void updateNotification() {
        Logger.error("sam updateNotification:");
        NotificationMessage message = CommonManager.getInstance().getMessageBroadcaster().getCurrentNotification();
        // No message or no text hides the bar. Otherwise the message is kept as the text's tag so
        // the click handler gets exactly what is displayed.
        if (null == message || null == message.getText()) {//没取到消息直接隐藏
            notificationView.setVisibility(View.GONE);
            return;
        }
        Logger.error("sam text:" + message.getText());
        notificationText.setText(message.getText());
        //消息存起来
        notificationText.setTag(message);
        //显示
        notificationView.setVisibility(View.VISIBLE);
    }

    /**
     * 消息框点击监听
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only clicks on the bar itself count. The tag is null if no message was ever shown.
            if (null != notificationView && view == notificationView) {
                NotificationMessage message = (NotificationMessage) notificationText.getTag();
                CommonManager.getInstance().getMessageBroadcaster().onNotificationClick(getContext(), message);
                //重置消息状态
                CommonManager.getInstance().getMessageBroadcaster().clearNotification();
            }
        }
    };

    //广播接收监听
    private class NotificationReceiver extends BroadcastReceiver {
        private IntentFilter filter;

        public NotificationReceiver() {
            filter = new IntentFilter();
            filter.addAction("com.xw.common.ACTION_BROADCAST_NOTIFICATION");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.infoWithTag("NotificationBarActivity", "onReceive>>>mIsAllowNotification=" + allowNotification + ",AppConfig.sAppType=" + AppConfig.appType);
            // All three must hold: notifications allowed, bar built, and an app type other than
            // XwMerchant. The merchant app type never shows the bar.
            if (allowNotification && null != notificationContainer
                    && !AccountType.XwMerchant.equals(AppConfig.appType)) {
                String action = intent.getAction();

                if ("com.xw.common.ACTION_BROADCAST_NOTIFICATION".equals(action)) {
                    //收到广播显示消息框
                    updateNotification();
                }
            }
        }
    }

    /**
     * Gives the click listener the enclosing activity as its context, since inside the listener
     * "this" is the listener.
     */
    private Context getContext() {
        return NotificationBarActivity.this;
    }
}
