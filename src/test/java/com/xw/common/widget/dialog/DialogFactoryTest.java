/*
 * Builds each dialog through the DialogFactory of the CommonManager singleton, configures it as a
 * screen would, and checks what it shows and what its listener receives. Listeners add their
 * arguments to got, so one list records the order of choices across a test. The helpers work on
 * the dialog's decor view. tap finds a view by its text and clicks it, find collects views of a
 * type depth-first, and pickRow clicks a row of the first ListView found. Both tap and pickRow
 * then drain the main looper.
 */
package com.xw.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.constant.StreetPositionType;
import com.xw.common.constant.StreetProximity;
import com.xw.common.manager.CommonManager;
import com.xw.common.manager.DialogFactory;
import com.xw.common.widget.ItemInfo;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each dialog the screens create through DialogFactory shows and hands the choice back to its caller, set up as the screens set it up. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    static {
        AppDriver.server();
    }

    private Activity activity;
    private DialogFactory factory;
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory = CommonManager.getInstance().getDialogFactory();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static void tap(Dialog d, String text) {
        View v = AppDriver.findText(root(d), text);
        // On failure, the message includes a dump of the whole view tree to show what text was
        // actually there.
        assertNotNull(text + " in\n" + AppDriver.dump(root(d)), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Visits a view before its children, in child order, so index 0 is the first match in layout
     * order. For example, the minimum field comes before the maximum field in the range dialog.
     */
    private static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    private static void pickRow(Dialog d, int position) {
        ListView list = find(root(d), ListView.class, new ArrayList<>()).get(0);
        // The row view comes from the list's own adapter, and the position is passed as the id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageAndConfirmDialogsReportTheButtonTapped() {
        MessageDialog upgrade = factory.createMessageDialog(activity);
        upgrade.setButtons("取消", "设置");
        upgrade.setMessage("请打开通知");
        upgrade.setTitle("提示");
        upgrade.setOnButtonClickListener((d, which) -> got.add(which));
        upgrade.show();
        assertNotNull(AppDriver.findText(root(upgrade), "请打开通知"));
        assertTrue(AppDriver.findText(root(upgrade), "提示").isShown());
        // The second button, 设置, is reported as BUTTON_NEGATIVE, as the expected list at the end
        // of this test shows.
        tap(upgrade, "设置");
        assertFalse(upgrade.isShowing());

        MerchantConfirmDialog logout = factory.createConfirmDialog(activity);
        logout.setMessage("确定退出？");
        logout.setButtons("是", "否");
        logout.setListener((d, which) -> got.add(which));
        logout.show();
        // The confirm dialog's first button, 是, is reported as BUTTON_POSITIVE.
        tap(logout, "是");
        assertFalse(logout.isShowing());
        assertEquals(Arrays.<Object>asList(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), got);
    }

    @Test
    public void callPhoneDialogDialsWithTheButtonTheScreenListensFor() {
        CallPhoneDialog dialog = factory.createCallPhoneDialog(activity, false);
        dialog.setOnButtonClickListener((d, which) -> got.add(which));
        dialog.setMessage("联系客服");
        dialog.setPhone("400-800-0000");
        dialog.show();
        assertNotNull(AppDriver.findText(root(dialog), "400-800-0000"));
        // MineFragment dials on BUTTON_NEGATIVE
        tap(dialog, "拨打");
        assertEquals(Arrays.<Object>asList(DialogInterface.BUTTON_NEGATIVE), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSelectMarksTheCurrentChoiceAndReturnsTheTappedRow() {
        BottomSelectDialog dialog = factory.createCheckDialog(activity, false, false);
        List<ItemInfo> items = new ArrayList<>(Arrays.asList(new ItemInfo("男", 1), new ItemInfo("女", 2)));
        dialog.setItems(items);
        dialog.setOnItemSelectListener((d, pos, id, item) -> got.add(item.tag));
        // The current choice is a separate ItemInfo with the same name and tag, yet it marks the
        // matching row, so the match is by value and not by identity.
        dialog.show(new ItemInfo("女", 2));
        assertTrue(dialog.isShowing());
        assertTrue(items.get(1).isSelected);
        assertFalse(items.get(0).isSelected);
        pickRow(dialog, 0);
        // The listener receives the tapped row's tag, 1 for the first row, and the dialog closes
        // itself.
        assertEquals(Arrays.<Object>asList(1), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputSelectReturnsARowOrTheTypedValue() {
        InputSelectDialog dialog = factory.createAlertDialog(activity, true, true);
        dialog.setOnItemSelectListener((d, pos, id, item) -> got.add(item.name));
        dialog.setOnConfirmListener((d, text) -> got.add("input:" + text));
        dialog.setHint("自定义");
        dialog.setMaxLength(20);
        dialog.setItems(new ArrayList<>(Arrays.asList(new ItemInfo("1月租金", "1月租金"), new ItemInfo("2月租金", "2月租金"))));
        dialog.showWithSelection(null);
        // Picking row 1 reports its name at once, without a confirm.
        pickRow(dialog, 1);
        dialog.showWithSelection(new ItemInfo("2月租金", "2月租金"));
        // The typed value has spaces around it, and the confirm listener receives it trimmed.
        find(root(dialog), EditText.class, new ArrayList<>()).get(0).setText(" 半年租金 ");
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals(Arrays.<Object>asList("2月租金", "input:半年租金"), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiSelectReturnsEveryTickedRow() {
        MultiSelectDialog dialog = factory.createMultiSelectDialog(activity);
        dialog.setListener(selected -> { for (ItemInfo i : selected) got.add(i.name); });
        dialog.setListMaxHeight(298);
        dialog.setSelectedItems(new ArrayList<>(Arrays.asList(new ItemInfo("周一", 1), new ItemInfo("周二", 10), new ItemInfo("周三", 100))));
        ItemInfo chosenBefore = new ItemInfo("周二", 10);
        chosenBefore.isSelected = true;
        // The earlier choice is a separate object marked selected, and only its name and tag match
        // the second row. That row ends up ticked even though it is never tapped.
        dialog.updateSelection(new ArrayList<>(Arrays.asList(chosenBefore)));
        dialog.show();
        pickRow(dialog, 2);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirm returns the ticked rows in list order: 周二 from the earlier selection, then 周三
        // tapped at position 2.
        assertEquals(Arrays.<Object>asList("周二", "周三"), got);
    }

    @Test
    public void titleConfirmListReturnsTheTappedCategory() {
        TitleConfirmListDialog dialog = factory.createTitleConfirmListDialog(activity, true);
        dialog.setTitleAndSubTitleVisible(true, false);
        dialog.setConfirmVisible(false);
        dialog.setCloseVisible(false);
        dialog.setTitle("请选择信息分类");
        dialog.setItems(new ArrayList<>(Arrays.asList(new ItemInfo("商铺", 1), new ItemInfo("写字楼", 2))));
        dialog.setOnItemSelectListener((d, pos, id, item) -> got.add(item.tag));
        dialog.show();
        assertNotNull(AppDriver.findText(root(dialog), "请选择信息分类"));
        // With the confirm button hidden, tapping the second category reports its tag, 2, straight
        // away.
        pickRow(dialog, 1);
        assertEquals(Arrays.<Object>asList(2), got);
    }

    @Test
    public void rangeSelectReturnsARowOrAValidatedRange() {
        RangeSelectDialog dialog = factory.createRangeSelectDialog(activity, true, true);
        dialog.setItems(new ArrayList<>(Arrays.asList(new ItemInfo("不限", 0), new ItemInfo("20-50平米", 2))));
        dialog.setOnItemSelectListener((d, pos, id, item) -> got.add(item.name));
        dialog.setOnConfirmListener(new RangeSelectDialog.RangeConfirmListener() {
            // Rejects a range whose minimum is not below its maximum. Double.valueOf throws on
            // text that is not a number.
            @Override public boolean validate(DialogInterface d, String min, String max) { return Double.valueOf(min) < Double.valueOf(max); }
            @Override public void onConfirm(DialogInterface d, String min, String max) { got.add(min + "~" + max); }
        });
        dialog.showWithSelection(null);
        pickRow(dialog, 1);
        dialog.showWithSelection(null);
        List<EditText> edits = find(root(dialog), EditText.class, new ArrayList<>());
        edits.get(0).setText("80");
        edits.get(1).setText("30");
        dialog.findViewById(R.id.tv_commit).performClick();
        // 80 to 30 fails validate, so the dialog stays open and nothing is added to got.
        assertTrue(dialog.isShowing());
        edits.get(1).setText("120");
        dialog.findViewById(R.id.tv_commit).performClick();
        // 80 to 120 passes validate and is reported as min~max, after the earlier row pick.
        assertEquals(Arrays.<Object>asList("20-50平米", "80~120"), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateAndTimePickersReturnTheWheelsValues() {
        DatePickerDialog date = factory.createDateDialog(activity);
        date.setListener(new DatePickerDialog.Callback() {
            @Override public void onCancel() { got.add("cancel"); }
            @Override public void onConfirm(String y, String m, String d) { got.add(y + "-" + m + "-" + d); }
        });
        date.show();
        // The date is set after show. 2020-02-29 is a leap day, so the day wheel must accept 29
        // for that year and month.
        date.setYear("2020");
        date.setMonth("02");
        date.setDay("29");
        tap(date, "确定");
        TimePickerDialog time = factory.createTimePickerDialog(activity);
        time.setMinuteCyclic(false);
        time.setMinuteGap(30);
        time.setMaxHour(24);
        time.setListener(new TimePickerDialog.Callback() {
            @Override public void onCancel() { got.add("cancel"); }
            @Override public void onConfirm(String h, String m) { got.add(h + ":" + m); }
        });
        // Unlike the date, hour and minute are set before show and survive the showing.
        time.setHour("09");
        time.setMinute("30");
        time.show();
        tap(time, "确定");
        // the close time may be 24, and 24 offers only :00
        time.setHour("24");
        time.setMinute("30");
        time.show();
        tap(time, "确定");
        assertEquals(Arrays.<Object>asList("2020-02-29", "09:30", "24:00"), got);
    }

    @Test
    public void areaDistrictPickerReturnsTheChosenCityAndArea() {
        AreaDistrictPickerDialog dialog = factory.createAreaDistrictPickerDialog(activity);
        dialog.setShowAllCity(true);
        dialog.setShowAllArea(true);
        dialog.setCurrentCity(4403);
        dialog.setListener(new AreaDistrictPickerDialog.Callback() {
            @Override public void onCancel() { got.add("cancel"); }
            @Override public void onConfirm(District l, District r) { got.add(l.getName() + "/" + r.getName()); }
        });
        dialog.show();
        List<WheelView> wheels = find(root(dialog), WheelView.class, new ArrayList<>());
        wheels.get(0).setCurrentItem(1);
        // Each wheel's value is read back from the picker right after that wheel moves, so the
        // expected names follow whatever district data is loaded.
        District area = dialog.getPicker().getLeftCurrentValue();
        wheels.get(1).setCurrentItem(1);
        District street = dialog.getPicker().getRightCurrentValue();
        tap(dialog, "确定");
        assertEquals(Arrays.<Object>asList(area.getName() + "/" + street.getName()), got);
    }

    @Test
    public void bizCategoryPickerReturnsTheChosenCategoryPair() {
        BizCategoryPickerDialog dialog = factory.createPickerDialog(activity);
        dialog.setDataProvider(CommonManager.getInstance().getBizCategoryManager());
        dialog.setListener(new BizCategoryPickerDialog.Callback() {
            @Override public void onCancel() { got.add("cancel"); }
            @Override public void onConfirm(BizCategory sup, BizCategory sub) { got.add(sup.getName() + "/" + sub.getName()); }
        });
        dialog.setShowAllSuper(true);
        dialog.setShowAllSub(true);
        dialog.show();
        List<WheelView> wheels = find(root(dialog), WheelView.class, new ArrayList<>());
        wheels.get(0).setCurrentItem(1);
        wheels.get(1).setCurrentItem(1);
        // Both values are read after both wheels have moved, so the pair matches what confirm
        // reports.
        BizCategory sup = dialog.getPicker().getSuperCurrentValue();
        BizCategory sub = dialog.getPicker().getSubCurrentValue();
        // Here the confirm button is clicked by its id rather than by its text.
        dialog.findViewById(R.id.xw_bizcategory_dialog_confirm).performClick();
        assertEquals(Arrays.<Object>asList(sup.getName() + "/" + sub.getName()), got);
    }

    @Test
    public void streetAttributeWheelsReturnPositionAndProximity() {
        // This dialog takes its result listener at creation instead of through a setter.
        TwoLineWheelDialog dialog = factory.createStreetAttributeDialog(activity, new TwoLineWheelDialog.OnWheelResultListener<Object>() {
            @Override public void onCancel() { got.add("cancel"); }
            @Override public void onConfirm(Object left, Object right) { got.add(left); got.add(right); }
        });
        dialog.show();
        List<WheelView> wheels = find(root(dialog), WheelView.class, new ArrayList<>());
        wheels.get(1).setCurrentItem(1);
        tap(dialog, "确定");
        // Only the second wheel moves, to index 1, yet the expected pair is position entry 1 and
        // proximity entry 2. This pins down how the wheels' indexes map onto the two enums.
        assertEquals(Arrays.<Object>asList(StreetPositionType.values()[1], StreetProximity.values()[2]), got);
    }
}
