// Stand-in for the JPush (Jiguang) Android push client (push service SDK; no network here). init
// "registers" by broadcasting a registration id derived from the device and app; deliverMessage is the
// hook that hands a pushed custom message to the app's receiver, by the broadcast the SDK would send.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static Context appContext;
    private static String registrationId;
    private static boolean debugMode;
    private static boolean statisticsEnabled = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setStatisticsEnable(boolean enable) {
        statisticsEnabled = enable;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Intent intent = new Intent(ACTION_REGISTRATION_ID)
                .putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(appContext))
                .setPackage(appContext.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                appContext.sendBroadcast(intent);
            }
        });
    }

    /** A stable id: the same device and app always get the same one. */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + "/" + androidId;
            registrationId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        return registrationId;
    }

    /** Test hook: delivers a pushed custom message to the app's receiver, as the SDK does. */
    public static void deliverMessage(Context context, String message) {
        Context target = context != null ? context : appContext;
        target.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).putExtra(EXTRA_MESSAGE, message)
                .setPackage(target.getPackageName()));
    }
}
