/*
 * Maps codes for a shop's nearness to the street to enum constants and label resources. fromCode
 * looks up a code, and getDisplayName renders its label.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

public enum StreetProximity {
	Unknown(-1, AppResources.StringRes.xw_gender_unknown), // 未知
	/**
	 * All has code 1 here but 0 in StreetPositionType, so the same number means different things
	 * across these enums.
	 */
	All(1, AppResources.StringRes.xw_all), // 全部范围
	Yes(2, AppResources.StringRes.near_to_streat), // 靠近街道
	No(3, AppResources.StringRes.none_near_to_streat); // 不靠近街道

	private int code;
	private int nameResId;

	private StreetProximity(int code, int nameResId) {
		this.code = code;
		this.nameResId = nameResId;
	}

	public int getCode() {
		return code;
	}

	public int getNameResId() {
		return nameResId;
	}

	public static StreetProximity fromCode(int code) {
		for (StreetProximity currStreetProximity : StreetProximity.values()) {
			if (currStreetProximity.getCode() == code) {
				return currStreetProximity;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

}
