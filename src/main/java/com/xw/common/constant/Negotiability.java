/*
 * Maps price-negotiability codes to enum constants and label resources. fromCode looks up a code,
 * and getDisplayName renders its label.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

public enum Negotiability {
	Unknown(0, AppResources.StringRes.xw_gender_unknown), // 未知
	/**
	 * Codes do not follow declaration order: Negotiable has ordinal 1 but code 2, and UnNegotiable
	 * has ordinal 2 but code 1. Store and compare getCode(), never ordinal().
	 */
	Negotiable(2, AppResources.StringRes.xw_negotiable), // 可议价
	UnNegotiable(1, AppResources.StringRes.xw_unnegotiable);// 不可议价

	private int code;
	private int nameResId;

	private Negotiability(int code, int nameResId) {
		this.code = code;
		this.nameResId = nameResId;
	}

	public int getCode() {
		return code;
	}

	public int getNameResId() {
		return nameResId;
	}

	public static Negotiability fromCode(int code) {
		for (Negotiability currNegotiability : Negotiability.values()) {
			if (currNegotiability.getCode() == code) {
				return currNegotiability;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

}
