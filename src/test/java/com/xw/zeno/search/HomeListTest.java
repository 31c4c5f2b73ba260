package com.xw.zeno.search;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.xw.common.widget.dialog.TitleConfirmListDialog;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The home tab's two lists show the current city's shops, page after page, with pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @Test
    public void homeListsShowTheCityShopsPageAfterPage() {
        Store.Account a = SearchSteps.newAccount(6401);
        for (int i = 0; i < 103; i++) SearchSteps.newShop("银川店" + i, 1001, "\"city\":6401,\"district\":640104,\"area\":" + (10 + i));
        SearchSteps.newShop("别城店", 1001, "\"city\":6201,\"district\":620102,\"area\":30");
        Activity main = SearchSteps.logIn(d, SearchSteps.home(d), a);
        d.run(2000);
        assertEquals("银川市", ((android.widget.TextView) main.findViewById(R.id.tv_city)).getText().toString());
        for (ListView l : SearchSteps.lists(main)) {
            // 100 a page: the second page came when the list reached its end; no shop of another city
            assertEquals(103, SearchSteps.names(l).size());
            assertFalse(SearchSteps.names(l).contains("别城店"));
        }

        // a new shop, newest of all: a pull on the newest list brings it to the top of the first page
        SearchSteps.newShop("银川新店", 1001, "\"city\":6401,\"district\":640104,\"area\":88").updateTime += 60_000L;
        ListView newest = SearchSteps.lists(main).get(1);
        newest.setSelection(0);
        d.run(200);
        pullDown((View) newest.getParent().getParent());
        d.run(2000);
        assertEquals(100, SearchSteps.names(newest).size());   // page 1 again
        assertEquals("银川新店", SearchSteps.names(newest).get(0));
    }

    @Test
    public void emptyCityShowsTheEmptyState() {
        Activity main = SearchSteps.logIn(d, SearchSteps.home(d), SearchSteps.newAccount(6301));
        d.run(2000);
        assertEquals("西宁市", ((android.widget.TextView) main.findViewById(R.id.tv_city)).getText().toString());
        for (ListView l : SearchSteps.lists(main)) {
            assertEquals(0, SearchSteps.names(l).size());
            View empty = AppDriver.findText((View) l.getParent(), "暂无数据");
            assertTrue(empty.isShown());
        }

        // the shop type row opens its picker
        main.findViewById(R.id.ll_type).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TitleConfirmListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger pulls the list down by 300 px and lets go. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
