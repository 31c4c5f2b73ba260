/*
 * Checks the Mine tab's two shop lists: a shop created by the logged-in account shows on the
 * pager's first page, and a shop created by another account but modified by this one shows on the
 * second. Both shops are put into the Store through EditShopTest.shopOf and Store.modifyShop
 * before the lists open. The test then opens the created shop's detail and, from its edit icon,
 * the publish form, which fills with that shop's name.
 */
package com.xw.zeno.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The Mine tab's "my published / edited shops" lists the user's shops from the stand-in; an item opens for editing. */
@RunWith(RobolectricTestRunner.class)
public class MyShopsTest {

    static {
        AppDriver.server();
    }

    @Test
    public void bothTabsListTheUsersShopsAndAnItemOpensForEditing() {
        Screens s = new Screens();
        Activity main = s.login("13911140001");
        Store store = AppDriver.server().store();
        EditShopTest.shopOf("13911140001", "周记面馆");
        Store.Shop other = EditShopTest.shopOf("13800000000", "吴家小炒");
        // Modifying only the contact is enough to record this account against the other shop,
        // which puts it on the second list.
        store.modifyShop(other, store.account("13911140001"), JsonParser.parseString("{shopInfo:{contact:'吴先生'}}").getAsJsonObject());
        ((View) AppDriver.findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        s.d.run(500);
        Activity list = s.open(main.findViewById(R.id.zeno_btn_my_edit));
        // Both lists load with their own requests, so the wait needs both names, with a limit of
        // 30000.
        s.d.runUntil(() -> AppDriver.findText(list.getWindow().getDecorView(), "吴家小炒") != null
                && AppDriver.findText(list.getWindow().getDecorView(), "周记面馆") != null, 30000);
        assertNotNull(AppDriver.findText(list.getWindow().getDecorView(), "我的编辑"));
        ViewGroup pager = list.findViewById(R.id.simpleVp);
        View published = pager.getChildAt(0), edited = pager.getChildAt(1);   // tab type 2, tab type 1
        assertNotNull(AppDriver.findText(published, "周记面馆"));
        // Each shop must appear on one list only.
        assertNull(AppDriver.findText(published, "吴家小炒"));
        assertNotNull(AppDriver.findText(edited, "吴家小炒"));
        assertNull(AppDriver.findText(edited, "周记面馆"));

        // the item opens the shop, whose edit icon opens it in the publish screens with its data
        Activity detail = s.open((View) AppDriver.findText(published, "周记面馆").getParent());
        s.d.runUntil(() -> AppDriver.findText(detail.getWindow().getDecorView(), "周记面馆") != null, 30000);
        Activity form = s.open(detail.findViewById(R.id.iv_edit_record));
        // The form fills after its load answers, so the test waits for the name itself.
        s.d.runUntil(() -> "周记面馆".equals(Screens.text(form.getWindow().getDecorView(), R.id.llet_shop_name)), 30000);
        assertNotNull(AppDriver.findText(form.getWindow().getDecorView(), "编辑记录"));
        assertEquals("周记面馆", Screens.text(form.getWindow().getDecorView(), R.id.llet_shop_name));
        s.d.finishAll();
    }
}
