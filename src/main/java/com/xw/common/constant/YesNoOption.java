/*
 * Maps yes/no codes to label resources, with a blank label for Unknown.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 是否的状态
 */
public enum YesNoOption {
    Unknown(0, R.string.zeno_blank),
    /**
     * YES is 2 and NO is 1, so a stored 1 means NO here, not yes.
     */
    YES(2, R.string.xw_transfer_empty_yes),
    NO(1,R.string.xw_transfer_empty_no);

    private int value;
    private int textResId;

    private YesNoOption(int value, int textResId) {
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
     * Code 0 and any code other than 1 or 2 return Unknown, whose label resource is blank.
     */
    public static YesNoOption fromValue(int value) {
        for (YesNoOption en : YesNoOption.values()) {
            if (en.getValue() == value) {
                return en;
            }
        }
        return Unknown;
    }

    /**
     * Goes through fromValue, so unmatched codes return the blank Unknown label.
     */
    public static String getText(Context context, int value) {
        return context.getResources().getString(fromValue(value).getTextResId());
    }
}
