/*
 * Maps gender codes 0 to 2 to constants with label resources; fromCode resolves a raw code and
 * getName returns its text through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

/**
 * 类描述：性别
 * 类名称：com.xw.common.constant.Gender
 */
public enum Gender {
	Unknown(0x00, AppResources.StringRes.xw_gender_unknown), // Unknown
	Male(0x01, AppResources.StringRes.xw_gender_male), // Male
	Female(0x02, AppResources.StringRes.xw_gender_female); // Female

	private int code;
	private int nameResId;

	Gender(int code, int nameResId) {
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
	 * Any code other than 1 or 2, including negatives, returns Unknown, the same constant as code
	 * 0.
	 */
	public static Gender fromCode(int code) {
		for (Gender gt : values()) {
			if (gt.getCode() == code)
				return gt;
		}

		return Unknown;
	}

	/**
	 * 获取性别名
	 */
	public static String getName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}
}
