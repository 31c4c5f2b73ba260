/*
 * Maps member-type codes to enum constants and label resources. fromCode does the lookup, and
 * getDisplayName resolves the text through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

public enum MemberType {
	Unknown(-1, AppResources.StringRes.xw_gender_unknown), // 未知
	MemberCard(1, AppResources.StringRes.member_type_memebercard), // 优惠卡
	Register(2, AppResources.StringRes.member_type_register), // 注册会员
	ValueCard(3,AppResources.StringRes.member_type_valueCard);    //储值卡

	private int code;
	private int nameResId;

	private MemberType(int code, int nameResId) {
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
	 * Unknown is -1 here, so code 0, like any value not listed, falls through the scan to Unknown
	 * rather than matching a constant.
	 */
	public static MemberType fromCode(int code) {
		for (MemberType currMemberType : MemberType.values()) {
			if (currMemberType.getCode() == code) {
				return currMemberType;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

}
