/*
 * Edits a shop's basic details: takeout phone, working days, opening and closing times, offered
 * services and description. onCreate restores a ShopDetailInfoBean from the intent extras or the
 * saved state, fillFromBean shows its values, and confirm writes the widget state back into the
 * bean and returns it to the calling activity with RESULT_SAVE. Working days are packed into one
 * integer to which each chosen day adds a power of ten, and services are stored as a
 * comma-separated list of ShopServiceType values. The time pickers keep both the two-digit hour
 * and minute strings shown on screen and a millisecond timestamp on today's date. Each dialog is
 * built on first use and resynced to the current selection every time it opens.
 */
package com.xw.zeno.view.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.util.InputUtils;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.common.constant.ShopServiceType;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.MultiSelectDialog;
import com.xw.common.widget.dialog.TimePickerDialog;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 基本信息
 */
public class BaseInfoFragment extends BaseViewFragment implements View.OnClickListener {

    @InjectView(id = R.id.llet_take_out_phone)
    LeftLabelEditText takeOutPhone;
    @InjectView(id = R.id.lltv_workday)
    LeftLabelTextView workday;
    @InjectView(id = R.id.tv_open_time)
    TextView openTimeView;
    @InjectView(id = R.id.tv_close_time)
    TextView closeTimeView;
    @InjectView(id = R.id.lltv_provide_service)
    LeftLabelTextView provideServiceView;
    @InjectView(id = R.id.lltv_shop_description)
    LeftLabelTextView shopDescriptionView;

