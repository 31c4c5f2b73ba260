/*
 * Opens screens hosted by CommonActivity through ActivityNavigator and checks the fragment, title
 * bar and result each one produces. Every test launches a host activity with an AppDriver and asks
 * ActivityNavigator for an intent naming a fragment class, with an optional bundle. It starts that
 * intent, lets the driver run, then inspects or acts on the resulting page.
 */
package com.xw.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.xw.base.component.district.District;
import com.xw.base.view.TitleBarView;
import com.xw.common.constant.CommonConstants;
import com.xw.common.fragment.AreaDistrictMuitlSelectFragment;
import com.xw.common.fragment.WebFragment;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.view.splash.GuideFragmentForZeno;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    static {
        // Called once when the class loads, before any test creates an AppDriver.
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
        // The intent targets CommonActivity whatever fragment is requested, so the fragment class
        // has to travel inside it.
        assertEquals(CommonActivity.class.getName(), sent.getComponent().getClassName());

        CommonActivity page = (CommonActivity) driver.start(sent);
        driver.run(200);
        assertTrue(page.getBodyFragment() instanceof WebFragment);
        TitleBarView bar = page.getTitleBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The title passed under activityTitleKey appears as text inside the bar.
        assertNotNull(AppDriver.findText(bar, "服务协议"));

        page.onBackPressed();
        driver.run(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void areaMultiSelectOpensAndReturnsTheTickedDistrict() {
        AppDriver driver = new AppDriver();
        Activity host = driver.launch();
        CommonActivity page = (CommonActivity) driver.start(ActivityNavigator.launchActivity(host, AreaDistrictMuitlSelectFragment.class, null));
        driver.run(200);
        ListView left = (ListView) page.findViewById(R.id.xw_mLVLeft);
        ListView right = (ListView) page.findViewById(R.id.xw_mLVRight);
        // Position 1 picks the second left row, and then the right list's first row is ticked.
        left.performItemClick(null, 1, 1);
        right.performItemClick(null, 0, 0);
        page.findViewById(R.id.xwbase_TitleBarView_rightButton).performClick();
        driver.run(100);
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<District> picked = shadow.getResultIntent().getParcelableArrayListExtra(CommonConstants.districtListKey);
        assertEquals(1, picked.size());
        // The returned district is checked against the left list's texts rather than a fixed name,
        // so the check holds for whatever district data is loaded.
        assertNotNull(AppDriver.findText(left, picked.get(0).getName()));
    }

    @Test
    public void guideWithFewerThanTwoPicturesOpens() {
        AppDriver driver = new AppDriver();
        Activity host = driver.launch();
        CommonActivity page = (CommonActivity) driver.start(ActivityNavigator.launchActivity(host, GuideFragmentForZeno.class, null));
        driver.run(200);
        // Only checks that the page opens with this fragment as its body.
        assertTrue(page.getBodyFragment() instanceof GuideFragmentForZeno);
    }
}
