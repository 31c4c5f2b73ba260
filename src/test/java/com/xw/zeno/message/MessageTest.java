package com.xw.zeno.message;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.widget.PullToRefreshLayout;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.view.main.ZenoMainActivity;
import com.xw.zeno.view.message.MessageActivity;
import com.xw.zeno.view.message.PhotoTouchActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();
    private final Store store = AppDriver.server().store();

    /** Logs a new account in from the mine tab of the started app; returns the main screen. */
    private Activity logIn(Activity main, String mobile) {
        main.findViewById(R.id.fl_avatar).performClick();
        Activity login = d.run(1000);
        ((EditText) login.findViewById(R.id.edit_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        login.findViewById(R.id.mTV_login).performClick();
        return d.run(3000);
    }

    @Test
    public void mineBadgeShowsUnreadCountAndRefreshesAfterMessages() {
        String mobile = "13900001301";
        Store.Account a = store.addAccount(mobile, "123456", "徽章", 4403);
        store.addMessage(0, mobile, "您的店铺已审核", "内容一");
        d.launch();
        Activity main = d.run(3000);
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_sum).getVisibility());   // logged out: no badge

        main = logIn(main, mobile);
        TextView badge = main.findViewById(R.id.tv_msg_sum);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(store.unreadCount(a)), badge.getText().toString());

        main.findViewById(R.id.zeno_btn_my_message).performClick();
        assertTrue(d.run(3000) instanceof MessageActivity);
        assertEquals(0, store.unreadCount(a));   // both tabs listed: all read
        main = d.back();
        assertTrue(main instanceof ZenoMainActivity);
        d.run(1000);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void messagesAndBulletinsListPageAfterPage() {
        String mobile = "13900001302";
        Store.Account a = store.addAccount(mobile, "123456", "分页", 4403);
        for (int i = 1; i <= 25; i++) {
            store.addMessage(0, mobile, "消息" + i, "第" + i + "条");
        }
        store.addMessage(1, null, "新公告", "公告内容");
        d.launch();
        Activity main = logIn(d.run(3000), mobile);
        main.findViewById(R.id.zeno_btn_my_message).performClick();
        Activity msg = d.run(3000);
        ListView messages = ((PullToRefreshLayout) msg.findViewById(R.id.mlistView)).getListView();
        assertEquals("消息25", text(msg, R.id.tv_message_item_title));   // newest first
        assertEquals(5, store.unreadCount(a));   // one page of 20 read
        messages.setSelection(messages.getCount() - 1);   // scrolled to the end: the next page loads
        d.run(2000);
        assertEquals(25, messages.getCount());
        assertEquals(0, store.unreadCount(a));

        AppDriver.findText(msg.findViewById(R.id.selectView), "公告").performClick();
        ViewPager pager = msg.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(AppDriver.findText(pager, "新公告"));
    }

    /** Taps the list row that shows the given text. */
    private static void tapRow(Activity a, String text) {
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        View p = v;
        while (!(p.getParent() instanceof ListView)) {
            p = (View) p.getParent();
        }
        ListView list = (ListView) p.getParent();
        int pos = list.getPositionForView(v);
        if (!p.performClick()) {
            list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shopItemsOpenTheirDetailScreens() {
        for (Store.Shop s : store.shops.values()) {
            if ("湘味小馆".equals(s.info.get("name").getAsString())) {
                s.build.addProperty("ownerNickname", "李房东");
            }
        }
        d.launch();
        tapRow(d.run(3000), "湘味小馆");
        Activity shop = d.run(3000);
        AppDriver.findText(shop.findViewById(R.id.fl_certificate), "营业执照").performClick();
        Activity doc = d.run(2000);
        assertEquals("91440300MA5XXXXX01", text(doc, R.id.tv_document_msg_number));
        assertEquals("餐饮服务", text(doc, R.id.tv_document_msg_per_range));
        ((ViewGroup) doc.findViewById(R.id.ll_document_msg_img_list)).getChildAt(0).performClick();
        Activity photo = d.run(2000);
        assertTrue(photo instanceof PhotoTouchActivity);
        assertEquals(Arrays.asList(store.fileUrl(3)), photo.getIntent().getSerializableExtra("images"));
        d.back();
        d.back();

        AppDriver.findText(shop.findViewById(R.id.fl_employee), "李四").performClick();
        Activity staff = d.run(2000);
        assertNotNull(AppDriver.findText(staff.getWindow().getDecorView(), "员工信息"));
        assertEquals("13800000002", text(staff, R.id.tv_people_phone));
        assertEquals("店长", text(staff, R.id.tv_people_work_content));
        assertEquals(View.GONE, staff.findViewById(R.id.ll_people_phoneBoss).getVisibility());
        d.back();

        shop.findViewById(R.id.ll_more).performClick();
        Activity build = d.run(2000);
        assertEquals("4.2米", text(build, R.id.tv_building_floor_height));
        assertEquals("李房东", text(build, R.id.tv_building_landlord));
        build.findViewById(R.id.tv_building_landlord).performClick();
        Activity owner = d.run(2000);
        assertNotNull(AppDriver.findText(owner.getWindow().getDecorView(), "人员信息"));
        assertEquals("李业主", text(owner, R.id.tv_people_true_name));
        assertEquals("13900000001", text(owner, R.id.tv_people_phoneBoss));
        assertEquals(View.GONE, owner.findViewById(R.id.ll_people_phone).getVisibility());
        assertEquals(View.GONE, owner.findViewById(R.id.ll_people_entry_time).getVisibility());
    }
}
