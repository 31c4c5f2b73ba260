package com.xw.common.widget.calendar.locale;

/**
 * English week names, starting on Sunday
 */
public class EnglishWeekNameProvider extends WeekNameProvider {

    @Override
    public String[] getWeekNames() {
        return new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    }
}
