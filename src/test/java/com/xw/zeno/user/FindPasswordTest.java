/*
 * Resets a forgotten password by SMS code and logs in with the new one. From the login page the
 * test opens the reset page and requests a code for a fresh account. It types the code that
 * Screens.sms reads for that mobile and enters the new password twice. On success the reset page
 * finishes back to the same login page with its password field emptied, and the store holds the
 * new password. Logging in with it then reaches the main screen with a session.
 */
package com.xw.zeno.user;

import static org.junit.Assert.*;

import android.app.Activity;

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
public class FindPasswordTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void resetWithSmsCodeThenLogInWithNewPassword() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        store.addAccount(mobile, "old1234", mobile, 4403);
        Activity main = Screens.start(d);
        UserNavigator.getInstance().openLogin(main);
        Activity login = d.follow(500);
        Activity reset = Screens.click(d, login, R.id.mTV_find_pwd);
        assertNotSame(login, reset);

        Screens.type(reset, R.id.edit_account, mobile);
        // Requests the code first; Screens.sms then reads it for this mobile.
        Screens.click(d, reset, R.id.countDownBtn);
        Screens.type(reset, R.id.edit_code, Screens.sms(d, mobile));
        Screens.type(reset, R.id.edit_pwd, "new5678");
        Screens.type(reset, R.id.edit_pwd_confrim, "new5678");
        Screens.click(d, reset, R.id.mTV_request);
        // until gives the page that is current once the reset page is finishing, and it must be
        // the login page opened above.
        Activity back = Screens.until(d, () -> reset.isFinishing());
        assertEquals(reset.getString(R.string.zeno_find_pwd_succeed), Screens.toast());
        assertSame(login, back);
        assertEquals("new5678", store.account(mobile).password);
        // the login screen clears its fields for the new password
        assertEquals("", String.valueOf(((android.widget.EditText) login.findViewById(R.id.edit_pwd)).getText()));

        Screens.type(login, R.id.edit_account, mobile);
        Screens.type(login, R.id.edit_pwd, "new5678");
        Screens.click(d, login, R.id.mTV_login);
        Screens.until(d, () -> d.current() instanceof ZenoMainActivity);
        assertTrue(UserNavigator.getInstance().getUserSession().isLoggedIn());
    }
}
