package com.xw.zeno.publish;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a person does on the publish screens: taps, typing, dialog choices, and sub-pages returning their result. */
final class Screens {

    final AppDriver d = new AppDriver();

    /** Starts the app as a new merchant and logs in from the publish tab, which asks for login: the main screen. */
    Activity login(String mobile) {
        AppDriver.server().store().addAccount(mobile, "123456", "商户" + mobile.substring(7), 4403);
        d.launch();
        tabPublish(d.run(6000));
        Activity login = d.run(1000);
        ((EditText) login.findViewById(R.id.edit_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.mTV_login).performClick();
        d.runUntil(() -> UserNavigator.getInstance().getUserSession().isLogin() && login.isFinishing(), 30000);
        return d.run(500);
    }

    static void tabPublish(Activity main) {
        ((View) AppDriver.findText(main.getWindow().getDecorView(), "发布").getParent()).performClick();
    }

    /** Taps a view that opens a sub-page and returns that page. */
    Activity open(View v) {
        v.performClick();
        return d.run(500);
    }

    /** Taps the title bar's right button (确定) of a page; a page that closes hands its result back to its opener. */
    Activity confirm(Activity page) {
        page.findViewById(R.id.xwbase_TitleBarView_rightButton).performClick();
        return d.follow(500);
    }

    /** Types into the LeftLabelEditText (or EditText) with the given id. */
    static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        EditText e = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.xwc_mET);
        e.setText(text);
    }

    /** Taps the row or button with this text in the newest dialog. */
    void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView t = AppDriver.findText(dialog.getWindow().getDecorView(), text);
        View v = t;
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView) && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        d.run(200);
    }

    /** Text of the latest toast (CustomToast and the tip bar TopToast both are toasts). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            TextView tv = AppDriver.findText(t.getView(), "");
            return tv == null ? null : tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        TextView t = v instanceof TextView ? (TextView) v : (TextView) v.findViewById(R.id.xwc_mTVContent);
        return t == null ? ((EditText) v.findViewById(R.id.xwc_mET)).getText().toString() : t.getText().toString();
    }
}
