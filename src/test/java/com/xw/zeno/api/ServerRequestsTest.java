package com.xw.zeno.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xw.base.net.RequestManager;
import com.xw.fwcore.action.ActionDispatcher;
import com.xw.fwcore.action.ActionListener;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.AppDriver;
import com.xw.zeno.account.LoginManager;
import com.xw.zeno.account.ProfileManager;
import com.xw.zeno.controller.MessageController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocolbean.message.MessageListBean;
import com.xw.zeno.session.UserSession;
import com.xw.zeno.view.user.LoginActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.Store;

/** Requests through the app's API and manager classes, answered by the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ServerRequestsTest {

    static {
        AppDriver.server();
    }

    private static final AtomicInteger NEXT = new AtomicInteger();
    private final AppDriver driver = new AppDriver();
    private final Store store = AppDriver.server().store();

    @Before
    public void startAsNewProcess() {
        AppDriver.newProcess();
        driver.app();
    }

    /** Starts a call and waits for the event the app dispatches for that operation. */
    private ModelEvent<?> call(final ApiCall op, Runnable start) {
        final ModelEvent<?>[] got = new ModelEvent<?>[1];
        ActionListener listener = new ActionListener() {
            @Override
            public void onAction(ModelEvent<?> event) {
                if (event.getOperation() == op && got[0] == null) {
                    got[0] = event;
                }
            }
        };
        ActionDispatcher.getInstance().addListener(listener);
        try {
            start.run();
            assertTrue("no answer for " + op, driver.runUntil(() -> got[0] != null, 5000));
        } finally {
            ActionDispatcher.getInstance().removeListener(listener);
        }
        return got[0];
    }

    private Store.Account newAccount(String... permissions) {
        Store.Account a = store.addAccount("13704" + (100000 + NEXT.incrementAndGet()), "pass1234", "店主", 4403);
        a.permissions.clear();
        Collections.addAll(a.permissions, permissions);
        return a;
    }

    private ModelEvent<?> login(String mobile, String password) {
        return call(ApiCall.User_Login, () -> LoginManager.getInstance().login(mobile, password));
    }

    @Test
    public void loginGetsTokenUserAndPermissions() {
        Store.Account a = newAccount("10000101");
        assertTrue(login(a.mobile, "pass1234").isSuccess());

        UserSession session = UserNavigator.getInstance().getUserInfo();
        assertTrue(session.isLoggedIn());
        assertEquals(a.mobile, store.byToken(session.getToken()).mobile);
        assertEquals("Bearer " + session.getToken(), RequestManager.getInstance().getHeaders().get("Authorization"));
        assertEquals("店主", session.getName());
        assertEquals(String.valueOf(a.id), session.getUserId());
        assertEquals(Collections.singleton("10000101"), session.getPermissions().keySet());
    }

    @Test
    public void errorBodyShowsItsMessage() {
        Store.Account a = newAccount();
        ModelEvent<?> event = login(a.mobile, "wrong-password");
        assertFalse(event.isSuccess());
        assertEquals("密码错误", event.getError().getMessage());
    }

    @Test
    public void listLoadsPageAfterPage() {
        Store.Account a = newAccount();
        for (int i = 1; i <= 25; i++) {
            store.addMessage(0, a.mobile, "通知" + i, "内容" + i);
        }
        assertTrue(login(a.mobile, "pass1234").isSuccess());

        ModelEvent<?> first = call(ApiCall.Message_List, () -> MessageController.getInstance().loadMessages(-1, 0));
        List<?> page1 = (List<?>) first.getData();
        assertEquals(20, page1.size());
        assertTrue(first.isHasMore());
        assertEquals("通知25", ((MessageListBean) page1.get(0)).getSubject());

        ModelEvent<?> second = call(ApiCall.Message_List, () -> MessageController.getInstance().reloadMessages(-1, 0));
        List<?> page2 = (List<?>) second.getData();
        assertEquals(5, page2.size());
        assertFalse(second.isHasMore());
        assertEquals("通知1", ((MessageListBean) page2.get(4)).getSubject());
    }

    @Test
    public void code1002ClearsTheSessionAndOpensTheLoginScreen() {
        Store.Account a = newAccount();
        assertTrue(login(a.mobile, "pass1234").isSuccess());
        store.dropTokens(a);   // the token expires on the server

        ModelEvent<?> event = call(ApiCall.User_Get, () -> ProfileManager.getInstance().requestProfile());
        assertFalse(event.isSuccess());
        UserSession session = UserNavigator.getInstance().getUserInfo();
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getToken());
        assertTrue(driver.runUntil(() -> driver.current() instanceof LoginActivity, 2000));
    }
}
