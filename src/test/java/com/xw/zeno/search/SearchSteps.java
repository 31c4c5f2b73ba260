package com.xw.zeno.search;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;

import stubserver.Store;

/** Steps the home list and search tests share: accounts and shops in the stand-in, start, log in. */
final class SearchSteps {
    private static int next = 1;

    static Store store() {
        return AppDriver.server().store();
    }

    /** A new account whose working city (and only district) is the given city; password 123456. */
    static Store.Account newAccount(int city) {
        String mobile = String.format("1362200%04d", next++);
        return store().addAccount(mobile, "123456", "搜索" + mobile.substring(7), city);
    }

    /** A new shop of the seed account; build is the inside of buildInfo, e.g. "\"city\":4403,\"district\":440305". */
    static Store.Shop newShop(String name, int industryId, String build) {
        String body = "{\"shopInfo\":{\"name\":\"" + name + "\",\"industryId\":" + industryId + ",\"rent\":500000,\"rentUnit\":1},"
                + "\"buildInfo\":{\"address\":\"" + name + "路 1 号\"," + build + "}}";
        return store().createShop(store().account("13800000000"), JsonParser.parseString(body).getAsJsonObject());
    }

    /** Starts the app from its launcher and runs it to the main screen. */
    static Activity home(AppDriver d) {
        d.launch();
        d.runUntil(() -> d.current() instanceof com.xw.zeno.view.main.ZenoMainActivity, 8000);
        return d.current();
    }

    /** Logs in on the login screen the app opens; returns the main screen. */
    static Activity logIn(AppDriver d, Activity main, Store.Account a) {
        UserNavigator.getInstance().openLogin(main);
        Activity login = d.run(500);
        ((EditText) login.findViewById(R.id.edit_account)).setText(a.mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.mTV_login).performClick();
        return d.run(3000);
    }

    /** The list views under the activity's window, in tree order. */
    static java.util.List<android.widget.ListView> lists(Activity a) {
        java.util.List<android.widget.ListView> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, java.util.List<android.widget.ListView> out) {
        if (v instanceof android.widget.ListView) out.add((android.widget.ListView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shop names a list holds (home list or search result rows), in its order. */
    static java.util.List<String> names(android.widget.ListView l) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof com.xw.zeno.protocolbean.shop.ShopItemBean) out.add(((com.xw.zeno.protocolbean.shop.ShopItemBean) o).name);
            if (o instanceof com.xw.zeno.homesearch.HomePageSearchItem) out.add(((com.xw.zeno.homesearch.HomePageSearchItem) o).getName());
        }
        return out;
    }

    static View text(Activity a, String text) {
        return AppDriver.findText(a.getWindow().getDecorView(), text);
    }
}