    /**
     * Cached in onCreate and used as the context for dialogs and ShopServiceType lookups.
     */
    private FragmentActivity activity;
    private MultiSelectDialog weekDialog;
    /**
     * Chosen working days, each with tag 10^i for day index i; null until set from the bean or the
     * dialog.
     */
    private List<ItemInfo> weekItems;
    private TimePickerDialog openTimePicker;
    /**
     * Stays 0 until the bean or the picker supplies a time; confirm writes it unchanged, including
     * 0.
     */
    private long openTimeMillis;
    // 营业开始时间时
    private String openHour = "09";
    // 营业开始时间分
    private String openMinute = "00";
    /**
     * Same rule as openTimeMillis, for the closing time.
     */
    private long closeTimeMillis;
    //营业结束时间时
    private String closeHour = "22";
    //营业结束时间分
    private String closeMinute = "00";
    private TimePickerDialog closeTimePicker;
    private MultiSelectDialog serviceDialog;
    /**
     * Chosen services tagged with their ShopServiceType value; confirm writes "" when this is null
     * or empty.
     */
    private List<ItemInfo> serviceItems;
    private ShopDetailInfoBean shopDetailInfo;
    /**
     * Full description text; confirm stores it as-is, so it may be null if never set.
     */
    private String description;

    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo, IDataFillable iDataFillable, Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean, Bundle bundle) {

    }

    @Override
    public void onViewInitialized(View view, Bundle bundle, Object o) {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getIntentBundle();
        if (bundle != null) {
            // The saved state is read after the intent, so a restored bean replaces the passed
            // one.
            shopDetailInfo = (ShopDetailInfoBean) bundle.getSerializable("ShopDetailInfoBean");
        }
        if (savedInstanceState != null) {
            shopDetailInfo = (ShopDetailInfoBean) savedInstanceState.getSerializable("ShopDetailInfoBean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ShopDetailInfoBean", shopDetailInfo);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_confirm);
        info.title("基本信息");
        info.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        return info;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_publish_base_info, null);
        initViews(view);
        bindClickListeners();
        // Runs after the listeners are bound; both steps need the views injected in initViews.
        fillFromBean();
        return view;
    }

    private void initViews(View view) {
        ViewInjector.inject(this, view);
        takeOutPhone.setMaxLength(13);
        // Only digits and hyphens can be typed, up to 13 characters.
        takeOutPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        workday.setMaxLines(1);
        provideServiceView.setMaxLines(1);
        shopDescriptionView.setMaxLines(1);
    }

    private void fillFromBean() {
        if (shopDetailInfo != null) {
            if (!TextUtils.isEmpty(shopDetailInfo.outSaleMobile)) {// 外卖电话
                takeOutPhone.setContentText(shopDetailInfo.outSaleMobile);
            }

            if (shopDetailInfo.operateWeek > 0) {// 营业日
                String[] weekArray = getResources().getStringArray(R.array.week);
                // Keeps the lowest seven decimal digits, one per weekday index 0 to 6.
                int day = shopDetailInfo.operateWeek % 10000000;
                weekItems = new ArrayList<>();
                // Walks from the highest digit down: a nonzero digit at 10^i selects weekArray[i],
                // and inserting at index 0 leaves the list in ascending day order. For example
                // 1010001 selects indices 6, then 4, then 0, giving [0, 4, 6].
                for (int i = 6; i >= 0; i--) {
                    if (day / (int) Math.pow(10, i) > 0) {
                        weekItems.add(0, new ItemInfo(weekArray[i], true, (int) Math.pow(10, i)));
                    }
                    // Removes the digit just tested so the next, lower power sees only the
                    // remaining digits; Math.pow returns a double, so the remainder is cast back
                    // to int.
                    day = (int) (day % (Math.pow(10, i)));
                }

                StringBuilder builder = new StringBuilder();
                for (ItemInfo itemInfo : weekItems) {
                    builder.append(itemInfo.name + " ");
                }
                workday.setContentText(builder.toString().trim());
            }

            if (shopDetailInfo.operateTimeBegin > 0) {// 营业开始时间
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(shopDetailInfo.operateTimeBegin);
                openTimeMillis = calendar.getTimeInMillis();
                // The stored timestamp is shown as local hour and minute padded to two digits, for
                // example 9:05 becomes "09" and "05", which is the form the time picker is later
                // given.
                openHour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) : String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                openMinute = calendar.get(Calendar.MINUTE) < 10 ? "0" + String.valueOf(calendar.get(Calendar.MINUTE)) : String.valueOf(calendar.get(Calendar.MINUTE));
                openTimeView.setText(openHour + " : " + openMinute);
            }

            if (shopDetailInfo.operateTimeEnd > 0) {//营业结束时间
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(shopDetailInfo.operateTimeEnd);
                closeTimeMillis = calendar.getTimeInMillis();
                closeHour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) : String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                closeMinute = calendar.get(Calendar.MINUTE) < 10 ? "0" + String.valueOf(calendar.get(Calendar.MINUTE)) : String.valueOf(calendar.get(Calendar.MINUTE));
                closeTimeView.setText(closeHour + " : " + closeMinute);
            }

            if (!TextUtils.isEmpty(shopDetailInfo.provideService)) {// 提供服务
                serviceItems = new ArrayList<>();
                // Each comma-separated part is parsed as a service value; a part that fails to
                // parse is skipped and its stack trace printed, so "1,x,3" yields two items.
                String[] serviceArray = shopDetailInfo.provideService.split(",");
                if (serviceArray != null && serviceArray.length > 0) {
                    for (String s : serviceArray) {
                        try {
                            serviceItems.add(new ItemInfo(ShopServiceType.getText(activity, Integer.parseInt(s)), true, Integer.parseInt(s)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The label lists the chosen names separated by spaces.
                StringBuilder builder = new StringBuilder();
                for (ItemInfo itemInfo : serviceItems) {
                    builder.append(itemInfo.name + " ");
                }
                provideServiceView.setContentText(builder.toString().trim());
            }

            if (!TextUtils.isEmpty(shopDetailInfo.description)) {// 店铺描述
                description = shopDetailInfo.description;
                shopDescriptionView.setContentText(description);
            }
        }
    }

    private void bindClickListeners() {
        workday.setOnClickListener(this);
        openTimeView.setOnClickListener(this);
        closeTimeView.setOnClickListener(this);
        provideServiceView.setOnClickListener(this);
        shopDescriptionView.setOnClickListener(this);
    }

    @Override
    protected boolean onNavigationClick(View v, int source) {

        boolean result;
        if (TitleBarItem.ID_12 == source) {// 确定
            if (shopDetailInfo == null) {
                shopDetailInfo = new ShopDetailInfoBean();
            }
            shopDetailInfo.outSaleMobile = takeOutPhone.getContent().trim();// 外卖电话

            // Rebuilt from scratch as the sum of the chosen tags; since each day adds a distinct
            // power of ten, tags 1, 100 and 1000000 sum to 1000101, the form fillFromBean decodes.
            shopDetailInfo.operateWeek = 0;// 营业日
            if (weekItems != null && !weekItems.isEmpty()) {
                for (ItemInfo itemInfo : weekItems) {
                    shopDetailInfo.operateWeek = shopDetailInfo.operateWeek + (Integer) itemInfo.tag;
                }
            }

            // Both times are written even when still 0.
            shopDetailInfo.operateTimeBegin = openTimeMillis;//营业开始时间
            shopDetailInfo.operateTimeEnd = closeTimeMillis;//营业结束时间

            if (serviceItems != null) {
                if (!serviceItems.isEmpty()) {
                    // Joins the tags with commas in list order, for example tags 2 and 5 give
                    // "2,5", the inverse of the split in fillFromBean.
                    for (int i = 0; i < serviceItems.size(); i++) {
                        if (i == 0) {
                            shopDetailInfo.provideService = String.valueOf(serviceItems.get(i).tag);
                        } else {
                            shopDetailInfo.provideService = shopDetailInfo.provideService + "," + serviceItems.get(i).tag;
                        }
                    }
                } else {
                    shopDetailInfo.provideService = "";
                }
            } else {
                shopDetailInfo.provideService = "";
            }
            shopDetailInfo.description = description;

            Intent data = new Intent();
            // Uses the same key onCreate reads, so the caller can pass the bean back in unchanged.
            data.putExtra("ShopDetailInfoBean", shopDetailInfo);
            getActivity().setResult(RequestCode.RESULT_SAVE, data);
            InputUtils.hideKeyboard(getActivity(), takeOutPhone);
            finishPage();
            result = true;
        } else {
            result = super.onNavigationClick(v, source);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == workday) {//营业日
            showWeekPicker();
        } else if (v == openTimeView) {//营业开始时间
            showOpenTimePicker();
        } else if (v == closeTimeView) {//营业结束时间
            showCloseTimePicker();
        } else if (v == shopDescriptionView) {//店铺描述
            // The editor is prefilled from the label's current content rather than from the
            // description field.
            PublishNavigator.getInstance().openEditDesc(
                    this,
                    "店铺描述",
                    "请填写店铺描述",
                    shopDescriptionView.getContent().trim(),
                    300,
                    0,
                    true);
        } else if (v == provideServiceView) {//提供服务
            showServicePicker();
        }
    }

    /**
     * 营业日
     */
    private void showWeekPicker() {
        if (weekDialog == null) {
            weekDialog = CommonManager.getInstance().getDialogFactory().createMultiSelectDialog(activity);
            weekDialog.setListener(new MultiSelectDialog.OnMultiSelectListener() {

                @Override
                public void onConfirm(List<ItemInfo> items) {
                    weekItems = items;

                    StringBuilder builder = new StringBuilder();
                    for (ItemInfo itemInfo : items) {
                        builder.append(itemInfo.name + " ");
                    }
                    workday.setContentText(builder.toString().trim());
                }
            });
            weekDialog.setListMaxHeight(298);
            String[] weekArray = getResources().getStringArray(R.array.week);
            List<ItemInfo> items = new ArrayList<ItemInfo>();
            // Option i gets tag 10^i, the same weight fillFromBean decodes and confirm sums.
            for (int i = 0; i < weekArray.length; i++) {
                ItemInfo itemInfo = new ItemInfo(weekArray[i], (int) Math.pow(10, i));
                items.add(itemInfo);
            }
            // Given the full option list built above, once, when the dialog is first created.
            weekDialog.setSelectedItems(items);
        }
        // Re-applied on every open so the dialog reflects weekItems, which may still be null.
        weekDialog.updateSelection(weekItems);
        weekDialog.show();
    }

    /**
     * 营业开始时间
     */
    private void showOpenTimePicker() {
        if (openTimePicker == null) {
            openTimePicker = CommonManager.getInstance().getDialogFactory().createTimePickerDialog(getActivity());
            openTimePicker.setMinuteCyclic(false);
            // Minutes step in 30-minute intervals and do not wrap around.
            openTimePicker.setMinuteGap(30);
            openTimePicker.setListener(new TimePickerDialog.Callback() {

                @Override
                public void onConfirm(String hour, String minute) {
                    Calendar calendar2 = Calendar.getInstance();
                    GregorianCalendar calendar = new GregorianCalendar();
                    // The chosen hour and minute are set on today's date; the calendar starts at
                    // the current moment, so its seconds and milliseconds remain those of now.
                    calendar.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hour), Integer.parseInt(minute));
                    openTimeMillis = calendar.getTimeInMillis();
                    openHour = hour;
                    openMinute = minute;
                    openTimeView.setText(hour + " : " + minute);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The picker reopens at the last chosen time, or at the 09:00 default.
        openTimePicker.setHour(openHour);//hh时间格式02
        openTimePicker.setMinute(openMinute);//mm时间格式00
        openTimePicker.show();
    }

    /**
     * 营业结束时间
     */
    private void showCloseTimePicker() {
        if (closeTimePicker == null) {
            closeTimePicker = CommonManager.getInstance().getDialogFactory().createTimePickerDialog(getActivity());
            closeTimePicker.setMinuteCyclic(false);
            closeTimePicker.setMinuteGap(30);
            // Closing time may be picked up to hour 24.
            closeTimePicker.setMaxHour(24);
            closeTimePicker.setListener(new TimePickerDialog.Callback() {

                @Override
                public void onConfirm(String hour, String minute) {
                    Calendar calendar2 = Calendar.getInstance();
                    GregorianCalendar calendar = new GregorianCalendar();
                    // Hour 24 is stored as hour 0 of today's date, while the label keeps the
                    // picked text "24 : 00".
                    calendar.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE), Integer.parseInt(hour) == 24 ? 00 : Integer.parseInt(hour), Integer.parseInt(minute));
                    closeTimeMillis = calendar.getTimeInMillis();
                    closeHour = hour;
                    closeMinute = minute;
                    closeTimeView.setText(hour + " : " + minute);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        closeTimePicker.setHour(closeHour);//hh时间格式02
        closeTimePicker.setMinute(closeMinute);//mm时间格式00
        closeTimePicker.show();
    }

    /**
     * 提供服务
     */
    private void showServicePicker() {
        if (serviceDialog == null) {
            serviceDialog = CommonManager.getInstance().getDialogFactory().createMultiSelectDialog(activity);
            serviceDialog.setListener(new MultiSelectDialog.OnMultiSelectListener() {

                @Override
                public void onConfirm(List<ItemInfo> items) {
                    serviceItems = items;

                    StringBuilder builder = new StringBuilder();
                    for (ItemInfo itemInfo : items) {
                        builder.append(itemInfo.name + " ");
                    }
                    provideServiceView.setContentText(builder.toString().trim());
                }
            });
            serviceDialog.setListMaxHeight(298);

            // Offers every ShopServiceType except Unknown, each tagged with its value.
            ShopServiceType[] serivceType = ShopServiceType.values();
            List<ItemInfo> items = new ArrayList<ItemInfo>();
            for (ShopServiceType serivce : serivceType) {
                if (!ShopServiceType.Unknown.equals(serivce))
                    items.add(new ItemInfo(ShopServiceType.getText(activity, serivce.getValue()), serivce.getValue()));
            }
            serviceDialog.setSelectedItems(items);
        }
        serviceDialog.updateSelection(serviceItems);
        serviceDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code is used here only by the description editor, so any OK result carrying
        // data replaces the description.
        if (RequestCode.REQUEST_EDIT_ITEM == requestCode) {
            if (RequestCode.RESULT_EDIT_OK == resultCode && data != null) {
                String desc = data.getStringExtra(ExtraKeys.descriptionKey);//店铺描述
                description = desc;
                // A null or empty result clears the label to "".
                shopDescriptionView.setContentText(TextUtils.isEmpty(desc) ? "" : desc);
            }
        }
    }
}
