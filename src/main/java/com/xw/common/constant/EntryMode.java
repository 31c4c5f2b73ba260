/*
 * Maps each entry mode to a numeric code and a string resource; no accessors are declared, so both
 * fields stay internal.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 入驻方式
 */
public enum EntryMode {
    Unknown(0, R.string.xw_gender_unknown),
    Personal(1, R.string.xw_personal),
    Goin_in(2, R.string.xw_goin_in),
    Directly(3, R.string.xw_directly);


    private int value;
    private int textResId;

    private EntryMode(int value, int textResId) {
        this.value = value;
        this.textResId = textResId;
    }
}
