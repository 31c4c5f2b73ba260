/*
 * Checks editing an existing shop: shopOf adds a shop for an account straight into the Store, the
 * test opens it in the publish form through PublishNavigator, waits for the form to fill from the
 * server, then changes the name, keeps the lease term, tries the open date picker's limits,
 * deletes the only boss and commits. After the form finishes, the same Store.Shop object is read
 * back to see what the save changed and which lists it kept.
 */
package com.xw.zeno.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonParser;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.picker.DateTimePicker;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.PublishNavigator;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A shop of the user opens in the publish screens with its data, and a change and a deletion are saved. */
@RunWith(RobolectricTestRunner.class)
public class EditShopTest {

    static {
        AppDriver.server();
    }

    /** A shop of the account, as a publish body. */
    static Store.Shop shopOf(String mobile, String name) {
        Store store = AppDriver.server().store();
        // The body uses lenient JSON (unquoted keys, single quotes), which JsonParser.parseString
        // accepts. It holds one boss, one employee and one certificate, so the test can see a
        // deletion and two kept lists.
        return store.createShop(store.account(mobile), JsonParser.parseString("{shopInfo:{name:'" + name + "',industryId:1002,"
                + "contact:'赵女士',mobile:'13900000011',rent:900000,rentUnit:1,transferStatus:1,rentContractMonths:24,"
                + "photoList:[{mainImg:1,resourceId:1,resourceType:1}]},"
                + "buildInfo:{address:'福华三路 9 号',area:60,city:4403,district:440304,positionDesc:2,latitude:22.53,longitude:114.05},"
                + "bossList:[{id:0,type:0,nickname:'钱老板',mobile:'13900000012'}],"
                + "employeeList:[{id:0,nickname:'小孙'}],certificateList:[{id:0,type:1,name:'营业执照',code:'A1'}]}").getAsJsonObject());
    }

    @Test
    public void editLoadsTheShopAndSavesAChangeAndARemovedBoss() {
        Screens s = new Screens();
        Activity main = s.login("13911130001");
        Store.Shop shop = shopOf("13911130001", "孙记快餐");
        PublishNavigator.getInstance().openInformationPublish(main, shop.id);
        Activity form = s.d.run(500);
        View root = form.getWindow().getDecorView();
        // The form fills only after its load request answers, so the test waits for a non-empty
        // name with a limit of 30000.
        s.d.runUntil(() -> !Screens.text(root, R.id.llet_shop_name).isEmpty(), 30000);
        // Opening with a shop id puts the form in edit mode, titled 编辑记录 instead of the 创建记录 of a
        // new publish.
        assertTrue(AppDriver.findText(root, "编辑记录") != null);
        assertEquals("孙记快餐", Screens.text(root, R.id.llet_shop_name));
        assertEquals("赵女士", Screens.text(root, R.id.llet_contact));
        // industryId 1002 from shopOf shows as its industry name.
        assertEquals("快餐", Screens.text(root, R.id.lltv_industry));
        assertTrue(AppDriver.findText(form.findViewById(R.id.llat_staff), "小孙") != null);

        Screens.type(root, R.id.llet_shop_name, "孙记快餐二店");
        // more lease info opens with the loaded lease: the term is kept
        Activity lease = s.open(form.findViewById(R.id.rl_more_rent_info));
        // The lease page receives the loaded lease, so rentContractMonths 24 appears as the term.
        assertEquals("24", Screens.text(lease.getWindow().getDecorView(), R.id.llet_tenancy_term));
        s.confirm(lease);
        // the open date picker offers past dates and none after today
        form.findViewById(R.id.lltv_open_date).performClick();
        s.d.run(200);
        DatePickerDialog openDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DateTimePicker picker = openDate.getPicker();
        picker.setMonth("12");
        // Asking for month 12 leaves the picker on the current month, e.g. "03" in March, so
        // months after today are refused.
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), picker.getMonth());
        picker.setYear("1900");
        picker.setMonth("01");
        picker.setDay("01");
        openDate.findViewById(R.id.xw_mTVConfirm).performClick();
        // 1900-01-01 is accepted: dates in the past have no lower limit here.
        assertEquals("1900-01-01", Screens.text(root, R.id.lltv_open_date));
        View bossTag = AppDriver.findText(form.findViewById(R.id.lltv_boss), "钱老板");
        ((View) bossTag.getParent()).findViewById(R.id.iv_delete).performClick();
        s.d.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.xw_dialog_btn_negative).performClick();   // the deleting button
        form.findViewById(R.id.tv_commit).performClick();
        // The form finishes only when the save has answered, so isFinishing marks the end of the
        // request.
        assertTrue(s.d.runUntil(form::isFinishing, 30000));
        assertEquals("编辑成功", Screens.toast());

        assertEquals("孙记快餐二店", shop.info.get("name").getAsString());
        assertEquals(24, shop.info.get("rentContractMonths").getAsInt());
        // The removed boss is gone, while the employee and certificate lists stay at one each.
        assertEquals(0, shop.bosses.size());
        assertEquals(1, shop.employees.size());
        assertEquals(1, shop.certificates.size());
        s.d.finishAll();
    }
}
