/*
 * Covers logging in through the app. The first test opens login from the mine tab's avatar and
 * checks that the button stays disabled while only the account is filled. A wrong password keeps
 * the login page with an error toast and no session. The right one returns to the main screen with
 * the session's token, name and permissions matching the store account, and the mine tab then
 * shows them. The second test asks for the publish page while logged out and expects it to open
 * after logging in.
 */
package com.xw.zeno.user;

import static org.junit.Assert.*;

import android.app.Activity;

import com.xw.common.activity.CommonActivity;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.session.UserSession;
import com.xw.zeno.view.main.ZenoMainActivity;
import com.xw.zeno.view.publish.InformationPublishFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void logInFromMineTabStoresTokenUserAndPermissions() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        Store.Account account = store.addAccount(mobile, "pass123", "王老板", 4403);
        // Gives the account one permission so that the session's permission map can be checked for
        // it.
        account.permissions.add("10000101");
        Activity main = Screens.start(d);
        AppDriver.findText(main.getWindow().getDecorView(), "我的").performClick();
        d.follow(300);
        Activity login = Screens.click(d, main, R.id.fl_avatar);

        // the screen's own check: the button stays off while a field is empty
        Screens.type(login, R.id.edit_account, mobile);
        assertFalse(login.findViewById(R.id.mTV_login).isEnabled());

        Screens.type(login, R.id.edit_pwd, "wrong99");
        Screens.click(d, login, R.id.mTV_login);
        // Waits for any toast; the page current at that point must still be login.
        assertSame(login, Screens.until(d, () -> ShadowToast.getLatestToast() != null));
        assertEquals("密码错误", Screens.toast());
        assertFalse(UserNavigator.getInstance().getUserSession().isLoggedIn());

        Screens.type(login, R.id.edit_pwd, "pass123");
        Screens.click(d, login, R.id.mTV_login);
        Activity now = Screens.until(d, () -> d.current() instanceof ZenoMainActivity);
        assertTrue(now instanceof ZenoMainActivity);
        UserSession session = UserNavigator.getInstance().getUserSession();
        assertTrue(session.isLoggedIn());
        // The session's token maps back through the store to this account, so it is the token the
        // server issued to it.
        assertEquals(account.id, store.byToken(session.getToken()).id);
        assertEquals("王老板", session.getName());
        assertTrue(session.getPermissions().containsKey("10000101"));
        AppDriver.findText(now.getWindow().getDecorView(), "我的").performClick();
        d.follow(300);
        assertNotNull(AppDriver.findText(now.findViewById(R.id.tv_name), "王老板"));
        assertEquals(mobile, String.valueOf(((android.widget.TextView) now.findViewById(R.id.tv_mobile)).getText()));
    }

    @Test
    public void pageAskedForWhileLoggedOutOpensAfterLogIn() {
        String mobile = Screens.newMobile();
        AppDriver.server().store().addAccount(mobile, "pass123", mobile, 4403);
        Activity main = Screens.start(d);
        // Asking for the publish page while logged out leads to the login page first.
        PublishNavigator.getInstance().openInformationPublish(main, 0);
        Activity login = d.follow(500);
        Screens.type(login, R.id.edit_account, mobile);
        Screens.type(login, R.id.edit_pwd, "pass123");
        Screens.click(d, login, R.id.mTV_login);
        // Done once the current page is a CommonActivity hosting InformationPublishFragment, the
        // page asked for before logging in.
        Screens.until(d, () -> d.current() instanceof CommonActivity
                && ((CommonActivity) d.current()).getBodyFragment() instanceof InformationPublishFragment);
    }
}
