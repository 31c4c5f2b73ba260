/*
 * Changes the password of a fresh account from settings and checks that the old password no longer
 * logs in. A wrong old password keeps the modify page open with an error toast and leaves the
 * store's password as it was. The right one finishes the page back to settings and updates both
 * the store and the session's account value. Typing, clicking and waiting go through the Screens
 * helpers.
 */
package com.xw.zeno.user;

import static org.junit.Assert.*;

import android.app.Activity;

import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void changeFromSettingsThenOldPasswordFails() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        store.addAccount(mobile, "old1234", mobile, 4403);
        Activity main = Screens.logIn(d, Screens.start(d), mobile, "old1234");
        AppDriver.findText(main.getWindow().getDecorView(), "我的").performClick();
        d.follow(300);
        Activity settings = Screens.click(d, main, R.id.iv_setting);
        Activity modify = Screens.click(d, settings, R.id.xw_setting_change_pwd);

        Screens.type(modify, R.id.ed_old_password, "bad0000");
        Screens.type(modify, R.id.ed_new_password, "new5678");
        Screens.type(modify, R.id.ed_new_password_again, "new5678");
        // Getting the same page back after the submit means the change was rejected.
        assertSame(modify, Screens.clickRight(d, modify));
        assertEquals(modify.getString(R.string.zeno_old_password_error), Screens.toast());
        assertEquals("old1234", store.account(mobile).password);

        Screens.type(modify, R.id.ed_old_password, "old1234");
        Screens.clickRight(d, modify);
        // until gives the page that is current once the modify page is finishing, and that page
        // must be settings.
        assertSame(settings, Screens.until(d, () -> modify.isFinishing()));
        assertEquals("new5678", store.account(mobile).password);
        // The session's stored value must follow the change as well as the store's.
        assertEquals("new5678", UserNavigator.getInstance().getUserSession().getAccount());

        UserNavigator.getInstance().openLogin(settings);
        Activity login = d.follow(500);
        Screens.type(login, R.id.edit_account, mobile);
        Screens.type(login, R.id.edit_pwd, "old1234");
        Screens.click(d, login, R.id.mTV_login);
        // The login page stays current and shows the wrong-password toast.
        Screens.until(d, () -> "密码错误".equals(Screens.toast()));
        assertSame(login, d.current());
    }
}
