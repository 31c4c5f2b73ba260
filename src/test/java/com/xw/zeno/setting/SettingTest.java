package com.xw.zeno.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xw.common.config.AppConfig;
import com.xw.common.manager.CommonManager;
import com.xw.common.view.VersionIncompatibleActivity;
import com.xw.common.widget.dialog.LoadingDialog;
import com.xw.zeno.AppDriver;
import com.xw.zeno.controller.LoginGatedNavigator;
import com.xw.zeno.controller.SettingNavigator;
import com.xw.zeno.view.demo.IndustryListFragment;
import com.xw.zeno.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();
    private final Store store = AppDriver.server().store();

    /** Lets the main looper and the app's threads run until an activity is started; that intent (the driver would take it). */
    static Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndChecksForUpgrade() throws Exception {
        // The JVM's first Application starts before this class sets zeno.api.url: point the check as it would.
        CommonManager.getInstance().getUpgradeManager().showTip(AppConfig.getUpgradeUrl());
        d.launch();
        d.run(3000).findViewById(R.id.iv_setting).performClick();
        Activity setting = d.run(1000);
        setting.findViewById(R.id.xw_setting_about).performClick();
        Activity about = d.run(1000);
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
        View check = about.findViewById(R.id.xw_btn_check_version);

        store.setUpgrade(Store.UpgradeMode.NONE);
        check.performClick();
        d.run(2000);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // optional: asked, then the stand-in's package (signed like the app) is downloaded and handed to the installer
        store.setUpgrade(Store.UpgradeMode.OPTIONAL);
        String apk = AppConfig.getUpgradeDir() + "zeno.apk";
        PackageInfo self = shadowOf(d.app().getPackageManager()).getInternalMutablePackageInfo(d.app().getPackageName());
        self.signatures = new Signature[] {new Signature("0a0b0c")};
        PackageInfo archive = new PackageInfo();
        archive.signatures = self.signatures;
        shadowOf(d.app().getPackageManager()).setPackageArchiveInfo(apk, archive);
        check.performClick();
        d.run(2000);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否立即下载？", ((TextView) ask.findViewById(R.id.xw_dialog_message)).getText().toString());
        ask.findViewById(R.id.xw_dialog_btn_positive).performClick();
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk, install.getData().getPath());
        assertArrayEquals(store.upgradePackage(), Files.readAllBytes(new File(apk).toPath()));
        assertTrue(CommonManager.getInstance().getUpgradeManager().hasNewVersion());

        store.setUpgrade(Store.UpgradeMode.FORCED);
        check.performClick();
        assertTrue(d.run(2000) instanceof VersionIncompatibleActivity);
    }

    private static String latestToast() {
        return String.valueOf(AppDriver.findText(ShadowToast.getLatestToast().getView(), "").getText());
    }

    @Test
    public void customerServiceDialsTheHotline() {
        d.launch();
        d.run(3000).findViewById(R.id.zeno_btn_my_customer).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("000-00000000", ((TextView) call.findViewById(R.id.xw_dialog_phone)).getText().toString());
        AppDriver.findText(call.getWindow().getDecorView(), "拨打").performClick();
        Intent dial = shadowOf(d.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
        assertFalse(call.isShowing());
    }

    @Test
    public void feedbackValidatesBeforeSubmitting() {
        d.launch();
        SettingNavigator.openFeedback(d.run(3000));   // the mine and settings items for it are hidden
        Activity feedback = d.run(1000);
        View submit = feedback.findViewById(R.id.xwbase_TitleBarView_rightButton);
        submit.performClick();
        assertEquals("请填写内容", latestToast());
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("  很好用 ");
        assertEquals("3", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());
        submit.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void industryListShowsTheStandInsIndustries() {
        d.launch();
        LoginGatedNavigator.getInstance().openPage(d.run(3000), IndustryListFragment.class, null);   // nothing else opens it
        Activity list = d.run(3000);
        TextView name = AppDriver.findText(list.getWindow().getDecorView(), "餐饮");   // industry 10 of the stand-in
        assertEquals("10", ((TextView) ((View) name.getParent()).findViewById(R.id.name1)).getText().toString());
    }
}
