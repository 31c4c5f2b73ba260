/*
 * Maps decoration-level codes 0 to 4 to constants and label resources, with fromCode resolving a
 * raw code and getName producing the label through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

/**
 * 类描述：装修程度
 * 类名称：com.xw.common.constant.DecorationLevel
 */
public enum DecorationLevel {
    //装修程度 0：未知 1：毛坯 2：简单装修 3：精装修  4：豪华装修
    unknown(0, AppResources.StringRes.xw_gender_unknown),
    roughcast(1, AppResources.StringRes.decoration_level_roughcast),
    simple(2, AppResources.StringRes.decoration_level_simple),
    refined(3, AppResources.StringRes.decoration_level_refined),
    deluxe(4, AppResources.StringRes.decoration_level_deluxe);

    private int code;
    private int nameResId;

    DecorationLevel(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    public int getCode() {
        return code;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Scans values() in order; any code outside 0 to 4 yields unknown, so getName still has a
     * resource to look up.
     */
    public static DecorationLevel fromCode(int code) {
        for (DecorationLevel gt : values()) {
            if (gt.getCode() == code)
                return gt;
        }

        return unknown;
    }

    /**
     * 获取装修程度名称
     */
    public static String getName(Context context, int code) {
        // Loads the label string from the resolved constant's resource id.
        return context.getResources().getString(fromCode(code).getNameResId());
    }
}
