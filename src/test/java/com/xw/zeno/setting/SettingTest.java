/*
 * Covers three settings-side screens. The customer service dialog dials the hotline, feedback
 * checks its text before sending, and the industry list shows each industry with its id. Each test
 * launches the app, waits for the main screen and opens the screen from there, either by a click
 * or through a navigator call.
 */
package com.xw.zeno.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xw.common.widget.dialog.LoadingDialog;
import com.xw.zeno.AppDriver;
import com.xw.zeno.controller.LoginGatedNavigator;
import com.xw.zeno.controller.SettingNavigator;
import com.xw.zeno.view.demo.IndustryListFragment;
import com.xw.zeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    private static String latestToast() {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(AppDriver.findText(ShadowToast.getLatestToast().getView(), "").getText());
    }

    @Test
    public void customerServiceDialsTheHotline() {
        d.launch();
        d.run(3000).findViewById(R.id.zeno_btn_my_customer).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("000-00000000", ((TextView) call.findViewById(R.id.xw_dialog_phone)).getText().toString());
        // Clicking 拨打 must both start the dial intent and close the dialog, as the checks below
        // require.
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
        // The counter shows 3 for "  很好用 ", so the spaces around the text are not counted.
        assertEquals("3", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());
        submit.performClick();
        // A showing LoadingDialog shows that validation passed and the submission started; the
        // test does not wait for the request's result.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void industryListShowsTheStandInsIndustries() {
        d.launch();
        LoginGatedNavigator.getInstance().openPage(d.run(3000), IndustryListFragment.class, null);   // nothing else opens it
        Activity list = d.run(3000);
        TextView name = AppDriver.findText(list.getWindow().getDecorView(), "餐饮");   // industry 10 of the stand-in
        // The id sits in name1 of the same row as the industry name, and is found through the
        // name's parent.
        assertEquals("10", ((TextView) ((View) name.getParent()).findViewById(R.id.name1)).getText().toString());
    }
}
