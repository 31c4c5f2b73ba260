/*
 * Maps building-shape codes received as ints to constants and their label string resources;
 * fromCode resolves a code and getName turns it into display text through the Context's resources.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

/**
 * 类描述：建筑形状
 * 类名称：com.xw.common.constant.BuildingShape
 */
public enum BuildingShape {
    //-1:未知，1:方形，2:长方形，3:不规则，4:拼棚
    Unknown(
            -1,
            AppResources.StringRes.xw_gender_unknown),
    Square(
            0x01,
            AppResources.StringRes.building_shape_square), //方形，
    Rectangle(
            0x02,
            AppResources.StringRes.building_shape_rectangle), //长方形,
    Irregular(
            0x03,
            AppResources.StringRes.building_shape_irregular), //不规则,
    Shed(
            0x04,
            AppResources.StringRes.building_shape_shed);//拼棚,

    private int code;
    private int nameResId;

    BuildingShape(int code, int nameResId) {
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
     * Linear scan over all constants; a code with no match, such as 0 or 9, returns Unknown, whose
     * code is -1.
     */
    public static BuildingShape fromCode(int code) {
        for (BuildingShape gt : values()) {
            if (gt.getCode() == code)
                return gt;
        }

        return Unknown;
    }

    /**
     * Does not return null for an unmatched code, since fromCode falls back to Unknown and its
     * label.
     */
    public static String getName(Context context, int code) {
        return context.getResources().getString(fromCode(code).getNameResId());
    }
}
