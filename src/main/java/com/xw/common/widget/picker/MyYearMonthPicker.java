/*
 * Shows a two-wheel picker, with years on the left wheel and month numbers for the chosen year on
 * the right. refreshYears works out the year bounds and puts the year wheel on the current year.
 * It then rebuilds the month wheel through refreshMonths, which limits the months to the range
 * allowed for that year. yearIndex and monthIndex hold the wheel positions shared by the change
 * listener and both adapters; each adapter's configureItem draws the matching row with the
 * current* size and colour. getYear and getMonth read the selected rows back as text.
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

import com.xw.base.util.DisplayUtil;
import com.xw.common.AppResources;
import com.xw.common.adapter.GenericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * Title: YearMonthPicker<br>
 * Description: 年月日期选择器控件<br>
 */
public class MyYearMonthPicker extends RelativeLayout {

    /**
     * 年份选择器
     */
    private WheelView yearWheel;

    /**
     * 月份选择器
     */
    private WheelView monthWheel;

    /**
     * 年份选择器适配器
     */
    private YearAdapter yearAdapter;

    /**
     * 月份选择器适配器
     */
    private MonthAdapter monthAdapter;

    /**
     * 月的列表
     */
    private List<String> monthList;

    // 开始日期
    private int firstMonth;

    /**
     * Size given to TextView.setTextSize for rows other than the selected one. The setters below
     * only store values, so a change appears when rows are next configured.
     */
    private int textSize = 16;

    /**
     * ARGB colour for unselected rows, paired with textSize.
     */
    private int textColor = 0xffaaaaaa;

    /**
     * This size and the colour below are used for the row whose index equals yearIndex or
     * monthIndex.
     */
    private int currentTextSize = 16;

    private int currentTextColor = 0xff333333;

    /**
     * 选择器的年份下标
     */
    private int yearIndex = 0;

    /**
     * 选择器的月份下标
     */
    private int monthIndex = 0;

    /**
     * 最小的年份
     */
    private int minYear = 0;

    /**
     * 最大的年份
     */
    private int maxYear = 0;


    /**
     * 年份是否循环
     */
    private boolean yearCyclic = false;

    /**
     * 月份是否循环
     */
    private boolean monthCyclic = true; 
    /**
     * 最小的年月份
     */
    private int minYearMonth = 0; // 最小的年份月份ex:201608
    /**
     * 最大的年月份
     */
    private int maxYearMonth = 0; // 最大的年份月份ex:201608


    /**
     * Each constructor calls initView, so both wheels and adapters exist as soon as the view is
     * built.
     */
    public MyYearMonthPicker(Context context) {
        super(context);
        initView();
    }

    public MyYearMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyYearMonthPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public int getMinYear() {
        return minYear;
    }

    /**
     * 设置最小年份
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
        // Rebuilding moves the selection back to the current year and month, not the previously
        // chosen ones. A minYear of 0 falls back to the current year minus 100.
        refreshYears();
    }

    public int getMaxYear() {
        return maxYear;
    }

    /**
     * 设置最大年份
     */
    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        // A maxYear of 0, or one below minYear, is replaced by minYear + 200 inside refreshYears.
        refreshYears();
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
     * 获取选择的年份
     */
    public String getYear() {
        // Returns the plain number text of the selected year, counted from minYear: index 100
        // gives minYear + 100. Returns null only while yearAdapter is unset.
        return yearAdapter != null ? yearAdapter.getYearName(yearWheel.getCurrentItem()).toString() : null;
    }

    /**
     * 获取选择的月份
     */
    public String getMonth() {
        // Returns the month number without zero padding, such as "8", read from monthList. The
        // first allowed month of the year sits at index 0.
        return monthAdapter != null ? monthAdapter.getMonthName(monthWheel.getCurrentItem()).toString() : null;
    }

    /**
     * 设置年份是否循环
     */
    public void setYearCyclic(boolean yearCyclic) {
        this.yearCyclic = yearCyclic;
        yearWheel.setCyclic(yearCyclic);
        yearWheel.invalidateWheel(true);
    }

