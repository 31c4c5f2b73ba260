/*
 * Provides a five-wheel date and time picker view: year, month, day, hour and minute wheels
 * inflated from one layout, each fed by an adapter built from zero-padded number strings. Optional
 * min and max bounds narrow a lower wheel only while every wheel above it sits on the matching
 * bound. Because of that, the rebuild methods must run top-down (years, months, days, hours,
 * minutes), each reading the selections above it through the getters. A shared change listener
 * stores the moved wheel's new index and rebuilds every wheel below it. The index fields also
 * serve as highlight markers that the adapters consult when styling items.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.adapter.GenericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateTimePicker extends LinearLayout {

	/**
	 * Found in initView from the inflated layout; every setter and update method dereferences
	 * them, so the constructor must have run first.
	 */
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

	/**
	 * Replaced on each rebuild, except the day adapter, which is reused; each getter returns null
	 * while its adapter is still null.
	 */
	private YearAdapter yearAdapter;
	private MonthAdapter monthAdapter;
	private DayAdapter dayAdapter;
	private HourAdapter hourAdapter;
	private MinuteAdapter minuteAdapter;

	/**
	 * 控制限制
	 */
	private int yearIndex = 0;
	/**
	 * Zero means no bound: updateYears replaces a zero year bound with a default window, and a
	 * zero month, day or hour bound, or a zero maxMinute, is ignored by the rebuilds.
	 */
	private int maxYear = 0;
	private int minYear = 0;

	/**
	 * Index of the selected month item; the month adapter highlights the item at this position,
	 * and updateMonths clamps the wheel to the last item when the list is shorter than this index.
	 */
	private int monthIndex = 0;
	private int maxMonth = 0;
	private int minMonth = 0;

	private int dayIndex = 0;
	private int maxDay = 0;
	private int minDay = 0;
	/**
	 * Reused across rebuilds: cleared, refilled and handed back to the existing day adapter.
	 */
	private List<String> dayList;

	private int hourIndex = 0;
	private int maxHour = 0;
	private int minHour = 0;
	/**
	 * Holds "01" to "24" unless bounds narrow it; cleared and refilled by updateHours.
	 */
	private List<String> hourList;

	private int minuteIndex = 0;
	private int maxMinute = 0;
	private int minMinute = 0;
	/**
	 * Holds "00" to "59" unless bounds narrow it; cleared and refilled by updateMinutes.
	 */
	private List<String> minuteList;

	private List<String> monthList;
	/**
	 * Requested wrap-around per wheel; the update methods apply a flag only when the wheel has at
	 * least five items.
	 */
	private boolean yearCyclic = false;
	private boolean monthCyclic = true;
	private boolean dayCyclic = true;
	private boolean hourCyclic = true;
	private boolean minuteCyclic = true;

	/**
	 * Read by each adapter's configureItem: the item whose position equals the wheel's index field
	 * gets the selected size and color, and every other item gets the normal ones.
	 */
	private int normalTextSize = 16;
	private int normalTextColor = 0xffaaaaaa;

	private int selectedTextSize = 16;
	private int selectedTextColor = 0xff333333;

	/**
	 * Builds and selects all wheels right away, so the current date and time show before any
	 * setter runs.
	 */
	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DateTimePicker(Context context) {
		super(context);
		initView();
	}

	/**
	 * 根据category设置显示类别
	 * category 按位组合：1 年 | 2 月 | 4 日 | 8 时 | 16 分
	 */
	public void setCategory(int category) {
		// Bit flags, e.g. category 7 (1|2|4) shows year, month and day and hides hour and minute,
		// while 0x1F shows all five; hidden wheels keep their ranges and selections.
		setYearVisibility((category & 1) != 0 ? VISIBLE : GONE);
		setMonthVisibility((category & 2) != 0 ? VISIBLE : GONE);
		setDayVisibility((category & 4) != 0 ? VISIBLE : GONE);
		setHourVisibility((category & 8) != 0 ? VISIBLE : GONE);
		setMinuteVisibility((category & 0x10) != 0 ? VISIBLE : GONE);
	}

	public void setYearVisibility(int visibility) {
		yearWheel.setVisibility(visibility);
	}

	public void setMonthVisibility(int visibility) {
		monthWheel.setVisibility(visibility);
	}

	public void setDayVisibility(int visibility) {
		dayWheel.setVisibility(visibility);
	}

	public void setHourVisibility(int visibility) {
		hourWheel.setVisibility(visibility);
	}

	public void setMinuteVisibility(int visibility) {
		minuteWheel.setVisibility(visibility);
	}

	/**
	 * Unlike the other cyclic setters, this one applies the flag to the year wheel at once;
	 * updateYears never changes it afterwards.
	 */
	public void setYearCyclic(boolean flag) {
		this.yearCyclic = flag;
		yearWheel.setCyclic(flag);
	}

	public void setMonthCyclic(boolean flag) {
		// Only stored; it takes effect the next time updateMonths runs, e.g. after the year wheel
		// moves.
		this.monthCyclic = flag;
	}

	public void setDayCyclic(boolean flag) {
		this.dayCyclic = flag;
	}

	public void setHourCyclic(boolean flag) {
		this.hourCyclic = flag;
	}

	public void setMinuteCyclic(boolean minuteCyclic) {
		this.minuteCyclic = minuteCyclic;
	}

	/**
	 * 获取 maxYear 最大值
	 */
	public int getMaxYear() {
		return maxYear;
	}

	/**
	 * 设置 maxYear 最大值
	 */
	public void setMaxYear(int maxYear) {
		// Rebuilds the year wheel and moves its selection back to the current year's position,
		// clamped to the range; updateYears itself does not rebuild the lower wheels.
		this.maxYear = maxYear;
		updateYears();
	}

	/**
	 * 获取 minYear 最小值
	 */
	public int getMinYear() {
		return minYear;
	}

	/**
	 * 设置 minYear 最小值
	 */
	public void setMinYear(int minYear) {
		this.minYear = minYear;
		updateYears();
	}

	/**
	 * 获取 maxMonth 最大值
	 */
	public int getMaxMonth() {
		return maxMonth;
	}

	/**
	 * 设置 maxMonth 最大值
	 */
	public void setMaxMonth(int maxMonth) {
		// Takes effect only while the year wheel is on maxYear, because updateMonths builds the
		// list from the current selections.
		this.maxMonth = maxMonth;
		updateMonths();
	}

	/**
	 * 获取 minMonth 最小值
	 */
	public int getMinMonth() {
		return minMonth;
	}

	/**
	 * 设置 minMonth 最小值
	 */
	public void setMinMonth(int minMonth) {
		this.minMonth = minMonth;
		updateMonths();
	}

	/**
	 * 获取 maxDay 最大值
	 */
	public int getMaxDay() {
		return maxDay;
	}

	/**
	 * 设置 maxDay 最大值
	 */
	public void setMaxDay(int maxDay) {
		// Applies only while the year and month wheels sit on maxYear and maxMonth.
		this.maxDay = maxDay;
		updateDays();
	}

	/**
	 * 获取 minDay 最小值
	 */
	public int getMinDay() {
		return minDay;
	}

	/**
	 * 设置 minDay 最小值
	 */
	public void setMinDay(int minDay) {
		this.minDay = minDay;
		updateDays();
	}

	/**
	 * 获取 maxHour 最大值
	 */
	public int getMaxHour() {
		return maxHour;
	}

	/**
	 * 设置 maxHour 最大值
	 */
	public void setMaxHour(int maxHour) {
		// Applies only while year, month and day all equal their maximum values.
		this.maxHour = maxHour;
		updateHours();
	}

	/**
	 * 获取 minHour 最小值
	 */
	public int getMinHour() {
		return minHour;
	}

	/**
	 * 设置 minHour 最小值
	 */
	public void setMinHour(int minHour) {
		this.minHour = minHour;
		updateHours();
	}

	/**
	 * 获取 maxMinute 最大值
	 */
	public int getMaxMinute() {
		return maxMinute;
	}

	/**
	 * 设置 maxMinute 最大值
	 */
	public void setMaxMinute(int maxMinute) {
		// Applies only while year, month, day and hour all equal their maximum values.
		this.maxMinute = maxMinute;
		updateMinutes();
	}

	/**
	 * 获取 minMinute 最小值
	 */
	public int getMinMinute() {
		return minMinute;
	}

	/**
	 * 设置 minMinute 最小值
	 */
	public void setMinMinute(int minMinute) {
		this.minMinute = minMinute;
		updateMinutes();
	}

	/**
	 * 设置未选中项字号
	 */
	public void setTextSize(int textSize) {
		// Read when items are next configured; no wheel is redrawn here.
		this.normalTextSize = textSize;
	}

	/**
	 * 设置选中项字号
	 */
	public void setCurrentTextSize(int textSize) {
		this.selectedTextSize = textSize;
	}

	/**
	 * The top-down order is required: updateMonths parses getYear(), updateDays parses getMonth(),
	 * updateHours parses getDay() and updateMinutes parses getHour(), and each getter needs the
	 * adapter built in the step before. The listeners are attached last, so none of the selection
	 * changes made during setup reach scrollListener.
	 */
	private void initView() {
		inflate(getContext(), R.layout.xw_view_five_line_picker, this);
		yearWheel = (WheelView) findViewById(R.id.xw_year);
		monthWheel = (WheelView) findViewById(R.id.xw_month);
		dayWheel = (WheelView) findViewById(R.id.xw_day);
		hourWheel = (WheelView) findViewById(R.id.xw_hour);
		minuteWheel = (WheelView) findViewById(R.id.xw_minute);

		updateYears();

		yearWheel.setVisibleItems(3);
		yearWheel.setCyclic(yearCyclic);
		yearWheel.setCurrentItem(yearIndex);
		yearWheel.setWheelBackground(R.drawable.wheel_bg_light);
		yearWheel.setWheelForeground(R.drawable.wheel_val_light);
		yearWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		// Calendar.MONTH is zero-based, so it equals the month's index in an unbounded "01".."12"
		// list, e.g. May gives 4, which selects "05".
		monthIndex = Calendar.getInstance().get(Calendar.MONTH);

		updateMonths();
		monthWheel.setVisibleItems(3);
		monthWheel.setCyclic(monthCyclic);
		monthWheel.setWheelBackground(R.drawable.wheel_bg_light);
		monthWheel.setWheelForeground(R.drawable.wheel_val_light);
		monthWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		monthWheel.setCurrentItem(monthIndex);

		updateDays();
		dayWheel.setVisibleItems(3);
		dayWheel.setCyclic(dayCyclic);
		dayWheel.setWheelBackground(R.drawable.wheel_bg_light);
		dayWheel.setWheelForeground(R.drawable.wheel_val_light);
		dayWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		// DAY_OF_MONTH is one-based; subtracting one gives the index in an unbounded list starting
		// at "01".
		dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
		dayWheel.setCurrentItem(dayIndex);
		dayWheel.invalidateWheel(true);

		updateHours();
		hourWheel.setWheelBackground(R.drawable.wheel_bg_light);
		hourWheel.setWheelForeground(R.drawable.wheel_val_light);
		hourWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		// The hour list starts at "01", so hour h sits at index h - 1, e.g. 14 maps to index 13,
		// which holds "14".
		hourIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 1;
		hourWheel.setCurrentItem(hourIndex);

		updateMinutes();
		minuteWheel.setWheelBackground(R.drawable.wheel_bg_light);
		minuteWheel.setWheelForeground(R.drawable.wheel_val_light);
		minuteWheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
		// The minute list starts at "00", so each minute equals its own index.
		minuteIndex = Calendar.getInstance().get(Calendar.MINUTE);
		minuteWheel.setCurrentItem(minuteIndex);

		yearWheel.addChangingListener(scrollListener);
		monthWheel.addChangingListener(scrollListener);
		dayWheel.addChangingListener(scrollListener);
		hourWheel.addChangingListener(scrollListener);
		minuteWheel.addChangingListener(scrollListener);
	}

	/**
	 * 初始化年份范围，默认为当前年份前100年起共200年
	 */
	private void updateYears() {
		// With both bounds zero, minYear becomes currentYear - 100 and maxYear becomes minYear +
		// 200, so the wheel spans 201 years with the current year at index 100. A bound that is
		// already set is kept.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		if (minYear == 0) {
			minYear = currentYear - 100;
		}
		if (maxYear == 0) {
			maxYear = minYear + 200;
		}

		// The selection is reset to the current year's position rather than the prior choice. If
		// the current year lies outside the range, the wheel is clamped; e.g. a minYear above the
		// current year makes the index negative, and item 0 is selected.
		yearIndex = currentYear - minYear;
		yearAdapter = new YearAdapter(getContext(), minYear, maxYear);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex < 0 ? 0 : Math.min(yearIndex, maxYear - minYear));
		yearWheel.invalidateWheel(true);
	}

	private void updateMonths() {
		// Read before the adapter is replaced so the same month can be reselected by value
		// afterwards; it is null on the first call from initView, which falls back to today's
		// month.
		String oldMonth = getMonth();
		monthList = new ArrayList<String>();
		int startMonth = 1;
		// The range narrows only at a boundary year, e.g. minYear selected with minMonth 3 gives
		// "03".."12", and maxYear with maxMonth 6 gives "01".."06".
		if (Integer.parseInt(getYear()) == minYear && minMonth != 0) {//获取当前选中的年份,若和最小年份一样，月份最小值，取minMonth
			startMonth = minMonth;
		}
		int endMonth = 12;
		if (Integer.parseInt(getYear()) == maxYear && maxMonth != 0) {
			endMonth = maxMonth;
		}

		for (int i = startMonth; i <= endMonth; i++) {
			// Two-digit padding, e.g. 7 becomes "07", keeps the items in the form the String
			// setters compare against and the getters return.
			String month = i < 10 ? "0" + i : i + "";
			monthList.add(month);
		}

		monthAdapter = new MonthAdapter(getContext(), monthList);
		monthWheel.setViewAdapter(monthAdapter);
		// A list of fewer than five months, e.g. "10".."12", turns wrap-around off whatever
		// monthCyclic says.
		monthWheel.setCyclic(monthList.size() < 5 ? false : monthCyclic);
		monthWheel.setCurrentItem(monthIndex >= monthList.size() ? monthList.size() - 1 : monthIndex);
		// The setMonth call that follows reselects the old month by value, so "05" stays selected
		// even when the list now starts at "03" and its index has shifted; a month missing from
		// the new list leaves the clamped index in place.
		monthWheel.invalidateWheel(true);
		//noinspection ResourceType
		setMonth(oldMonth != null ? Integer.parseInt(oldMonth) : Calendar.getInstance().get(Calendar.MONTH) + 1);
	}

	private void updateDays() {
		// Captured before dayList is cleared and refilled below, while the adapter still yields
		// the prior selection.
		String oldDay = getDay();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The wheel position plus minYear is the displayed year, because the year adapter starts
		// at minYear.
		calendar.set(Calendar.YEAR, minYear + yearWheel.getCurrentItem());
		// The selected month (1-12) as a zero-based Calendar month; the wheel may start above January.
		calendar.set(Calendar.MONTH, Integer.parseInt(getMonth()) - 1);
		// The number of days in the selected month, e.g. 29 for February in a leap year or 30 for
		// April.
		int currentMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (dayList == null) {
			dayList = new ArrayList<String>();
		} else {
			dayList.clear();
		}

		int startDay = 1;
		// The start narrows only when year and month both equal their minimums, e.g. with minDay
		// 15 the list runs from "15" to the month's last day.
		if (Integer.parseInt(getYear()) == minYear && Integer.parseInt(getMonth()) == minMonth && minDay != 0) {//获取当前选中的年份,若和最小年份一样，月份最小值，取minDay
			startDay = minDay;
		}
		int endDay = currentMaxDay;
		if (Integer.parseInt(getYear()) == maxYear && Integer.parseInt(getMonth()) == maxMonth && maxDay != 0) {
			endDay = maxDay;
		}
		for (int i = startDay; i <= endDay; i++) {
			String day = i < 10 ? "0" + i : i + "";
			dayList.add(day);
		}

		if (dayAdapter == null) {
			dayAdapter = new DayAdapter(getContext(), dayList);
		} else {
			dayAdapter.setItems2(dayList);
		}
		// Keeps the old position but caps it at the month's length: on item 30 (day 31), moving to
		// a 30-day month gives min(30, 31) - 1 = 29, the last day.
		dayIndex = Math.min(currentMaxDay, dayWheel.getCurrentItem() + 1) - 1;
		dayWheel.setViewAdapter(dayAdapter);
		// Set without animation first, then clamped again against the real list size, which can be
		// shorter than the month when minDay or maxDay applies.
		dayWheel.setCurrentItem(dayIndex, false);
		dayWheel.setCurrentItem(dayIndex >= dayList.size() ? dayList.size() - 1 : dayIndex);
		dayWheel.setCyclic(dayList.size() < 5 ? false : dayCyclic);
		// The setDay call that follows reselects the old day by value; a day that no longer
		// exists, such as 31, leaves the capped index selected.
		dayWheel.invalidateWheel(true);
		//noinspection ResourceType
		setDay(oldDay != null ? Integer.parseInt(oldDay) : Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	private void updateHours() {
		String oldHour = getHour();
		if (hourList == null) {
			hourList = new ArrayList<String>();
		} else {
			hourList.clear();
		}

		// Hours run "01".."24"; the list starts at minHour only when year, month and day all equal
		// their minimums.
		int startHour = 1;
		if (Integer.parseInt(getYear()) == minYear && Integer.parseInt(getMonth()) == minMonth &&
				Integer.parseInt(getDay()) == minDay && minHour != 0) {//获取当前选中的年份,若和最小年份一样，月份最小值，取minHour
			startHour = minHour;
		}

		int endHour = 24;
		if (Integer.parseInt(getYear()) == maxYear && Integer.parseInt(getMonth()) == maxMonth &&
				Integer.parseInt(getDay()) == maxDay && maxHour != 0) {
			endHour = maxHour;
		}

		for (int i = startHour; i <= endHour; i++) {
			String hour = i < 10 ? "0" + i : i + "";
			hourList.add(hour);
		}

		// The hour adapter is rebuilt on each call, while hourList itself is reused.
		hourAdapter = new HourAdapter(getContext(), hourList);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCyclic(hourList.size() < 5 ? false : hourCyclic);
		// Clamped to the last item, e.g. hourIndex 20 with a list "01".."10" selects index 9.
		hourWheel.setCurrentItem(hourIndex >= hourList.size() ? hourList.size() - 1 : hourIndex);
		hourWheel.invalidateWheel(true);
		//noinspection ResourceType
		setHour(oldHour != null ? Integer.parseInt(oldHour) : Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	private void updateMinutes() {
		String oldMinute = getMinute();
		if (minuteList == null) {
			minuteList = new ArrayList<String>();
		} else {
			minuteList.clear();
		}

		int startMinute = 0;
		// Minutes start at "00"; the list starts at minMinute only when year, month, day and hour
		// all equal their minimum values.
		if (Integer.parseInt(getYear()) == minYear && Integer.parseInt(getMonth()) == minMonth &&
				Integer.parseInt(getDay()) == minDay && Integer.parseInt(getHour()) == minHour && Integer.parseInt(getMonth()) != 0) {//获取当前选中的年份,若和最小年份一样，月份最小值，取minMinute
			startMinute = minMinute;
		}

		int endMinute = 59;
		// Example: maxMinute 30 with every wheel above on its maximum gives "00".."30".
		if (Integer.parseInt(getYear()) == maxYear && Integer.parseInt(getMonth()) == maxMonth &&
				Integer.parseInt(getDay()) == maxDay && Integer.parseInt(getHour()) == maxHour && maxMinute != 0) {//获取当前选中的年份,若和最大年份一样，月份最大值，取maxMinute
			endMinute = maxMinute;
		}

		for (int i = startMinute; i <= endMinute; i++) {
			String minute = i < 10 ? "0" + i : i + "";
			minuteList.add(minute);
		}

		minuteAdapter = new MinuteAdapter(getContext(), minuteList);
		minuteWheel.setViewAdapter(minuteAdapter);
		// A list of fewer than five minutes turns wrap-around off.
		minuteWheel.setCyclic(minuteList.size() < 5 ? false : minuteCyclic);
		minuteWheel.setCurrentItem(minuteIndex >= minuteList.size() ? minuteList.size() - 1 : minuteIndex);
		minuteWheel.invalidateWheel(true);
		//noinspection ResourceType
		setMinute(oldMinute != null ? Integer.parseInt(oldMinute) : Calendar.getInstance().get(Calendar.MINUTE));
	}

	/**
	 * @return 返回当前选择的年份
	 */
	public String getYear() {
		// Returns the numeric text at the wheel position, without the display suffix, so callers
		// can parse it.
		return yearAdapter != null ? yearAdapter.itemAt(yearWheel.getCurrentItem()).toString() : null;
	}

	/**
	 * @param yearStr 将year设为当前年份
	 */
	public void setYear(String yearStr) {
		// Compares exactly against the adapter's text; a year that is not in range leaves the
		// selection unchanged, but the wheel is still redrawn.
		if (TextUtils.isEmpty(yearStr)) {
			return;
		}
		if (yearAdapter == null) {
			return;
		}
		int size = yearAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (yearAdapter.itemAt(index).toString().equals(yearStr)) {
				yearWheel.setCurrentItem(index);
				break;
			}
		}
		yearWheel.invalidateWheel(true);
	}

	public String getMonth() {
		// Returns a zero-padded string such as "05", or null before the first updateMonths, which
		// updateMonths relies on to detect its first run.
		return monthAdapter != null ? monthAdapter.itemAt(monthWheel.getCurrentItem()).toString() : null;
	}

	/**
	 * Exact string match, so "5" does not match "05"; the int overload matches either form.
	 */
	public void setMonth(String monthStr) {
		if (TextUtils.isEmpty(monthStr)) {
			return;
		}
		if (monthAdapter == null) {
			return;
		}
		int size = monthAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (monthAdapter.itemAt(index).toString().equals(monthStr)) {
				monthWheel.setCurrentItem(index);
				break;
			}
		}
		monthWheel.invalidateWheel(true);
	}

	/**
	 * Parses each item, so 5 matches "05"; the update methods use this overload to restore a prior
	 * month by value.
	 */
	public void setMonth(int monthInt) {
		if (monthAdapter == null) {
			return;
		}
		Logger.infoWithTag("pickerlog", "month = " + monthInt);
		int size = monthAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (Integer.valueOf(monthAdapter.itemAt(index).toString()) == monthInt) {
				monthWheel.setCurrentItem(index);
				break;
			}
		}
		monthWheel.invalidateWheel(true);
	}

	public String getDay() {
		// Returns a zero-padded day such as "09"; the hour and minute rebuilds parse it.
		return dayAdapter != null ? dayAdapter.itemAt(dayWheel.getCurrentItem()).toString() : null;
	}

	public void setDay(String dayStr) {
		if (TextUtils.isEmpty(dayStr)) {
			return;
		}
		if (dayAdapter == null) {
			return;
		}
		int size = dayAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (dayAdapter.itemAt(index).toString().equals(dayStr)) {
				dayWheel.setCurrentItem(index);
				break;
			}
		}
		dayWheel.invalidateWheel(true);
	}

	/**
	 * Parses each item before comparing; a day missing from the current list leaves the selection
	 * unchanged.
	 */
	public void setDay(int dayInt) {
		if (dayAdapter == null) {
			return;
		}
		Logger.infoWithTag("pickerlog", "day = " + dayInt);
		int size = dayAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (Integer.valueOf(dayAdapter.itemAt(index).toString()) == dayInt) {
				dayWheel.setCurrentItem(index);
				break;
			}
		}
		dayWheel.invalidateWheel(true);
	}

	public String getHour() {
		return hourAdapter != null ? hourAdapter.itemAt(hourWheel.getCurrentItem()).toString() : null;
	}

	public void setHour(String hourStr) {
		if (TextUtils.isEmpty(hourStr)) {
			return;
		}
		if (hourAdapter == null) {
			return;
		}
		int size = hourAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (hourAdapter.itemAt(index).toString().equals(hourStr)) {
				hourWheel.setCurrentItem(index);
				break;
			}
		}
		hourWheel.invalidateWheel(true);
	}

	/**
	 * Hour 0 matches no item, because the list starts at "01".
	 */
	public void setHour(int hourInt) {
		if (hourAdapter == null) {
			return;
		}
		Logger.infoWithTag("pickerlog", "hour = " + hourInt);
		int size = hourAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (Integer.valueOf(hourAdapter.itemAt(index).toString()) == hourInt) {
				hourWheel.setCurrentItem(index);
				break;
			}
		}
		hourWheel.invalidateWheel(true);
	}

	public String getMinute() {
		return minuteAdapter != null ? minuteAdapter.itemAt(minuteWheel.getCurrentItem()).toString() : null;
	}

	public void setMinute(String minuteStr) {
		if (TextUtils.isEmpty(minuteStr)) {
			return;
		}
		if (minuteAdapter == null) {
			return;
		}
		int size = minuteAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (minuteAdapter.itemAt(index).toString().equals(minuteStr)) {
				minuteWheel.setCurrentItem(index);
				break;
			}
		}
		minuteWheel.invalidateWheel(true);
	}

	/**
	 * Minute values equal their indexes in an unbounded list, but a minMinute start shifts them,
	 * so the search goes by value.
	 */
	public void setMinute(int minuteInt) {
		if (minuteAdapter == null) {
			return;
		}
		Logger.infoWithTag("pickerlog", "minute = " + minuteInt);
		int size = minuteAdapter.getItemsCount();
		for (int index = 0; index < size; index++) {
			if (Integer.valueOf(minuteAdapter.itemAt(index).toString()) == minuteInt) {
				minuteWheel.setCurrentItem(index);
				break;
			}
		}
		minuteWheel.invalidateWheel(true);
	}

	/**
	 * Numeric adapter over minYear..maxYear; the display text gets a year suffix, while itemAt
	 * returns the bare number that the getters parse.
	 */
	private class YearAdapter extends NumericWheelAdapter {
		/**
		 * Set in getItem before delegating to super.getItem, so styling done during that call sees
		 * the index being built; configureItem compares it with yearIndex.
		 */
		int position;

		public YearAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public CharSequence getItemText(int index) {
			String item = (String) super.getItemText(index);
			// An empty base text yields null instead of a bare suffix.
			return TextUtils.isEmpty(item) ? null : item + "年";
		}

		@Override
		protected void configureItem(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (position == yearIndex) {
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		/**
		 * The raw text without a suffix, which getYear and setYear compare and parse.
		 */
		public String itemAt(int index) {
			return (String) super.getItemText(index);
		}
	}

	/**
	 * Uses the inherited position field; configureItem highlights the item whose position equals
	 * monthIndex.
	 */
	private class MonthAdapter extends GenericWheelAdapter<String> {
		public MonthAdapter(Context context, List<String> items) {
			super(context, items);
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Display text only; itemAt returns the same item without the suffix.
			return items != null ? items.get(index) + "月" : null;
		}

		@Override
		protected void configureItem(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (position == monthIndex) {
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	}

	private class DayAdapter extends GenericWheelAdapter<String> {
		public DayAdapter(Context context, List<String> items) {
			super(context, items);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "日" : null;
		}

		@Override
		protected void configureItem(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (position == dayIndex) {
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		/**
		 * Swaps in a new list but ignores null, so a null argument keeps the old items.
		 */
		public void setItems2(List<String> items) {
			if (items != null) {
				this.items = items;
			}
		}

		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	}

	private class HourAdapter extends GenericWheelAdapter<String> {
		public HourAdapter(Context context, List<String> items) {
			super(context, items);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "时" : null;
		}

		@Override
		protected void configureItem(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (position == hourIndex) {
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	}

	private class MinuteAdapter extends GenericWheelAdapter<String> {
		public MinuteAdapter(Context context, List<String> items) {
			super(context, items);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items != null ? items.get(index) + "分" : null;
		}

		@Override
		protected void configureItem(int index, TextView textView) {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setLines(1);
			if (position == minuteIndex) {
				textView.setTextColor(selectedTextColor);
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextColor(normalTextColor);
				textView.setTextSize(normalTextSize);
			}
			textView.setPadding(10, 15, 10, 15);
			textView.setTypeface(Typeface.SANS_SERIF);
		}

		public String itemAt(int index) {
			return items != null ? items.get(index) : null;
		}
	}

	/**
	 * Each wheel's range depends on the selections above it, so a move rebuilds only the wheels
	 * below, top-down, with each update reading the freshly rebuilt wheel above it. The index
	 * field is stored first so the adapters highlight the new item.
	 */
	private OnWheelChangedListener scrollListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == yearWheel) {
				yearIndex = newValue;
				updateMonths();
				updateDays();
				updateHours();
				updateMinutes();
			} else if (wheel == monthWheel) {
				monthIndex = newValue;
				updateDays();
				updateHours();
				updateMinutes();
			} else if (wheel == dayWheel) {
				dayIndex = newValue;
				updateHours();
				updateMinutes();
			} else if (wheel == hourWheel) {
				hourIndex = newValue;
				updateMinutes();
			} else if (wheel == minuteWheel) {
				minuteIndex = newValue;
			}
			// Redraws the moved wheel so its highlight follows the new index.
			wheel.invalidateWheel(true);
		}
	};


}
