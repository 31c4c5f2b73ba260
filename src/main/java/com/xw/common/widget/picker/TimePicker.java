/*
 * Shows a two-wheel picker, with zero-padded hours from minHour to maxHour on the left and minutes
 * in steps of minuteGap on the right. initView opens both wheels on the current time. A shared
 * change listener stores each wheel's index in hour or minute and rebuilds the minute wheel
 * whenever the hour moves. The adapters show suffixed text and highlight the row whose index
 * equals the stored one. getHour, getMinute and the select methods work with the plain two-digit
 * text.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.view.CustomToast;
import com.xw.common.AppResources;
import com.xw.common.adapter.GenericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class TimePicker extends RelativeLayout {

    /**
     * 小时选择器
     */
    private WheelView hourWheel;

    /**
     * 分钟选择器
     */
    private WheelView minuteWheel;

    /**
     * 小时选择器适配器
     */
    private HourAdapter hourAdapter;

    /**
     * 分钟选择器适配器
     */
    private MinuteAdapter minuteAdapter;

    /**
     * 分钟的列表
     */
    private List<String> minuteList;

    /**
     * Size given to TextView.setTextSize for unselected rows. Like the other style setters,
     * changing it only takes effect when rows are next configured.
     */
    private int textSize = 16;

    private int textColor = 0xffaaaaaa;

    private int currentTextSize = 16;

    /**
     * ARGB colour of the row whose index matches hour or minute.
     */
    private int currentTextColor = 0xff333333;

    /**
     * 选择器的小时下标
     */
    private int hour = 0;

    /**
     * 选择器的分钟下标
     */
    private int minute = 0;

    /**
     * 最小的小时
     */
    private int minHour = 0;

    /**
     * 最大小时
     */
    private int maxHour = 0;

    /**
     * 小时是否循环
     */
    private boolean hourCyclic = false;

    /**
     * 分钟是否循环
     */
    private boolean minuteCyclic = true;

    /**
     * 分钟间隔
     */
    private int minuteGap = 0;

    /**
     * Each constructor calls initView, so both wheels start on the current time.
     */
    public TimePicker(Context context) {
        super(context);
        initView();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public int getMinHour() {
        return minHour;
    }

    /**
     * 设置最小小时
     */
    public void setMinHour(int minHour) {
        this.minHour = minHour;
        // The stored index hour is kept, not the hour value. With index 10, setting minHour to 8
        // makes the wheel select 18.
        refreshHours(minHour, maxHour, hour);
    }

    public int getMaxHour() {
        return maxHour;
    }

    /**
     * 设置最大小时
     */
    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
        // A maxHour of 24 adds an hour for which the change listener offers only the minute 00.
        refreshHours(minHour, maxHour, hour);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getCurrentTextSize() {
        return currentTextSize;
    }

    public void setCurrentTextSize(int currentTextSize) {
        this.currentTextSize = currentTextSize;
    }

    public int getCurrentTextColor() {
        return currentTextColor;
    }

    public void setCurrentTextColor(int currentTextColor) {
        this.currentTextColor = currentTextColor;
    }

    /**
     * 获取选择的小时
     */
    public String getHour() {
        if (hourAdapter != null) {
            // Returns the two-digit text without the suffix shown on the wheel: a row displayed as
            // 08时 gives "08". Empty text shows a short toast and returns null.
            if (TextUtils.isEmpty(hourAdapter.getHourName(hourWheel.getCurrentItem()))) {
                CustomToast.getInstance().showShort("请选择时间");
                return null;
            }
            return hourAdapter.getHourName(hourWheel.getCurrentItem()).toString();
        }
        return null;
    }

    public boolean selectHour(String selectedHour) {
        // Matches the exact two-digit text, so "8" finds nothing while "08" selects that row.
        // Returns false when no row matches.
        if (TextUtils.isEmpty(selectedHour) || hourAdapter == null) return false;
        for (int i = 0, count = hourAdapter.getItemsCount(); i < count; i++) {
            if (hourAdapter.getHourName(i).toString().equals(selectedHour)) {
                hourWheel.setCurrentItem(i);
                // Stored as the wheel index that HourAdapter compares with when highlighting.
                hour = hourWheel.getCurrentItem();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取选择的分钟
     */
    public String getMinute() {
        if (minuteAdapter != null) {
            // Same rule as getHour: returns the plain two-digit minute, or null after a toast when
            // the text is empty.
            if (TextUtils.isEmpty(minuteAdapter.getMinuteName(minuteWheel.getCurrentItem()))) {
                CustomToast.getInstance().showShort("请选择时间");
                return null;
            }
            return minuteAdapter.getMinuteName(minuteWheel.getCurrentItem()).toString();
        }
        return null;
    }

    public boolean selectMinute(String selectedMinute) {
        if (TextUtils.isEmpty(selectedMinute) || minuteAdapter == null) return false;
        for (int i = 0, count = minuteAdapter.getItemsCount(); i < count; i++) {
            // Matches the listed text, so with a gap of 15 only 00, 15, 30 or 45 can be selected.
            if (minuteAdapter.getMinuteName(i).toString().equals(selectedMinute)) {
                minuteWheel.setCurrentItem(i);
                minute = minuteWheel.getCurrentItem();
                return true;
            }
        }
        return false;
    }

    /**
     * 设置小时是否循环
     */
    public void setHourCyclic(boolean hourCyclic) {
        this.hourCyclic = hourCyclic;
        hourWheel.setCyclic(hourCyclic);
        hourWheel.invalidateWheel(true);
    }

    /**
     * 设置分钟是否循环
     */
    public void setMinuteCyclic(boolean monthCyclic) {
        this.minuteCyclic = monthCyclic;
        minuteWheel.setCyclic(monthCyclic);
        minuteWheel.invalidateWheel(true);
    }

    private void initView() {
        inflate(getContext(), AppResources.LayoutResources.xw_view_two_line_picker, this);
        hourWheel = (WheelView) findViewById(AppResources.IdResources.xw_mWVLeft);
        minuteWheel = (WheelView) findViewById(AppResources.IdResources.xw_mWVRight);

        // 小时
        minHour = 0;
        // With the default range starting at 0, the hour index equals the hour of the day.
        maxHour = 23;

        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23. Used as an index, it points at the matching hour only
        // while minHour is 0.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        refreshHours(minHour, maxHour, hour);


        // 分钟
        minuteGap = 1;
        // With a gap of 1 the minute index equals the minute, so the current minute is selected.
        minute = calendar.get(Calendar.MINUTE);
        refreshMinutes(minuteGap, minute);

        kankan.wheel.widget.OnWheelChangedListener listener = new kankan.wheel.widget.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == hourWheel) {
                    // hour and minute hold wheel indexes, not clock values.
                    hour = newValue;
                    // The hour is minHour plus the index, so hour 24 exists only when maxHour is
                    // 24. That hour offers only "00", since 60 / 60 gives a single item.
                    if (minHour + newValue == 24) {
                        refreshMinutes(60, 0);
                    } else {
                        // Rebuilding with minuteGap restores the full minute list after leaving
                        // hour 24, keeping the stored minute index.
                        refreshMinutes(minuteGap, minute);
                    }
                } else if (wheel == minuteWheel) {
                    minute = newValue;
                }

                // Redrawing lets the adapters run configureItem again, so the highlight follows
                // the new index.
                wheel.invalidateWheel(true);
            }
        };

        hourWheel.addChangingListener(listener);
        minuteWheel.addChangingListener(listener);
    }

    private void refreshHours(int minHour, int maxHour, int hour) {
        // A new adapter is built on every call. The wheel is placed on index hour before the
        // looping and look settings are applied again.
        hourAdapter = new HourAdapter(getContext(), minHour, maxHour);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hour);
        hourWheel.setVisibleItems(3);
        hourWheel.setCyclic(hourCyclic);
        hourWheel.invalidateWheel(true);
        hourWheel.setWheelBackground(AppResources.DrawableRes.wheel_bg_light);
        hourWheel.setWheelForeground(AppResources.DrawableRes.wheel_val_light);
        hourWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
    }

    private void refreshMinutes(int minuteGap, int minute) {
        minuteList = new ArrayList<>();
        // Produces 60 / minuteGap entries of i * minuteGap, padded to two digits. A gap of 15
        // gives 00, 15, 30, 45; a gap of 7 gives eight entries, 00 to 49. A gap of 0 makes the
        // division throw ArithmeticException, and a gap above 60 leaves the list empty.
        for (int i = 0; i < (60 / minuteGap); i++) {
            String itemname = ((i * minuteGap) < 10 ? ("0" + (i * minuteGap)) : ("" + (i * minuteGap)));
            minuteList.add(itemname);
        }
        minuteAdapter = new MinuteAdapter(getContext(), minuteList);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setCyclic(minuteCyclic);
        minuteWheel.setWheelBackground(AppResources.DrawableRes.wheel_bg_light);
        minuteWheel.setWheelForeground(AppResources.DrawableRes.wheel_val_light);
        minuteWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
        // minute is a position in the new list, not a minute value.
        minuteWheel.setCurrentItem(minute);
        minuteWheel.invalidateWheel(true);
    }

    /**
     * 设置分钟间隔
     */
    public void setMinutGap(int minuteGap) {
        this.minuteGap = minuteGap;
        // The rebuilt wheel is placed on index 0, the entry 00.
        refreshMinutes(minuteGap, 0);
    }

    /**
     * 生成小时选择器文本
     */
    private class HourAdapter extends kankan.wheel.widget.adapters.NumericWheelAdapter {
        /**
         * Index of the row most recently requested through getItem; configureItem compares it with
         * hour.
         */
        int currentIndex;

        /**
         * HourAdapter构造函数
         */
        public HourAdapter(Context context, int minHour, int maxHour) {
            // The %02d format pads hours to two digits, so getHourName gives "08", while
            // getItemText adds 时 for display.
            super(context, minHour, maxHour, "%02d");
        }

        @Override
        protected void configureItem(int position, TextView itemTextView) {
            itemTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemTextView.setLines(1);
            if ((currentIndex) == hour) {
                itemTextView.setTextColor(currentTextColor);
                itemTextView.setTextSize(currentTextSize);
            } else {
                itemTextView.setTextColor(textColor);
                itemTextView.setTextSize(textSize);
            }
            // Padding here is given in raw pixels.
            itemTextView.setPadding(10, 15, 10, 15);
            itemTextView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentIndex = index;
            return super.getItem(index, convertView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            String s = (String) super.getItemText(index);
            // Empty text becomes null. Otherwise the hour gets the 时 suffix, which appears only on
            // screen.
            return TextUtils.isEmpty(s) ? null : (s + "时");
        }

        public String getHourName(int index) {
            // Returns the unsuffixed two-digit text that getHour and selectHour compare against.
            return (String) super.getItemText(index);
        }
    }


    private class MinuteAdapter extends GenericWheelAdapter<String> {

        /**
         * 默认文本构造器
         *
         * @param context Context
         * @param items   Items to be displayed
         */
        public MinuteAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        protected void configureItem(int position, TextView itemTextView) {
            itemTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemTextView.setLines(1);
            // currentItemIndex comes from GenericWheelAdapter and is compared with the stored
            // minute index.
            if (currentItemIndex == minute) {
                itemTextView.setTextColor(currentTextColor);
                itemTextView.setTextSize(currentTextSize);
            } else {
                itemTextView.setTextColor(textColor);
                itemTextView.setTextSize(textSize);
            }
            itemTextView.setPadding(10, 15, 10, 15);
            itemTextView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Adds 分 for display only; getMinuteName returns the plain two-digit text.
            return items != null ? items.get(index) + "分" : null;
        }

        public String getMinuteName(int index) {
            return items != null ? items.get(index) : null;
        }
    }
}