    /**
     * 设置月份是否循环
     */
    public void setMonthCyclic(boolean monthCyclic) {
        // refreshMonths calls this on every rebuild and picks the mode from the month count. A
        // value set here therefore lasts only until the year changes or the years are refreshed.
        this.monthCyclic = monthCyclic;
        monthWheel.setCyclic(monthCyclic);
        monthWheel.invalidateWheel(true);
    }


    private void initView() {
        // The inflated layout must hold the xw_mWVLeft and xw_mWVRight views; the casts below
        // expect both to be WheelView.
        inflate(getContext(), AppResources.LayoutResources.xw_view_two_line_picker, this);
        yearWheel = (WheelView) findViewById(AppResources.IdResources.xw_mWVLeft);
        monthWheel = (WheelView) findViewById(AppResources.IdResources.xw_mWVRight);

        // 年
        refreshYears();
        // refreshYears has already set the year adapter and position; the calls below add display
        // settings it does not apply.
        yearWheel.setVisibleItems(3);
        yearWheel.setCyclic(yearCyclic);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.setWheelBackground(AppResources.DrawableRes.wheel_bg_light);
        yearWheel.setWheelForeground(AppResources.DrawableRes.wheel_val_light);
        yearWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);

        // 月
        monthIndex += firstMonth;
        // refreshYears left monthIndex as a zero-based position. Adding firstMonth just above
        // turns it back into a month number, which refreshMonths expects; refreshMonths then
        // clamps it and converts it to a position again.
        refreshMonths();
        // A new adapter is needed because refreshMonths replaces monthList with a new list object.
        monthAdapter = new MonthAdapter(getContext(), monthList);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setVisibleItems(3);
        monthWheel.setCyclic(monthCyclic);
        monthWheel.setWheelBackground(AppResources.DrawableRes.wheel_bg_light);
        monthWheel.setWheelForeground(AppResources.DrawableRes.wheel_val_light);
        monthWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
        monthWheel.setCurrentItem(monthIndex);

