/*
 * Maps the seven day-part codes 1 to 7 to label resources, with Unknown (-1) as the fallback for
 * any other code.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 时间段 一天7个档次
 */
public enum TimeFrame {
    Unknown(-1, R.string.xw_gender_unknown),
    morning(1, R.string.time_frame_type_morning),
    forenoon(2, R.string.time_frame_type_forenoon),
    noon(3, R.string.time_frame_type_noon),
    afternoon(4, R.string.time_frame_type_afternoon),
    nightfall(5, R.string.time_frame_type_nightfall),
    night(6, R.string.time_frame_type_night),
    weeHours(7, R.string.time_frame_type_wee_hours);


    private int value;
    private int textResId;

    private TimeFrame(int value, int textResId) {
        this.value = value;
        this.textResId = textResId;
    }


    public int getValue() {
        return value;
    }

    public int getTextResId() {
        return textResId;
    }


    /**
     * For example, fromValue(3) returns noon, while fromValue(0) or fromValue(8) returns Unknown.
     */
    public static TimeFrame fromValue(int value) {
        for (TimeFrame en : TimeFrame.values()) {
            if (en.getValue() == value) {
                return en;
            }
        }
        return Unknown;
    }

    /**
     * Looks up the label through fromValue, so an unmatched code yields Unknown's string.
     */
    public static String getText(Context context, int value) {
        return context.getResources().getString(fromValue(value).getTextResId());
    }
}
