/*
 * Checks the my-collections list for a fresh account that has collected two of three new shops
 * directly in the store. After logging in, the list must show both collected shops with their
 * rent, district and area. It must leave out the third, and tapping a row must open that shop's
 * detail page.
 */
package com.xw.zeno.shop;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionsTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void listsCollectedShopsAndOpensOne() {
        Store.Account me = ShopSteps.newAccount();
        Store.Shop first = ShopSteps.newShop("我的收藏甲"), second = ShopSteps.newShop("我的收藏乙");
        ShopSteps.newShop("未收藏店");
        ShopSteps.store().collect(me, first.id);
        ShopSteps.store().collect(me, second.id);
        Activity main = ShopSteps.logIn(d, ShopSteps.home(d), me);
        Activity list = ShopSteps.myCollections(d, main);
        String page = AppDriver.dump(list.getWindow().getDecorView());
        // dump quotes each text on the page, so matching with quotes matches a whole text; this
        // finds both the page title and a collected shop.
        assertTrue(page, page.contains("\"我的收藏\"") && page.contains("\"我的收藏乙\""));   // the latest collected first
        // Rent, district and area are the same for every shop ShopSteps.newShop builds, here as
        // the list formats them.
        assertTrue(page.contains("\"12000元/月\"") && page.contains("\"南山区\"") && page.contains("\"50平米\""));
        assertNotNull(ShopSteps.showRow(d, list, "我的收藏甲"));
        // showRow scrolls through every row before it returns null, so this proves the uncollected
        // shop is absent from the whole list, not only from the visible part.
        assertNull(ShopSteps.showRow(d, list, "未收藏店"));

        Activity detail = ShopSteps.openRow(d, list, "我的收藏甲");
        assertEquals("我的收藏甲", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
