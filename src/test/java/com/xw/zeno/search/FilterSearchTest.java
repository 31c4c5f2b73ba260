/*
 * Seeds nine shops that share one set of build attributes, each variant differing from the base in
 * a single field. It then drives the advanced filter screen, reached from the search history
 * screen, and checks which shops the first result list holds. Back returns to the same filter
 * screen, so each later search keeps the earlier choices and changes one thing. pick and turn set
 * the two-wheel dialogs, names reads the first list sorted, and a second test checks that a reset
 * form refuses to search and shows a toast instead.
 */
package com.xw.zeno.search;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.widget.LeftLabelEditText;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The filter screen's industry, district, position, frontage, area and door width narrow the shops found. */
@RunWith(RobolectricTestRunner.class)
public class FilterSearchTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @Test
    public void filtersNarrowTheSearchAndComeBackToTheFilterScreen() {
        // These are the base attributes that every filter in the first search accepts. Each
        // variant below swaps exactly one value, so only 滤镜甲 passes all the filters at once.
        String all = "\"city\":4403,\"district\":440305,\"area\":80,\"doorWidth\":5,\"positionDesc\":1,\"nearStreet\":2";
        SearchSteps.newShop("滤镜甲", 1001, all);
        SearchSteps.newShop("滤镜面积", 1001, all.replace("\"area\":80", "\"area\":300"));
        SearchSteps.newShop("滤镜门宽", 1001, all.replace("\"doorWidth\":5", "\"doorWidth\":2"));
        SearchSteps.newShop("滤镜方位", 1001, all.replace("\"positionDesc\":1", "\"positionDesc\":2"));
        SearchSteps.newShop("滤镜临街", 1001, all.replace("\"nearStreet\":2", "\"nearStreet\":3"));
        SearchSteps.newShop("滤镜区域", 1001, all.replace("440305", "440304"));
        SearchSteps.newShop("滤镜行业", 2001, all);
        // Same industry as the shop above, but its suitIndustry includes 1001, so it is found only
        // once the suitable-for-operation box widens the industry.
        SearchSteps.newShop("滤镜适合", 2001, all + ",\"suitIndustry\":\"1001,1003\"");
        // Lacks the 滤镜 title and falls below the 50-100 area band, so it can only appear in the
        // last search, after the title is cleared and the lowest area band is chosen.
        SearchSteps.newShop("小铺无题", 1001, all.replace("\"area\":80", "\"area\":15"));

        Activity main = SearchSteps.home(d);
        main.findViewById(R.id.ll_search).performClick();
        Activity history = d.follow(1000);
        history.findViewById(R.id.tv_advanced_search).performClick();
        Activity filter = d.follow(1000);
        ((LeftLabelEditText) filter.findViewById(R.id.lledt_title)).setContentText("滤镜");
        pick(filter, R.id.lltv_industry, "餐饮", "中餐", R.id.xw_bizcategory_dialog_confirm);
        pick(filter, R.id.lltv_district, "南山区", "全南山区", R.id.xw_mTVConfirm);
        pick(filter, R.id.tv_azimuth_desc, "街角", "临街", R.id.xw_mTVConfirm);
        filter.findViewById(R.id.lltv_build_up_area).performClick();
        // Area uses a plain list dialog rather than the wheel picker, so its item is clicked
        // directly by position, with a null view.
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.xw_listview);
        areas.performItemClick(null, 3, 3);                        // 50-100平米
        ((EditText) filter.findViewById(R.id.et_min_width)).setText("4");
        ((EditText) filter.findViewById(R.id.et_max_width)).setText("6");
        filter.findViewById(R.id.tv_confirm).performClick();
        Activity result = d.follow(1500);
        // The names are sorted, so the check does not depend on result order.
        assertEquals("[滤镜甲]", names(result).toString());
        assertEquals("滤镜 中餐 全南山区 面积:50-100平米门宽:4-6米 街角 临街",
                ((EditText) result.findViewById(R.id.edt_search)).getText().toString().trim());

        // back on the filter screen with its choices; "suitable" widens the industry to the shops suited to it
        filter = d.back();
        // The filter activity keeps its field values on the back stack, so the next confirm reuses
        // every earlier choice along with the new checkbox.
        assertEquals("全南山区", ((com.xw.common.widget.LeftLabelTextView) filter.findViewById(R.id.lltv_district)).getContent());
        ((CheckBox) filter.findViewById(R.id.cb_suitable_for_operation)).setChecked(true);
        filter.findViewById(R.id.tv_confirm).performClick();
        result = d.follow(1500);
        // Only the industry rule widens here: 滤镜适合 differs from 滤镜甲 in industry alone, while the
        // other one-field variants stay excluded.
        assertEquals("[滤镜甲, 滤镜适合]", names(result).toString());

        // a cleared title no longer narrows the search, and an area with no lower bound is named
        filter = d.back();
        ((LeftLabelEditText) filter.findViewById(R.id.lledt_title)).setContentText("");
        // Position 1 in the area list is the band summarised as 面积:20平米以下, which admits the 15
        // square-metre shop.
        filter.findViewById(R.id.lltv_build_up_area).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.xw_listview)).performItemClick(null, 1, 1);
        filter.findViewById(R.id.tv_confirm).performClick();
        result = d.follow(1500);
        // Other seeded shops such as 滤镜甲 also pass these filters, so the test checks only that the
        // small shop is present.
        assertTrue(names(result).contains("小铺无题"));
        assertTrue(((EditText) result.findViewById(R.id.edt_search)).getText().toString().contains("面积:20平米以下"));
    }

    @Test
    public void resetThenConfirmAsksForConditions() {
        SearchSteps.home(d).findViewById(R.id.ll_search).performClick();
        d.follow(1000).findViewById(R.id.tv_advanced_search).performClick();
        Activity filter = d.follow(1000);
        ((LeftLabelEditText) filter.findViewById(R.id.lledt_title)).setContentText("滤镜");
        // The clear button resets the form, undoing the title just entered, so the confirm below
        // has no condition to search by.
        filter.findViewById(R.id.rl_clear_btn).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // assertSame shows that no new screen opened: after the wait, the filter screen is still
        // the current activity.
        assertSame(filter, d.follow(1500));
        assertEquals("请填写搜索条件", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_msg)).getText().toString());
    }

    /** Opens a two-wheel picker from the row, turns both wheels to the labels and confirms. */
    private void pick(Activity filter, int row, String left, String right, int confirm) {
        filter.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog.findViewById(R.id.xw_mWVLeft), left);
        turn(dialog.findViewById(R.id.xw_mWVRight), right);
        dialog.findViewById(confirm).performClick();
        // A short run lets the confirm update the row before the next picker is opened.
        d.run(100);
    }

    private static void turn(WheelView wheel, String label) {
        for (int i = 0; i < 30; i++) {
            wheel.setCurrentItem(i);
            // The middle visible child holds the selected label; for example, with 5 children,
            // index 5/2 = 2. Up to 30 positions are tried before the lookup fails.
            if (label.contentEquals(((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText())) return;
        }
        fail("no " + label);
    }

    /** The shop names of the comprehensive tab, sorted. */
    private static List<String> names(Activity result) {
        // The first list in the result window is the comprehensive tab. The list names returns is
        // sorted in place.
        List<String> out = SearchSteps.names(SearchSteps.lists(result).get(0));
        Collections.sort(out);
        return out;
    }
}
