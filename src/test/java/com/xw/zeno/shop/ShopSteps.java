package com.xw.zeno.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Steps the shop tests share: a new shop and account in the stand-in, the home list, logging in. */
final class ShopSteps {
    private static int next = 1;

    static Store store() {
        return AppDriver.server().store();
    }

    /** A new account (city 深圳) no other test used; password 123456. */
    static Store.Account newAccount() {
        String mobile = String.format("1371100%04d", next++);
        return store().addAccount(mobile, "123456", "收藏" + mobile.substring(7), 4403);
    }

    /** A new 深圳 shop with two photos, a boss, a partner, an employee, a certificate with two photos. */
    static Store.Shop newShop(String name) {
        String body = "{\"shopInfo\":{\"name\":\"" + name + "\",\"brandName\":\"" + name + "品牌\",\"industryId\":1001,\"mobile\":\"13812345678\","
                + "\"rent\":1200000,\"rentUnit\":1,\"operateMode\":1,\"provideService\":\"1,2\",\"description\":\"测试店铺\","
                + "\"photoList\":[{\"mainImg\":0,\"resourceId\":2,\"resourceType\":1},{\"mainImg\":1,\"resourceId\":1,\"resourceType\":1}]},"
                + "\"buildInfo\":{\"address\":\"深圳市南山区测试路 1 号\",\"area\":50,\"city\":4403,\"district\":440305,\"doorWidth\":5,"
                + "\"latitude\":22.54,\"longitude\":113.95,\"propertyMatch\":\"1,3,7,9,11,12\",\"floorNum\":2},"
                + "\"bossList\":[{\"id\":0,\"type\":0,\"realName\":\"赵老板\",\"mobile\":\"13800000011\",\"stock\":0.6},"
                + "{\"id\":0,\"type\":1,\"realName\":\"钱合伙\",\"mobile\":\"13800000012\",\"stock\":0.4}],"
                + "\"employeeList\":[{\"id\":0,\"realName\":\"孙店员\",\"mobile\":\"13800000013\",\"jobDescription\":\"店长\"}],"
                + "\"certificateList\":[{\"id\":0,\"type\":2,\"name\":\"营业执照\",\"code\":\"C-001\",\"mainName\":\"" + name + "\",\"photoIds\":[3,4]}]}";
        return store().createShop(store().account("13800000000"), JsonParser.parseString(body).getAsJsonObject());
    }

    /** Starts the app from its launcher and runs it to the main screen. */
    static Activity home(AppDriver d) {
        d.launch();
        return d.run(3000);
    }

    /** Logs in from the login screen, as the mine tab opens it; returns the main screen. */
    static Activity logIn(AppDriver d, Activity main, Store.Account a) {
        UserNavigator.getInstance().openLogin(main);
        Activity login = d.run(500);
        ((EditText) login.findViewById(R.id.edit_account)).setText(a.mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.mTV_login).performClick();
        return d.run(3000);
    }

    /** The text of the latest toast (the app's toasts carry their own text view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(AppDriver.findText(t.getView(), "").getText());
    }

    /** Opens my collections from the mine tab. */
    static Activity myCollections(AppDriver d, Activity main) {
        main.findViewById(R.id.zeno_btn_my_collection).performClick();
        Activity list = d.run(1000);
        d.runUntil(() -> AppDriver.findText(list.findViewById(R.id.zeno_ptrl_content), "正在刷新").getHeight() == 0, 10000);
        return list;
    }

    /** Scrolls the lists on the page until a row shows the text; that text view, or null. */
    static TextView showRow(AppDriver d, Activity page, String text) {
        List<ListView> lists = new ArrayList<>();
        collect(page.getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            for (int i = 0; AppDriver.findText(list, text) == null && i < list.getCount(); i++) {
                list.setSelection(i);
                d.run(50);
            }
            if (AppDriver.findText(list, text) != null) return AppDriver.findText(list, text);
        }
        return null;
    }

    private static void collect(View v, List<ListView> into) {
        if (v instanceof ListView) into.add((ListView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    /** Taps the list row that shows the text and runs until the opened detail shows it loaded. */
    static Activity openRow(AppDriver d, Activity list, String text) {
        d.runUntil(() -> showRow(d, list, text) != null, 5000);
        View v = showRow(d, list, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        d.run(500);
        d.runUntil(() -> d.current().findViewById(R.id.tv_bar_title) != null
                && text.contentEquals(((TextView) d.current().findViewById(R.id.tv_bar_title)).getText()), 20000);
        return d.current();
    }
}