        // One listener serves both wheels and tells them apart by reference.
        kankan.wheel.widget.OnWheelChangedListener listener = new kankan.wheel.widget.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == yearWheel) {
                    yearIndex = newValue;
                    // Setting the month number to 1 lets refreshMonths clamp it up to firstMonth.
                    // After a year change the month wheel therefore lands on that year's first
                    // allowed month, at position 0.
                    monthIndex = 1;//重置月份为1月
                    refreshMonths();
                    // The month list was rebuilt for the new year, so the wheel gets a fresh
                    // adapter over it.
                    monthAdapter = new MonthAdapter(getContext(), monthList);
                    monthWheel.setViewAdapter(monthAdapter);
                    monthWheel.setCurrentItem(monthIndex);
                } else if (wheel == monthWheel) {
                    // Stored as the wheel position, which MonthAdapter compares with to highlight
                    // the row.
                    monthIndex = newValue;
                }

                // Redrawing lets the adapters run configureItem again, so the highlight follows
                // the new position.
                wheel.invalidateWheel(true);
            }
        };

        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
    }

    // 年
    private void refreshYears() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // minYearMonth and maxYearMonth are YYYYMM integers: dividing by 100 keeps the year part,
        // and 0 means no such bound.
        if (minYearMonth != 0) minYear = (minYearMonth / 100);
        if (maxYearMonth != 0) maxYear = (maxYearMonth / 100);
        // With no bounds, the range runs from the current year minus 100 up to minYear + 200. That
        // gives 201 entries, with the current year at index 100.
        if (minYear == 0) minYear = currentYear - 100;
        if (maxYear == 0) {
            maxYear = minYear + 200;
        } else if (maxYear < minYear) {
            maxYear = minYear + 200;
        }
        // The year wheel opens on the current year, stored as its offset from minYear.
        yearIndex = currentYear - minYear;
        yearAdapter = new YearAdapter(getContext(), minYear, maxYear);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.invalidateWheel(true);
        // Calendar.MONTH counts from 0, so adding 1 gives a month number from 1 to 12.
        // refreshMonths then clamps it to the year's range and converts it to a list position.
        monthIndex = calendar.get(Calendar.MONTH) + 1;
        refreshMonths();
        monthAdapter = new MonthAdapter(getContext(), monthList);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.invalidate();
    }

    // 月
    private void refreshMonths() {
        // Builds the month numbers for the selected year, yearIndex + minYear. On entry monthIndex
        // must hold a month number; on exit it holds a zero-based position in monthList, and
        // firstMonth holds the number at position 0.
        monthList = new ArrayList<String>();
        firstMonth = 1;
        // With minYearMonth at 0 the quotient is 0, which matches no positive year, so every month
        // from 1 is kept.
        if (minYearMonth / 100 == yearIndex + minYear) {
            firstMonth = minYearMonth % 100;
        }
        int maxMonth = 12;
        // A bound such as YYYY08 limits year YYYY to months 8 to 12 when it is the minimum, or to
        // months 1 to 8 when it is the maximum.
        if (maxYearMonth / 100 == yearIndex + minYear) {
            maxMonth = maxYearMonth % 100;
        }
        for (int i = firstMonth; i <= maxMonth; i++) {
            String itemname = i + "";
            monthList.add(itemname);
        }
        // For a list of 8 to 12, month number 3 is raised to 8 and ends as position 0, while 10
        // ends as position 2.
        if (monthIndex < firstMonth) {
            monthIndex = firstMonth;
        } else if (monthIndex > maxMonth) {
            monthIndex = maxMonth;
        }
        monthIndex -= firstMonth;
        // The wheel loops only when more than four months are listed. For 8 to 12, 12 - 8 = 4, so
        // it loops; for 9 to 12 the difference is 3, so it does not.
        if (maxMonth - firstMonth > 3) {
            setMonthCyclic(true);
        } else {
            setMonthCyclic(false);
        }
    }


    /**
     * 生成日期选择器文本
     */
    private class YearAdapter extends kankan.wheel.widget.adapters.NumericWheelAdapter {
        /**
         * Index of the row most recently requested through getItem; configureItem compares it with
         * yearIndex to style that row.
         */
        int currentIndex;

        /**
         * YearAdapter构造函数
         */
        public YearAdapter(Context context, int minYear, int maxYear) {
            // NumericWheelAdapter lists every integer from minYear to maxYear, both ends included.
            super(context, minYear, maxYear);
        }

        @Override
        protected void configureItem(int position, TextView itemTextView) {
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setLines(1);
            itemTextView.setIncludeFontPadding(false);
            if (currentIndex == yearIndex) {
                itemTextView.setTextColor(currentTextColor);
                itemTextView.setTextSize(currentTextSize);
            } else {
                itemTextView.setTextColor(textColor);
                itemTextView.setTextSize(textSize);
            }
            // Padding is converted from dp through DisplayUtil.dpToPx.
            itemTextView.setPadding(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F));
            itemTextView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // The index is stored before the superclass builds the row, so configureItem can
            // compare it with yearIndex.
            currentIndex = index;
            return super.getItem(index, convertView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Empty text is turned into null instead of an empty string.
            String s = (String) super.getItemText(index);
            return TextUtils.isEmpty(s) ? null : s;
        }

        public String getYearName(int index) {
            // Unlike getItemText, returns the superclass text unchanged; getYear uses this value.
            return (String) super.getItemText(index);
        }
    }


    /**
     * 月份adapter
     */
    private class MonthAdapter extends GenericWheelAdapter<String> {

        /**
         * 默认文本构造器
         *
         * @param context Context
         * @param items   Items to be displayed
         */
        public MonthAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        protected void configureItem(int position, TextView itemTextView) {
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setLines(1);
            itemTextView.setIncludeFontPadding(false);
            // currentItemIndex comes from GenericWheelAdapter. It is compared with monthIndex,
            // which is a position in monthList, not a month number.
            if (currentItemIndex == monthIndex) {
                itemTextView.setTextColor(currentTextColor);
                itemTextView.setTextSize(currentTextSize);
            } else {
                itemTextView.setTextColor(textColor);
                itemTextView.setTextSize(textSize);
            }
            itemTextView.setPadding(DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(5.0F), DisplayUtil.dpToPx(4.0F));
            itemTextView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Shows the stored month string as is, with no suffix.
            return items != null ? items.get(index) : null;
        }

        public String getMonthName(int index) {
            return items != null ? items.get(index) : null;
        }
    }
}
