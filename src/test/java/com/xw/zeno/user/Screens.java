package com.xw.zeno.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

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
        UserNavigator.getInstance().getUserInfo().clear();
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

    static Activity click(AppDriver d, Activity a, int id) {
        a.findViewById(id).performClick();
        return d.follow(1500);
    }

    /** Opens the login screen as the mine tab does and logs in there. */
    static Activity logIn(AppDriver d, Activity main, String mobile, String password) {
        UserNavigator.getInstance().openLogin(main);
        Activity login = d.follow(500);
        type(login, com.xw.zeno.R.id.edit_account, mobile);
        type(login, com.xw.zeno.R.id.edit_pwd, password);
        return click(d, login, com.xw.zeno.R.id.mTV_login);
    }
}
