/*
 * Lazily creates one shared provider of week names on the first call: a Chinese one when the
 * default locale's language is "zh", an English one otherwise. Later calls return that same
 * object, even after the locale changes.
 */
package com.xw.common.widget.calendar.locale;

import java.util.Locale;

public abstract class WeekNameProvider {

    private static WeekNameProvider instance;

    public static WeekNameProvider getInstance() {
        if (instance == null) {
            if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                instance = new ChineseWeekNameProvider();
            } else {
                instance = new EnglishWeekNameProvider();
            }
        }
        return instance;
    }

    /**
     * 获取周的名字
     */
    public abstract String[] getWeekNames();
}
