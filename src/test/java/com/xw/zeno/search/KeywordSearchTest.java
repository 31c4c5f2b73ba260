/*
 * Searches by keyword from the home tab and checks both result tabs, the record count and how the
 * keyword history behaves. openHistory, search and click each return the activity the driver lands
 * on, and d.back returns to the screen before, so each step works on the current screen. The
 * history is checked to hold at most ten keywords, newest first. It must also survive a restart,
 * move a repeated keyword to the top without duplicating it, and stay empty once cleared.
 */
package com.xw.zeno.search;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.xw.common.widget.dialog.TitleConfirmListDialog;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Keyword search from the home tab: both result tabs, and the history of keywords. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @Test
    public void keywordSearchAndItsHistory() {
        SearchSteps.newShop("琥珀咖啡", 1003, "\"city\":4403,\"district\":440305,\"area\":40");
        // Raising updateTime makes this the newer shop, so the newest-first tab ranks it above the
        // coffee shop.
        SearchSteps.newShop("琥珀面馆", 1001, "\"city\":4401,\"district\":440106,\"area\":60").updateTime += 60_000L;
        Activity history = openHistory();
        // the category area opens its picker
        ((View) history.findViewById(R.id.edt_search).getParent()).findViewById(R.id.xwbase_TitleBarView_leftArea).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TitleConfirmListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The history may not be empty on arrival; clearing it first makes the later entry lists
        // exact.
        if (history.findViewById(R.id.ll_search_clear).isShown()) {
            history = click(history, R.id.ll_search_clear);
        }

        Activity result = search(history, "琥珀");
        assertEquals("[琥珀咖啡, 琥珀面馆]", SearchSteps.names(SearchSteps.lists(result).get(0)).toString());   // comprehensive: publishing order
        assertEquals("[琥珀面馆, 琥珀咖啡]", SearchSteps.names(SearchSteps.lists(result).get(1)).toString());   // newest first
        assertNotNull(SearchSteps.text(result, "共2条记录"));
        history = d.back();
        // With 琥珀 included, this makes eleven keywords, one over the limit of ten, so 琥珀 is the
        // one pushed out.
        for (int i = 1; i <= 10; i++) {
            search(history, "词" + i);
            history = d.back();
        }
        // at most 10, newest first: the first keyword fell out
        assertEquals("[词10, 词9, 词8, 词7, 词6, 词5, 词4, 词3, 词2, 词1]", entries(history).toString());

        // kept for the next start; an entry searches again
        d.back();
        history = openHistory();
        assertEquals(10, entries(history).size());
        ListView list = history.findViewById(R.id.ls_search_history);
        // Index 9 is the bottom entry, the oldest keyword 词1; searching it again must move it to
        // the top.
        list.performItemClick(list.getChildAt(9), 9, 0);
        result = d.follow(1500);
        assertEquals("词1", ((EditText) result.findViewById(R.id.edt_search)).getText().toString());
        history = d.back();
        assertEquals("词1", entries(history).get(0));

        // clearing empties it, also for the next start
        history = click(history, R.id.ll_search_clear);
        assertEquals(0, entries(history).size());
        // With no entries the clear control is hidden, which is why the tests check isShown before
        // clicking it.
        assertFalse(history.findViewById(R.id.ll_search_clear).isShown());

        // an empty keyword: the keyboard's search still searches, for every shop, and is not remembered
        ((EditText) history.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        result = d.follow(1500);
        // The expected count is the size of the whole store, so the empty keyword must list every
        // shop in it.
        assertNotNull(SearchSteps.text(result, "共" + SearchSteps.store().shops.size() + "条记录"));
        d.back();
        // These two backs leave the result and history screens. openHistory then launches the app
        // again, so an empty list shows that the cleared state was saved.
        d.back();
        assertEquals(0, entries(openHistory()).size());
    }

    @Test
    public void searchingAKeptKeywordAgainKeepsTenEntries() {
        Activity history = openHistory();
        if (history.findViewById(R.id.ll_search_clear).isShown()) {
            history = click(history, R.id.ll_search_clear);
        }
        for (int i = 1; i <= 10; i++) {
            search(history, "再" + i);
            history = d.back();
        }
        // Searching 再5 again keeps the count at ten: the entry moves to the top instead of being
        // added twice, so no keyword is dropped.
        search(history, "再5");
        history = d.back();
        assertEquals("[再5, 再10, 再9, 再8, 再7, 再6, 再4, 再3, 再2, 再1]", entries(history).toString());
    }

    private Activity openHistory() {
        Activity main = SearchSteps.home(d);
        main.findViewById(R.id.ll_search).performClick();
        return d.follow(1000);
    }

    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return d.follow(500);
    }

    private Activity search(Activity history, String keyword) {
        ((EditText) history.findViewById(R.id.edt_search)).setText(keyword);
        // Clicking the search trigger beside the field lands on the result screen, which click
        // returns after a 500 ms run.
        return click(history, R.id.tv_search_stub);
    }

    private static List<String> entries(Activity history) {
        ListView l = history.findViewById(R.id.ls_search_history);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Each entry is a HomePageSearchQuery; its display text is trimmed before comparing.
            out.add(((com.xw.zeno.parameter.HomePageSearchQuery) l.getAdapter().getItem(i)).getDisplayText().trim());
        }
        return out;
    }
}
