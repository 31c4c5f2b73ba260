package com.xw.zeno.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xw.common.config.AppConfig;
import com.xw.common.manager.CommonManager;
import com.xw.common.view.VersionIncompatibleActivity;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Alone in its class (a new JVM): the upgrade manager is a singleton bound to the JVM's first Application. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();
    private final Store store = AppDriver.server().store();

    /** Lets the main looper and the app's threads run until an activity is started; that intent (the driver would take it). */
    static Intent awaitStarted() throws InterruptedException {
        // the upgrade manager is a singleton that keeps the context of the sandbox's first Application
        Application app = (Application) CommonManager.getInstance().getAppContext();
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndChecksForUpgrade() throws Exception {
        // The JVM's first Application starts before this class sets zeno.api.url: point the check as it would.
        CommonManager.getInstance().getUpgradeManager().setUpgradeUrl(AppConfig.getUpgradeUrl());
        d.launch();
        d.run(3000).findViewById(R.id.iv_setting).performClick();
        Activity setting = d.run(1000);
        setting.findViewById(R.id.xw_setting_about).performClick();
        Activity about = d.run(1000);
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());
        View check = about.findViewById(R.id.xw_btn_check_version);

        try {
            check.performClick();
            d.run(2000);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

            // optional: asked, then the stand-in's package (signed like the app) is downloaded and handed to the installer
            store.setUpgrade(Store.UpgradeMode.OPTIONAL);
            String apk = AppConfig.getUpgradeDir() + "zeno.apk";
            PackageManager pm = CommonManager.getInstance().getAppContext().getPackageManager();   // the one the manager checks with
            PackageInfo self = shadowOf(pm).getInternalMutablePackageInfo(d.app().getPackageName());
            self.signatures = new Signature[] {new Signature("0a0b0c")};
            PackageInfo archive = new PackageInfo();
            archive.signatures = self.signatures;
            shadowOf(pm).setPackageArchiveInfo(apk, archive);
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
            Intent incompatible = awaitStarted();
            assertEquals(VersionIncompatibleActivity.class.getName(), incompatible.getComponent().getClassName());
        } finally {
            store.setUpgrade(Store.UpgradeMode.NONE);   // the store outlives this test
        }
    }
}
