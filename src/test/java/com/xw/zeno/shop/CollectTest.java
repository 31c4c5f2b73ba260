/*
 * Drives collecting a shop end to end through the running app against the store that the shared
 * AppDriver server holds. One test logs in a fresh account and toggles the heart on a shop's
 * detail page. After each toggle it checks the toast, the store's collected ids, the heart
 * drawable and the my-collections list. The other test checks that a logged-out tap opens the
 * login page and leaves the store's collections unchanged. Shops and accounts come from ShopSteps,
 * and end() finishes the driver's activities after each test.
 */
package com.xw.zeno.shop;

import static org.junit.Assert.*;

import android.app.Activity;

import com.xw.common.activity.CommonActivity;
import com.xw.common.constant.CommonConstants;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.view.user.UserLoginFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    /**
     * Names the resource that the collect icon's drawable was created from, through Robolectric's
     * shadow, so the heart state is compared as an entry name such as zeno_ic_collect_heart_white
     * rather than by pixels.
     */
    private String heart(Activity detail) {
        return detail.getResources().getResourceEntryName(
                org.robolectric.Shadows.shadowOf(((android.widget.ImageView) detail.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectThenUncollectFollowsInDetailAndMyCollections() {
        Store.Account me = ShopSteps.newAccount();
        Store.Shop shop = ShopSteps.newShop("收藏测试店");
        Activity main = ShopSteps.logIn(d, ShopSteps.home(d), me);
        Activity detail = ShopSteps.openRow(d, main, "收藏测试店");
        assertEquals("zeno_ic_collect_heart_white", heart(detail));

        detail.findViewById(R.id.iv_collect).performClick();
        // The collect request completes asynchronously, so this waits up to 20 seconds for the
        // solid heart; the toast and store checks below rely on it having finished.
        d.runUntil(() -> "zeno_ic_collect_heart_white_solid".equals(heart(detail)), 20000);
        assertEquals("收藏成功", ShopSteps.toast());
        assertEquals(java.util.Collections.singletonList(shop.id), ShopSteps.store().collectedShopIds(me));
        assertEquals("zeno_ic_collect_heart_white_solid", heart(detail));
        assertNotNull(AppDriver.findText(ShopSteps.myCollections(d, main).getWindow().getDecorView(), "收藏测试店"));
        // Closes the collections list opened above so that the next tap acts on the detail page
        // again.
        d.current().finish();
        detail.findViewById(R.id.iv_collect).performClick();
        d.runUntil(() -> "取消收藏成功".equals(ShopSteps.toast()), 20000);
        // Runs two more seconds after the uncollect toast before the heart, the store and the list
        // are checked.
        d.run(2000);
        assertEquals("取消收藏成功", ShopSteps.toast());
        assertTrue(ShopSteps.store().collectedShopIds(me).isEmpty());
        assertEquals("zeno_ic_collect_heart_white", heart(detail));
        Activity list = ShopSteps.myCollections(d, main);
        assertNull(AppDriver.findText(list.getWindow().getDecorView(), "收藏测试店"));
        assertNotNull(AppDriver.findText(list.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void collectWhileLoggedOutAsksForLogin() {
        // The session lives in a singleton shared by every test run in this JVM, so it is cleared
        // here to start logged out.
        UserNavigator.getInstance().getUserSession().clear();
        ShopSteps.newShop("未登录收藏店");
        Activity detail = ShopSteps.openRow(d, ShopSteps.home(d), "未登录收藏店");
        // The count taken before the tap lets the last assert prove that a logged-out tap added no
        // collection.
        int collections = ShopSteps.store().collections.size();
        detail.findViewById(R.id.iv_collect).performClick();
        Activity login = d.run(1000);
        assertTrue(login instanceof CommonActivity);
        assertEquals(UserLoginFragment.class.getName(), login.getIntent().getStringExtra(CommonConstants.fragmentClassName));
        assertEquals(collections, ShopSteps.store().collections.size());
    }
}
