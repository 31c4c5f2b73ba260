/*
 * Maps street-position codes to enum constants and label resources. fromCode looks up a code, and
 * getDisplayName resolves the text through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

import java.io.Serializable;

/**
 * 街铺位置类型
 *
 */
public enum StreetPositionType implements Serializable {

	Unknown(-1, AppResources.StringRes.xw_gender_unknown), // 未知
	/**
	 * All uses code 0 and Unknown uses -1, so fromCode(0) returns All, and only codes outside -1
	 * to 7 fall back to Unknown.
	 */
	All(0, AppResources.StringRes.xw_all), // 全部
	Corner(1, AppResources.StringRes.xwm_position_type_street_corner), // 拐角
	Roadside(2, AppResources.StringRes.xwm_position_type_street_roadside), // 沿街
	Center(3, AppResources.StringRes.xwm_position_type_street_center), // 街中
	Cross(4, AppResources.StringRes.xwm_position_type_street_cross), // 十字路口
	Community(5, AppResources.StringRes.xwm_position_type_community), // 小区
	BaseVusiness(6, AppResources.StringRes.xwm_position_type_base_business), // 底商
	Mall(7, AppResources.StringRes.xwm_position_type_mall); // 商场

	/**
	 * Enums serialize by constant name whether or not they declare Serializable, so renaming a
	 * constant breaks reading stored values. These default values are always overwritten by the
	 * constructor.
	 */
	int code = -1;
	int nameResId = 0;

	private StreetPositionType(int code, int nameResId) {
		this.code = code;
		this.nameResId = nameResId;
	}

	public int getCode() {
		return code;
	}

	public int getNameResId() {
		return nameResId;
	}

	public static StreetPositionType fromCode(int code) {
		for (StreetPositionType streetPositionType : StreetPositionType
				.values()) {
			if (streetPositionType.code == code) {
				return streetPositionType;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

}
