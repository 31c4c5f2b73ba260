package com.xw.zeno.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

import com.xw.zeno.AppDriver;
import com.xw.zeno.controller.UserNavigator;

/** Steps the user tests share: start to the main screen, type into a field, click and let the app answer. */
final class Screens {
    private static int next = 1000;

    /** A mobile number no other test used. */
    static String newMobile() {
        return "1390000" + (next++);
    }

    /** Starts the app from its launcher and runs it to the main screen; the session in memory starts empty, as in a new process. */
    static Activity start(AppDriver d) {
        UserNavigator.getInstance().getUserSession().clear();
        d.launch();
        return d.follow(3000);
    }

    /** The text the latest toast shows. */
    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        return String.valueOf(((TextView) v.findViewById(com.xw.zeno.R.id.toast_tv_msg)).getText());
    }

    /** Clicks the title bar's right button (save, confirm). */
    static Activity clickRight(AppDriver d, Activity a) {
        return click(d, a, com.xw.zeno.R.id.xwbase_TitleBarView_rightButton);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view a person can click (enabled) and lets the app answer. */
    static Activity click(AppDriver d, Activity a, int id) {
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
        return d.follow(1500);
    }

    /** Lets the app run until the condition holds (network answers take real time), then settle. */
    static Activity until(AppDriver d, BooleanSupplier condition) {
        for (int t = 0; !condition.getAsBoolean(); t += 100) {
            assertTrue("waited 30 s of app time", t < 30000);
            d.follow(100);
        }
        return d.follow(1000);
    }

    /** The SMS code the stand-in sent to the mobile, read as a person reads the SMS. */
    static String sms(AppDriver d, String mobile) {
        until(d, () -> AppDriver.server().store().lastSmsCode(mobile) != null);
        return AppDriver.server().store().lastSmsCode(mobile);
    }

    /** Opens the login screen as the mine tab does and logs in there. */
    static Activity logIn(AppDriver d, Activity main, String mobile, String password) {
        UserNavigator.getInstance().openLogin(main);
        Activity login = d.follow(500);
        type(login, com.xw.zeno.R.id.edit_account, mobile);
        type(login, com.xw.zeno.R.id.edit_pwd, password);
        click(d, login, com.xw.zeno.R.id.mTV_login);
        return until(d, () -> UserNavigator.getInstance().getUserSession().isLoggedIn() && d.current() != login);
    }
}
