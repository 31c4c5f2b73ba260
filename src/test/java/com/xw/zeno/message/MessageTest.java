/*
 * Drives the running app through its message features against accounts and messages added to the
 * Store of AppDriver.server(): the unread badge on the main screen, paged loading of messages with
 * a bulletin tab, and the unread count in the message screen's header. Each test uses its own
 * mobile number, which keeps its account and messages apart from the others in the store. Tests
 * log in through logIn, then read Store.unreadCount to see which messages the app's list requests
 * marked as read.
 */
package com.xw.zeno.message;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.action.ActionDispatcher;
import com.xw.fwcore.action.ActionListener;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.view.main.ZenoMainActivity;
import com.xw.zeno.view.message.MessageActivity;

import java.util.ArrayList;
import java.util.List;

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
        // Tapping the avatar while logged out opens the login screen, which d.run returns as the
        // activity then in front.
        main.findViewById(R.id.fl_avatar).performClick();
        Activity login = d.run(1000);
        ((EditText) login.findViewById(R.id.edit_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("123456");
        // After the login request, d.run(3000) returns the main screen again, which the caller
        // keeps using.
        login.findViewById(R.id.mTV_login).performClick();
        return d.run(3000);
    }

    @Test
    public void mineBadgeShowsUnreadCountAndRefreshesAfterMessages() {
        String mobile = "13900001301";
        // District 4403 is the one ApplicationStartTest finds named 深圳市 in the bundled data.
        Store.Account a = store.addAccount(mobile, "123456", "徽章", 4403);
        store.addMessage(0, mobile, "您的店铺已审核", "内容一");
        d.launch();
        Activity main = d.run(3000);
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg_sum).getVisibility());   // logged out: no badge

        main = logIn(main, mobile);
        TextView badge = main.findViewById(R.id.tv_msg_sum);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One message was added, so the badge must read "1".
        assertEquals(String.valueOf(store.unreadCount(a)), badge.getText().toString());

        main.findViewById(R.id.zeno_btn_my_message).performClick();
        assertTrue(d.run(3000) instanceof MessageActivity);
        // Opening the message screen lists both tabs, and listing is what marks the messages read
        // on the server.
        assertEquals(0, store.unreadCount(a));   // both tabs listed: all read
        main = d.back();
        assertTrue(main instanceof ZenoMainActivity);
        d.run(1000);
        // badge was taken from the main screen before the message screen opened, so this checks
        // that the same screen refreshed its count on return.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void messagesAndBulletinsListPageAfterPage() {
        String mobile = "13900001302";
        Store.Account a = store.addAccount(mobile, "123456", "分页", 4403);
        // 25 messages, more than one page of 20, so the list needs a second request.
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
        // The first page reads messages 25 down to 6: 25 − 20 = 5 stay unread.
        assertEquals(5, store.unreadCount(a));   // one page of 20 read
        messages.setSelection(messages.getCount() - 1);   // scrolled to the end: the next page loads
        d.run(2000);
        // 20 rows from the first page plus the 5 left give 25.
        assertEquals(25, messages.getCount());
        assertEquals(0, store.unreadCount(a));

        // Tapping the 公告 label in the tab bar moves the pager to its second page, index 1.
        AppDriver.findText(msg.findViewById(R.id.selectView), "公告").performClick();
        ViewPager pager = msg.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(AppDriver.findText(pager, "新公告"));
    }

    @Test
    public void messagesHeaderShowsTheUnreadCountTheServerAnswered() {
        String mobile = "13900001303";
        store.addAccount(mobile, "123456", "未读", 4403);
        for (int i = 1; i <= 25; i++) {
            store.addMessage(0, mobile, "未读" + i, "内容" + i);
        }
        d.launch();
        Activity main = logIn(d.run(3000), mobile);
        List<Integer> answers = new ArrayList<>();
        // Records each Message_Count answer while the message screen opens, so the header can be
        // compared with what the server said then rather than with the store afterwards.
        ActionListener listener = event -> {
            if (event.getOperation() == ApiCall.Message_Count) {
                answers.add(((IntegerBean) event.getData()).getValue());
            }
        };
        ActionDispatcher.getInstance().addListener(listener);
        main.findViewById(R.id.zeno_btn_my_message).performClick();
        Activity msg = d.run(3000);
        // Removed once the screen is up, so only the answers to opening it are counted; exactly
        // one is expected.
        ActionDispatcher.getInstance().removeListener(listener);
        TextView header = msg.findViewById(R.id.tv_msg_sum);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) > 0);   // the screen's lists read 20 of the 25 at most
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(String.valueOf(answers.get(0)), header.getText().toString());
    }

    /**
     * findViewById returns the first matching view, which for list items is the top row.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
