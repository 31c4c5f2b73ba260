/*
 * Bridges the JPush SDK to the app's IMessagePusher contract. init must run first, since it stores
 * the context, opens the private preferences file and snapshots whether notifications are allowed.
 * onBind persists each non-empty registration ID to that file and forwards it to the callback when
 * one is set. onMessage parses a JSON payload into title, description and uri, then posts a local
 * notification whose tap fires an intent carrying the uri. The static counter supplies both the
 * notification ID and the PendingIntent request code.
 */
package com.xw.common.push.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.xw.base.util.Logger;
import com.xw.common.config.AppConfig;
import com.xw.common.util.NotificationPermissionChecker;
import com.xw.common.push.IMessagePusher;
import com.xw.common.push.IRegIdCallback;

import org.json.JSONObject;

/**
 * 极光推送
 */
public class JPushMessagePusher implements IMessagePusher{
    /**
     * Set by init and used by createContentIntent, which ignores the context passed to onMessage,
     * so init must run before any notification is shown.
     */
    private Context context;
    private SharedPreferences preferences = null;
    private final String IMessageReceiver_kFileName = "sp_name_file_message_receiver_info";
    private final String IMessageReceiver_kKey_Regid = "IMessageReceiver_key_regid";
    private IRegIdCallback callback;
    /**
     * Read once in init; later changes to the system notification setting are not seen until init
     * runs again.
     */
    private boolean notificationEnabled = false;
    private final static String TAG = "JPushMessagePusher";
    /**
     * Static, so every instance shares one sequence: the first notification shown gets ID 1, the
     * next gets 2, and so on.
     */
    private static int notifyIdCounter = 0;

    @Override
    public void init(Context application) {
        context = application;
        preferences = context.getSharedPreferences(IMessageReceiver_kFileName, Context.MODE_PRIVATE);
        // 设置调试模式
        JPushInterface.setDebugMode(AppConfig.isDebugMode());
        JPushInterface.init(getApplicationContextOrNull());
        //屏蔽保存用户行为数据
        JPushInterface.setStatisticsEnable(false);
        notificationEnabled = NotificationPermissionChecker.isNotificationEnabled(context);

    }

    private Context getApplicationContextOrNull() {
        return (context != null) ? context.getApplicationContext() : null;
    }

    @Override
    public void onBind(String regId) {
        Logger.debugWithTag(TAG, "onBind" + ">>>regId=" + regId);
        // A null or empty ID is neither stored nor reported to the callback.
        if (!TextUtils.isEmpty(regId)) {
            saveValue(IMessageReceiver_kKey_Regid, regId);
            if(callback!=null)
                callback.onRegIdReceived(regId);
        }
    }

    private void saveValue(String key, String value) {
        Logger.infoWithTag(TAG, "save value key:" + key + " value: " + value);
        // commit writes synchronously before returning; preferences stays null until init runs.
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public void onMessage(Context context, String msg) {
        Logger.debugWithTag(TAG,   "onMessage"  + ">>>message=" + msg);
        // With notifications blocked at init time, the message is only logged and then dropped.
        if (!notificationEnabled) {
            Logger.debugWithTag(TAG, "showNotification" + "  ===" + notificationEnabled);
            return;
        }

        String title = "";
        String uri = "";
        String description="";

        // If msg is not valid JSON, the exception is printed and the fields stay empty, so a
        // notification with an empty title and text is still posted.
        try {
            JSONObject mJsonObject = new JSONObject(msg);
            title = mJsonObject.optString("title");
            uri = mJsonObject.optString("uri");
            description = mJsonObject.optString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }
        title=title==null?"":title;
        uri=uri==null?"":uri;
        description=description==null?"":description;

        showNotification(context, nextNotifyId(), title, description, uri);
    }

    private int nextNotifyId(){
        notifyIdCounter ++;
        if (notifyIdCounter > Integer.MAX_VALUE)
            notifyIdCounter = 0;
        Logger.debugWithTag(TAG, "notifyId:" + notifyIdCounter);
        return notifyIdCounter;
    }

    private void showNotification(Context context, int notifyMsgId, String title, String msg, String uri) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Tapping the notification opens the PendingIntent from createContentIntent, auto-cancel
        // removes the entry once it is tapped, and the application's own icon is used as the small
        // icon.
        builder.setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(createContentIntent(uri, PendingIntent.FLAG_ONE_SHOT, context.getApplicationInfo().packageName))
                .setTicker(msg)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(context.getApplicationInfo().icon);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyMsgId, builder.build());
    }

    public PendingIntent createContentIntent(String uri, int flags,String packageName) {
        Intent intent = new Intent();
        intent.setAction("ACTION_OPEN_MESSAGE_REDIRECT_PAGE");
        intent.setPackage(packageName);
        intent.putExtra("IMessageReceiver_key_uri",uri);
        // Using the current counter, which equals the ID just issued, as the request code keeps
        // each notification's PendingIntent distinct. Android treats PendingIntents with equal
        // request codes and equal intents as the same one regardless of extras, so an older
        // notification would otherwise open with a newer uri.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyIdCounter, intent, flags);
        Logger.debugWithTag(TAG, "sam uri:" + uri);
        return pendingIntent;
    }
}
