/*
 * Checks the shop edit history screen. One shop gets 25 edits written straight into the store, and
 * the test opens its detail page from the home list. The history list must show at least 20 rows
 * first, page in the rest on scrolling to the bottom, and open the oldest edit's photos in the
 * photo viewer. Rows are counted as adapter items minus footer views, because the list's footer
 * counts in its adapter.
 */
package com.xw.zeno.shop;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.view.message.PhotoTouchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class EditHistoryTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void historyPagesThroughTheShopsEdits() {
        // Starts logged out, since the edits are written through the store and not through the
        // app.
        UserNavigator.getInstance().getUserSession().clear();
        Store.Shop shop = ShopSteps.newShop("历史测试店");
        Store.Account editor = ShopSteps.newAccount();
        // the first edit uploads two photos; 24 more change the brand: 25 rows, newest first
        ShopSteps.store().modifyShop(shop, editor, JsonParser.parseString("{\"shopInfo\":{\"photoList\":[{\"mainImg\":1,\"resourceId\":1},"
                + "{\"resourceId\":2},{\"resourceId\":5},{\"resourceId\":6}]}}").getAsJsonObject());
        for (int i = 2; i <= 25; i++) {
            ShopSteps.store().modifyShop(shop, editor, JsonParser.parseString("{\"shopInfo\":{\"brandName\":\"品牌" + i + "\"}}").getAsJsonObject());
        }
        Activity detail = ShopSteps.openRow(d, ShopSteps.home(d), "历史测试店");
        detail.findViewById(R.id.tv_edit_history_btn).performClick();
        Activity history = d.run(2000);
        assertTrue(AppDriver.dump(history.getWindow().getDecorView()).contains("\"编辑记录\""));
        ListView list = ShopDetailTest.find(history.findViewById(R.id.lv_edit_history), ListView.class);
        // First page: waits until at least 20 rows are in, not counting the footer.
        d.runUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 20, 5000);
        assertNotNull(ShopSteps.showRow(d, history, "brandName:品牌25"));
        assertNotNull(AppDriver.findText(list, editor.name));
        // scrolling to the end loads the next page: 25 rows in all, the oldest (the photo upload) last
        d.runUntil(() -> {
            // Selecting the last item on each round asks for the next page. The loop stops once
            // exactly 25 rows are in: 24 brand edits plus the photo upload.
            list.setSelection(list.getCount() - 1);
            return list.getAdapter().getCount() - list.getFooterViewsCount() == 25;
        }, 10000);
        assertEquals(25, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertNotNull(ShopSteps.showRow(d, history, "brandName:品牌2"));
        // The upload row's text names two pictures, and the viewer opened from it below pages
        // through two.
        assertNotNull(ShopSteps.showRow(d, history, "2张图片"));
        assertNotNull(AppDriver.findText(list, "上传了"));

        android.view.View cell = ShopSteps.showRow(d, history, "2张图片");
        while (!cell.hasOnClickListeners()) cell = (android.view.View) cell.getParent();
        cell.performClick();
        Activity viewer = d.run(1000);
        assertTrue(String.valueOf(viewer), viewer instanceof PhotoTouchActivity);
        assertNotNull(AppDriver.findText(viewer.getWindow().getDecorView(), "1/2"));
        // Turns the viewer's pager to its second page, after which the counter must read 2/2.
        ShopDetailTest.find(viewer.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).setCurrentItem(1);
        d.run(300);
        assertNotNull(AppDriver.findText(viewer.getWindow().getDecorView(), "2/2"));
    }
}
