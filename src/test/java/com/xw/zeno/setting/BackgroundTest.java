/*
 * Checks work the app does outside its visible screens: push registration and notifications, crash
 * reporting, analytics, bundled basic data, login restoring and network watching. Each test
 * launches the app through the driver. It then inspects the CALLS lists of the library classes,
 * the notification manager shadow, started intents and registered receivers. The third test counts
 * connectivity receivers before, during and after the settings screen, so that screen must
 * register one when it opens and remove it when it closes.
 */
package com.xw.zeno.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.analytics.agent.StatAgent;
import com.baidu.mobstat.StatService;
import com.tencent.bugly.crashreport.CrashReport;
import com.xw.base.net.RequestManager;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.view.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @Test
    public void pushKeepsRegistrationIdAndItsNotificationOpensMessages() throws Exception {
        d.launch();
        d.run(3000);
        // After launch, the push registration id must be stored in the message receiver's
        // preferences under this key.
        assertEquals(JPushInterface.getRegistrationID(d.app()), d.app()
                .getSharedPreferences("sp_name_file_message_receiver_info", 0).getString("IMessageReceiver_key_regid", null));

        // deliverMessage feeds this JSON payload in as a push. Its uri must reach the intent the
        // notification starts.
        JPushInterface.deliverMessage(d.app(), "{\"title\":\"新消息\",\"description\":\"您有一条新消息\",\"uri\":\"zeno://message\"}");
        d.run(500);
        NotificationManager nm = (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending contentIntent acts as a tap on the notification; the started intent is then read
        // from the application shadow.
        n.contentIntent.send();
        Intent open = shadowOf(d.app()).getNextStartedActivity();
        assertEquals("zeno://message", open.getStringExtra("IMessageReceiver_key_uri"));
        // Resolving the intent through the package manager checks that the manifest routes it to
        // MessageActivity, not just that an intent was sent.
        ResolveInfo target = d.app().getPackageManager().resolveActivity(open, 0);
        assertEquals(MessageActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void startReportsCrashesInstallsBasicDataAndTagsTheUser() {
        d.launch();
        Activity main = d.run(3000);
        // CALLS holds each call as text, so this matches the exact arguments of the init call.
        assertTrue(CrashReport.CALLS.contains("initCrashReport:BUGLY_APP_ID:false"));
        assertTrue(StatAgent.CALLS.contains("init"));
        assertEquals("茶饮", CommonManager.getInstance().getBizCategoryManager().getCategory(1003).getName());   // bundled basic data
        // The version of the bundled basic data is put into RequestManager's headers under
        // basicDataVersionKey.
        assertEquals("12", RequestManager.getInstance().getHeaders().get(CommonConstants.basicDataVersionKey));

        // logged in once, the next start logs in again and tags crash reports with the phone
        main.findViewById(R.id.fl_avatar).performClick();
        Activity login = d.run(1000);
        ((EditText) login.findViewById(R.id.edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.mTV_login).performClick();
        d.run(3000);
        // The second launch must restore the saved login on its own, with no login screen
        // involved.
        d.launch();
        d.run(3000);
        // Only the last recorded call is read, so setUserId must be the last thing the second
        // start reports to CrashReport.
        assertEquals("setUserId:13800000000", CrashReport.CALLS.get(CrashReport.CALLS.size() - 1));
    }

    /**
     * Counts registered receivers whose filter has the connectivity action. The test compares
     * counts rather than absolute numbers, so receivers registered elsewhere do not matter.
     */
    private int networkReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(d.app()).getRegisteredReceivers()) {
            n += w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void screensReportPageStatisticsAndWatchTheNetwork() {
        d.launch();
        Activity main = d.run(3000);
        int watching = networkReceivers();
        main.findViewById(R.id.iv_setting).performClick();
        d.run(1000);
        assertTrue(StatAgent.CALLS.contains("onPageStart:SettingFragment"));
        assertTrue(StatService.CALLS.contains("onPageStart:SettingFragment"));
        assertEquals(watching + 1, networkReceivers());
        // A connectivity broadcast is sent while the settings receiver is registered, so the
        // receiver has to handle it without failing before the screen closes.
        d.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.back();
        assertTrue(StatAgent.CALLS.contains("onPageEnd:SettingFragment"));
        assertEquals(watching, networkReceivers());
    }
}
