/*
 * Runs the app from its launcher to the main screen against the stub server. One test creates a
 * shop in the Store and expects it in both home lists, beside a shop it does not create, and
 * checks the two tab labels. The other stores an account by a real login, changes its password in
 * the Store and expects the next start to drop the session and show the mine tab logged out.
 */
package com.xw.zeno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The start, from the LAUNCHER through the splash, reaches the main screen, whose home lists show the stand-in's shops. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        AppDriver.server();
    }

    @Test
    public void startShowsHomeListWithShops() {
        Store store = AppDriver.server().store();
        // JsonParser.parseString reads leniently, so the unquoted keys and single-quoted string
        // parse.
        JsonObject body = JsonParser.parseString("{shopInfo:{name:'开机测试店',industryId:1001,rent:500000,rentUnit:1},"
                + "buildInfo:{area:66,city:4403,district:440304}}").getAsJsonObject();
        store.createShop(store.account("13800000000"), body);
        Steps.loggedOut();
        AppDriver d = new AppDriver();
        Activity main = Steps.toMain(d);
        d.run(1500);
        View root = main.getWindow().getDecorView();
        ViewGroup pager = root.findViewById(R.id.simpleVp);
        // The pager's first two children are taken as the two lists; findList digs each one's
        // ListView out of its layout.
        for (int i = 0; i < 2; i++) {  // both lists (orderBy 1 and 2)
            ListView list = findList(pager.getChildAt(i));
            assertNotNull(Steps.row(list, "开机测试店"));
            assertNotNull(Steps.row(list, "湘味小馆"));
        }
        // the two lists' tabs (orderBy 1 and 2)
        assertNotNull(AppDriver.findText(root.findViewById(R.id.pagerStrip), "综合"));
        assertNotNull(AppDriver.findText(root.findViewById(R.id.pagerStrip), "最新"));
    }

    /**
     * Searches depth first in child order: it gives the view itself if it is a ListView, else the
     * first ListView found under it, else null. A leaf that is no ViewGroup ends the loop at once.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** A stored account that the server now refuses: the start clears the session and still opens main, logged out. */
    @Test
    public void startDropsStoredAccountTheServerRefuses() {
        Store.Account a = AppDriver.server().store().addAccount("13900008001", "pass801", "自动登录", 4403);
        Steps.loggedOut();
        AppDriver d = new AppDriver();
        Activity login = Steps.openLogin(d);
        Steps.login(login, a.mobile, "pass801");
        assertTrue(d.runUntil(login::isFinishing, 5000));

        // Changed after the login, so the account the app stored no longer matches and the server
        // refuses it at the next start.
        a.password = "changed";
        Activity main = Steps.toMain(d);
        assertFalse(UserNavigator.getInstance().getUserSession().isLogin());
        assertEquals("", UserNavigator.getInstance().getUserSession().getAccount());
        Steps.tap(main, "我的");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
    }
}
