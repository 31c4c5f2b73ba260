/*
 * Listens for Android connectivity broadcasts from construction until stop is called. On each
 * broadcast it recomputes the current NetworkType with NetworkUtils and passes it to the listener.
 * The listener can be set or replaced at any time, and broadcasts that arrive while it is null are
 * only logged.
 */
package com.xw.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.xw.base.util.Logger;

/**
 * 网络变化监听类, 用于监听网络变化
 * 网络变化时对应的操作, 通过实现{@link NetworkChangeListener}接口并通过{@link NetworkChangeMonitor#setListener(NetworkChangeListener)}方法设置
 */
public class NetworkChangeMonitor {
    
    public interface NetworkChangeListener {
        /**
         * 网络发生变化时回调
         * @param currType 变换成的网络类型
         */
        void onNetworkChanged(NetworkType currType);
    }

    private Context context;
    private NetworkChangeListener listener;

    private NetworkChangeReceiver receiver;

    /**
     * 创建广播
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the context held by the monitor, not the one delivered with the broadcast.
            NetworkType currType = NetworkUtils.getNetworkType(NetworkChangeMonitor.this.context);
            Logger.debugWithTag("NetworkChangeMonitor", "onReceive itent: " + intent.getAction() + " currType: " + currType
                    + " mReceiver:" + listener);
            if (listener != null) {
                listener.onNetworkChanged(currType);
            }

        }

    }

    public NetworkChangeMonitor(Context context) {
        this.context = context;
        this.register();
    }

    /**
     * 停止监听
     */
    public void stop() {
        // Call once: Android throws IllegalArgumentException when unregistering a receiver that is
        // no longer registered.
        unregister();
    }

    /**
     * 设置监听器
     */
    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 注册广播
     */
    private void register() {
        IntentFilter it;
        it = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        // The receiver is active as soon as the constructor returns, before any listener is set.
        context.registerReceiver(receiver, it);
    }

    /**
     * 注销广播接收器
     */
    private void unregister() {
        this.context.unregisterReceiver(receiver);
    }
}
