/*
 * Logs an account from the stub server's Store in through the login screen, then checks how the
 * session ends or comes back. One test logs out from settings. Two drop the account's tokens in
 * the Store, so the next requests come back refused (1002) and the login screen must open, once
 * only. One starts the app again and expects a fresh automatic login.
 */
package com.xw.zeno.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.view.main.ZenoMainActivity;
import com.xw.zeno.view.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    private Activity mineTab(Activity main) {
        AppDriver.findText(main.getWindow().getDecorView(), "我的").performClick();
        return d.follow(300);
    }

    @Test
    public void logoutFromSettingsClearsSessionAndMineShowsLoggedOut() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        store.addAccount(mobile, "pass123", mobile, 4403);
        Activity main = mineTab(Screens.logIn(d, Screens.start(d), mobile, "pass123"));
        String token = UserNavigator.getInstance().getUserSession().getToken();
        Activity settings = Screens.click(d, main, R.id.iv_setting);
        settings.findViewById(R.id.xw_setting_logout).performClick();
        // Logout asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.xw_dialog_btn_positive).performClick();
        // Screens.until returns the screen in front once settings is finishing, and that must be
        // the very main activity the test opened, not a new one.
        assertSame(main, Screens.until(d, () -> settings.isFinishing()));
        assertFalse(UserNavigator.getInstance().getUserSession().isLoggedIn());
        // The old token must be gone on the server too, not just dropped from the session.
        assertNull(store.byToken(token));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_none_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llayout_edit).getVisibility());
    }

    /** Logs a new account in and opens the mine tab; then its token expires on the server. */
    private Activity mineWithExpiredToken() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        Store.Account account = store.addAccount(mobile, "pass123", mobile, 4403);
        Activity main = mineTab(Screens.logIn(d, Screens.start(d), mobile, "pass123"));
        // Dropped after logging in, so the app still holds a token the server no longer knows.
        store.dropTokens(account);
        return main;
    }

    @Test
    public void answer1002OpensLoginScreen() {
        Activity main = mineWithExpiredToken();
        Screens.click(d, main, R.id.llayout_edit);
        Screens.until(d, () -> d.current() instanceof LoginActivity);
        assertFalse(UserNavigator.getInstance().getUserSession().isLoggedIn());
    }

    @Test
    public void two1002AnswersKeepOneLoginScreen() {
        Activity main = mineWithExpiredToken();
        main.findViewById(R.id.zeno_btn_my_message).performClick();   // its two lists both get 1002
        Screens.until(d, () -> d.current() instanceof LoginActivity);
        // Both refused answers arrive, yet only one LoginActivity may be running.
        assertEquals(1, d.running(LoginActivity.class));
    }

    @Test
    public void storedAccountLogsInAgainAtNextStart() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        store.addAccount(mobile, "pass123", mobile, 4403);
        Screens.logIn(d, Screens.start(d), mobile, "pass123");
        String first = UserNavigator.getInstance().getUserSession().getToken();

        // Screens.start clears the in-memory session, so a login here can only come from the
        // account the app stored at the first login.
        Activity main = Screens.start(d);
        Screens.until(d, () -> UserNavigator.getInstance().getUserSession().isLoggedIn());
        assertTrue(d.current() instanceof ZenoMainActivity);
        // A different token shows this is a new login, not the old session surviving.
        assertNotEquals(first, UserNavigator.getInstance().getUserSession().getToken());
        assertEquals(mobile, UserNavigator.getInstance().getUserSession().getMobile());
    }
}
