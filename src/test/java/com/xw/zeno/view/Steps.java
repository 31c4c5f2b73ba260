package com.xw.zeno.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.xw.common.manager.CommonManager;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.view.main.ZenoMainActivity;

/** Steps the screen tests share: start to the main screen, tap what a person sees, log in through the login screen. */
final class Steps {

    private Steps() {
    }

    /** Logged out, as the settings' logout leaves the session and the stored account list (so no start logs in again). */
    static void loggedOut() {
        UserNavigator.getInstance().getUserSession().clear();
        CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());
    }

    /** From the LAUNCHER through the splash to the main screen. */
    static Activity toMain(AppDriver d) {
        Activity splash = d.launch();
        assertTrue(d.runUntil(() -> splash.isFinishing() && d.current() instanceof ZenoMainActivity, 6000));
        return d.current();
    }

    /** The row of the list that shows the given text, as a person scrolling the list would find it; null if none. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppDriver.findText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view holding the given text. */
    static void tap(Activity a, String text) {
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** From the start to the login screen, opened as a logged-out person does: mine tab, avatar. */
    static Activity openLogin(AppDriver d) {
        Activity main = toMain(d);
        tap(main, "我的");
        main.findViewById(R.id.fl_avatar).performClick();
        Activity login = d.run(200);
        assertNotNull(login.findViewById(R.id.mTV_login));
        return login;
    }

    /** Fills the login screen and taps the login button. */
    static void login(Activity loginScreen, String mobile, String password) {
        ((EditText) loginScreen.findViewById(R.id.edit_account)).setText(mobile);
        ((EditText) loginScreen.findViewById(R.id.edit_pwd)).setText(password);
        View button = loginScreen.findViewById(R.id.mTV_login);
        assertTrue(button.isEnabled());
        button.performClick();
    }
}
