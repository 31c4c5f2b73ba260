package com.xw.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xw.base.view.TitleBarView;
import com.xw.common.constant.CommonConstants;
import com.xw.common.fragment.WebFragment;
import com.xw.zeno.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    static {
        AppDriver.server();
    }

    @Test
    public void navigatorOpensNamedFragmentWithTitleAndBackClosesIt() {
        AppDriver driver = new AppDriver();
        Activity host = driver.launch();
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.webFragmentUrlKey, "about:blank");
        bundle.putString(CommonConstants.activityTitleKey, "服务协议");
        Intent sent = ActivityNavigator.launchActivity(host, WebFragment.class, bundle);
        assertEquals(CommonActivity.class.getName(), sent.getComponent().getClassName());

        CommonActivity page = (CommonActivity) driver.start(sent);
        driver.run(200);
        assertTrue(page.getBodyFragment() instanceof WebFragment);
        TitleBarView bar = page.getTitleBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNotNull(AppDriver.findText(bar, "服务协议"));

        page.onBackPressed();
        driver.run(100);
        assertTrue(page.isFinishing());
    }
}
