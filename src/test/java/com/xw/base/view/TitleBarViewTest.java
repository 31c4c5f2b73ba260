/*
 * Drives a TitleBarView inside a Robolectric activity to check how TitleBarInfo objects are bound
 * and how taps are reported. setUp creates the activity and initialises DisplayUtil with it before
 * the bar is built. It then installs a listener that records every click id and tag, keeps the
 * item list given to menu clicks and answers with menuHandled. The tests bind info through
 * setTitleBarInfo, bind and update, then press the bar's buttons. They check the recorded ids,
 * each slot's visibility and which info the bar remembers.
 */
package com.xw.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.dialog.TitleBarMenuDialog;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarViewTest {
    private Activity activity;
    private TitleBarView bar;
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final List<Object> tags = new ArrayList<Object>();
    private List<TitleBarItem> menuSeen;
    /**
     * This is the answer to menu clicks. True tells the bar the listener dealt with the click, and
     * false lets the bar open its own menu dialog.
     */
    private boolean menuHandled;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayUtil.init(activity);
        bar = new TitleBarView(activity);
        bar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            @Override
            public void onTitleBarClick(View view, int id, Object tag) {
                clicks.add(id);
                tags.add(tag);
            }

            @Override
            public boolean onTitleBarMenuClick(View view, int id, Object tag, List<TitleBarItem> items) {
                menuSeen = items;
                return menuHandled;
            }
        });
    }

    /**
     * Builds an item with only an id and text, leaving the tag and other fields at their defaults.
     */
    private static TitleBarItem item(int id, String text) {
        TitleBarItem item = new TitleBarItem(id);
        item.text = text;
        return item;
    }

    @Test
    public void boundItemsShowAndClicksReportTheirIdAndTag() {
        TitleBarInfo info = new TitleBarInfo(activity).title("标题");
        info.leftItem = item(TitleBarItem.ID_BACK, "返回");
        info.leftItem.tag = "back";
        info.rightItem = item(TitleBarItem.ID_RIGHT_TEXT, "保存");
        bar.setTitleBarInfo(info);

        assertEquals("标题", bar.getTitleBarViewTitleText().getText().toString());
        assertEquals("保存", bar.getRightButton().getText().toString());
        bar.getLeftButton().performClick();
        bar.getRightButton().performClick();
        // The reported ids differ from the bound ones: ID_BACK is reported as ACTION_BACK, and
        // ID_RIGHT_TEXT as ID_CONFIRM.
        assertEquals(List.of(TitleBarItem.ACTION_BACK, TitleBarItem.ID_CONFIRM), clicks);
        assertEquals("back", tags.get(0));

        // A later bind without the left item hides that slot.
        TitleBarInfo plain = new TitleBarInfo(activity).title("二");
        bar.update(plain);
        assertEquals(View.GONE, bar.getLeftButton().getVisibility());
        // The right slot is hidden as well because plain has no right item either.
        assertEquals(View.GONE, bar.getRightButton().getVisibility());
        assertSame(plain, bar.getRecentUpdatedInfo());
    }

    @Test
    public void menuOpensUnlessTheListenerHandlesIt() {
        TitleBarInfo info = new TitleBarInfo(activity);
        info.rightMenuItem = item(TitleBarItem.ID_MENU, "菜单");
        info.menuItems = List.of(item(TitleBarItem.ID_5, "分享"), item(TitleBarItem.ID_6, "删除"));
        bar.bind(info);
        // The menu item is rendered as the first child of the right menu area.
        TextView menuButton = (TextView) bar.getRightMenuArea().getChildAt(0);

        menuHandled = true;
        menuButton.performClick();
        assertEquals(info.menuItems, menuSeen);
        // With the listener returning true, the items still reach it, but no dialog is created.
        assertNull(ShadowDialog.getLatestDialog());

        menuHandled = false;
        menuButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = ((TitleBarMenuDialog<?>) dialog).getListView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("删除", ((TextView) row.findViewById(com.xw.res.AppResources.id.xwbase_TitleBar_menuList_item)).getText().toString());
        list.performItemClick(row.findViewById(com.xw.res.AppResources.id.xwbase_TitleBar_menuList_item), 1, 1);
        // Each of the two presses on the menu button reports ID_MENU, and choosing the second row
        // reports that row's id, ID_6.
        assertEquals(List.of(TitleBarItem.ID_MENU, TitleBarItem.ID_MENU, TitleBarItem.ID_6), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshRebindsChangedInfoAndResetForgetsIt() {
        bar.refresh(); // nothing bound yet: no effect
        TitleBarInfo info = new TitleBarInfo(activity).title("旧");
        bar.bind(info);
        // info is changed in place after binding, so refresh must read the bound object again to
        // show the new title.
        info.title("新");
        bar.refresh();
        assertEquals("新", bar.getTitleBarViewTitleText().getText().toString());

        bar.reset();
        // reset drops the remembered info, so a later update is recorded afresh.
        assertNull(bar.getRecentUpdatedInfo());
        bar.update(info);
        assertSame(info, bar.getRecentUpdatedInfo());
    }
}
