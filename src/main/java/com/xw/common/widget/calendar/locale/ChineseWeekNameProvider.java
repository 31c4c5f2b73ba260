/*
 * Supplies single-character Chinese weekday names, Sunday first, as a new seven-element array on
 * each call.
 */
package com.xw.common.widget.calendar.locale;

/**
 * 中文周名，从周日开始
 */
public class ChineseWeekNameProvider extends WeekNameProvider {

    @Override
    public String[] getWeekNames() {
        return new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }
}
