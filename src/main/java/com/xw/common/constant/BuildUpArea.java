/*
 * Fixed list of building-area choices, each pairing a numeric code with a string resource id for
 * its label; code 0 marks the unknown choice and codes 1 to 8 follow the declaration order.
 */
package com.xw.common.constant;

import com.xw.common.AppResources;

/**
 * 类描述：建筑面积
 * 类名称：com.xw.common.constant.BuildUpArea
 */
public enum BuildUpArea {
    Unknown(
            0x00,
            AppResources.StringRes.xw_age_type_nolimit),
    one(
            0x01,
            AppResources.StringRes.zeno_buid_up_area_one),
    two(
            0x02,
            AppResources.StringRes.zeno_buid_up_area_two),
    three(
            0x03,
            AppResources.StringRes.zeno_buid_up_area_three),
    four(
            0x04,
            AppResources.StringRes.zeno_buid_up_area_four),
    five(
            0x05,
            AppResources.StringRes.zeno_buid_up_area_five),
    six(
            0x06,
            AppResources.StringRes.zeno_buid_up_area_six),
    seven(
            0x07,
            AppResources.StringRes.zeno_buid_up_area_seven),
    eight(
            0x08,
            AppResources.StringRes.zeno_buid_up_area_eight);

    /**
     * Codes equal each constant's ordinal, from 0 for Unknown to 8 for eight, so values()[code]
     * yields the same constant.
     */
    private int code;
    private int nameResId;

    BuildUpArea(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    public int getCode() {
        return code;
    }
    public int getNameResId() {
        return nameResId;
    }
}
