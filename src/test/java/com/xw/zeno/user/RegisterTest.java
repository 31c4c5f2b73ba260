/*
 * Registers a new mobile through the app's screens against the stub server and checks both sides.
 * The path runs from the main screen to login, then register, then a city list that opens first,
 * then the terms screen, then the form, whose SMS code is read from the server's Store. After
 * submitting, the app must reach the main screen, the Store's account must hold the city id and
 * password, and the session must be logged in with that mobile.
 */
package com.xw.zeno.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.xw.base.component.district.District;
import com.xw.common.activity.CommonActivity;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.view.main.ZenoMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void registerChoosesCityGetsSmsCodeAndLogsIn() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        Activity main = Screens.start(d);
        UserNavigator.getInstance().openLogin(main);
        Activity login = d.follow(500);
        // the register screen opens the city list over itself
        Activity city = Screens.click(d, login, R.id.mTV_register);
        ListView list = city.findViewById(R.id.m_lv);
        // Starts at 1, so position 0 is never checked, and has no upper bound: the loop only ends
        // at the District named 成都市.
        int pos = 1;
        while (!"成都市".equals(((District) list.getItemAtPosition(pos)).getName())) pos++;
        list.performItemClick(null, pos, 0);
        Activity register = d.follow(500);
        assertEquals("注册", String.valueOf(((CommonActivity) register).getBodyFragment().getTitle()));

        Activity terms = Screens.click(d, register, R.id.m_tv_protocol);
        assertEquals("com.xw.common.fragment.WebFragment", ((CommonActivity) terms).getBodyFragment().getClass().getName());
        terms.finish();

        Screens.type(register, R.id.edit_account, mobile);
        Screens.click(d, register, R.id.countDownBtn);
        // Screens.sms waits until the Store holds a code for this mobile, so it must come after
        // the click that asks for one.
        Screens.type(register, R.id.edit_code, Screens.sms(d, mobile));
        Screens.type(register, R.id.edit_pwd, "abc123");
        Screens.type(register, R.id.edit_pwd_confrim, "abc123");
        Screens.click(d, register, R.id.mTV_request);
        Activity now = Screens.until(d, () -> d.current() instanceof ZenoMainActivity);

        assertTrue(String.valueOf(now), now instanceof ZenoMainActivity);
        assertEquals(5101, store.account(mobile).workingCityId);
        assertEquals("abc123", store.account(mobile).password);
        assertTrue(UserNavigator.getInstance().getUserSession().isLoggedIn());
        assertEquals(mobile, UserNavigator.getInstance().getUserSession().getPhone());
    }
}
