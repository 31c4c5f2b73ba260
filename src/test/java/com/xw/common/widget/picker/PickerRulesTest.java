/*
 * Checks two pickers made by the shared dialog factory. The date picker's day, month and year
 * setters are exercised against month lengths, a leap year and a year range of 1900 to the current
 * year. The category picker is checked for refusing an empty confirm, returning taps from its two
 * lists in tap order, and refusing a preset of eleven categories.
 */
package com.xw.common.widget.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.dialog.BizCategoryMultiPickerDialog;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pickers' rules, with the pickers set up as the publish screens set them up. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    static {
        AppDriver.server();
    }

    /**
     * Built as a field, so JUnit's new instance per test method gives each test its own set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dateWheelsOfferTheDaysOfTheChosenMonthWithinTheYearRange() {
        DatePickerDialog dialog = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        dialog.setMaxYear(thisYear);
        dialog.setMinYear(1900);
        DateTimePicker picker = dialog.getPicker();
        // Each row is year, month, the month's last day and the day after it; e.g. 2024-02 must
        // keep 29 and refuse 30, while 2023-02 keeps 28 and refuses 29.
        String[][] cases = {{"2024", "02", "29", "30"}, {"2023", "02", "28", "29"}, {"2023", "04", "30", "31"}, {"2023", "12", "31", "32"}};
        for (String[] c : cases) {
            picker.setYear(c[0]);
            picker.setMonth(c[1]);
            picker.setDay(c[2]);
            // The year-month message names the failing case.
            assertEquals(c[0] + "-" + c[1], c[2], picker.getDay());
            picker.setDay(c[3]);
            assertEquals(c[0] + "-" + c[1], c[2], picker.getDay());
        }
        // years outside 1900..this year are not offered
        picker.setYear(String.valueOf(thisYear + 1));
        // "2023" is the year left by the last case row, so an out-of-range year leaves the
        // previous one in place.
        assertEquals("2023", picker.getYear());
        // One below the minimum of 1900 is refused the same way.
        picker.setYear("1899");
        assertEquals("2023", picker.getYear());
        picker.setYear(String.valueOf(thisYear));
        assertEquals(String.valueOf(thisYear), picker.getYear());
        // another year keeps the chosen month and day
        picker.setYear("2023");
        picker.setMonth("03");
        picker.setDay("15");
        // Day 15 exists in March of every year, so the year change must not move month or day.
        picker.setYear("2020");
        assertEquals("03", picker.getMonth());
        assertEquals("15", picker.getDay());
    }

    @Test
    public void categoryMultiPickerReturnsTheTappedCategoriesAndRefusesMoreThanTen() {
        BizCategoryMultiPickerDialog dialog = CommonManager.getInstance().getDialogFactory().createSimpleDialog(activity);
        dialog.setDataProvider(CommonManager.getInstance().getBizCategoryManager());
        final List<String> confirmed = new ArrayList<>();
        dialog.setCallback(new BizCategoryMultiPickerDialog.Callback() {
            @Override public void onCancel() { }
            @Override public void onConfirm(List<BizCategory> list) { for (BizCategory c : list) confirmed.add(c.getName()); }
        });
        // Null presets nothing chosen.
        dialog.setSelectedItems(null);
        dialog.show();
        // nothing chosen: confirm keeps the dialog open with a hint
        dialog.findViewById(R.id.xw_mTVConfirm).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), activity.getString(R.string.xw_category_select_hint)));

        // a sub-category of the first group, then the whole second group
        ListView left = (ListView) dialog.findViewById(R.id.xw_mLVLeft);
        ListView right = (ListView) dialog.findViewById(R.id.xw_mLVRight);
        // Left row 0 then right row 1 picks a sub-category of the first group; left row 1 then
        // right row 0 picks the second group as a whole.
        left.performItemClick(null, 0, 0);
        right.performItemClick(null, 1, 1);
        left.performItemClick(null, 1, 1);
        right.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.xw_mTVConfirm).performClick();
        // The callback's names come back in tap order.
        assertEquals(Arrays.asList("中餐", "零售"), confirmed);

        // more than ten earlier choices are refused as a whole
        List<BizCategory> eleven = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            eleven.add(new BizCategory(i, "c" + i));
        }
        // Eleven presets exceed the limit of ten, so a toast appears and none of them is taken.
        dialog.setSelectedItems(eleven);
        assertNotNull(AppDriver.findText(ShadowToast.getLatestToast().getView(), "最多选择10个"));
        dialog.show();
        // With the refused presets nothing is chosen, so confirm keeps the dialog open and the
        // callback is not called again, leaving the two earlier names.
        dialog.findViewById(R.id.xw_mTVConfirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(2, confirmed.size());
    }
}
