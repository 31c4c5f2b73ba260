/*
 * Maps shop operating-status codes 0 to 3 to enum constants and their label string resources.
 * fromCode looks up a code, and getDisplayName turns it into text through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

public enum ManagementStatus {
	Unknown(0, AppResources.StringRes.xw_gender_unknown), // 未知
	Open(1, AppResources.StringRes.mangement_status_open), // 正常营业
	Close(2, AppResources.StringRes.mangement_status_close), // 关闭
	Decorate(3, AppResources.StringRes.mangement_status_decorate);// 装修

	private int code;
	private int nameResId;

	private ManagementStatus(int code, int nameResId) {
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
	 * Scans values() in order. Code 0 and any unmatched code, such as 7, both return Unknown, so
	 * callers never get null.
	 */
	public static ManagementStatus fromCode(int code) {
		for (ManagementStatus currManagementStatus : ManagementStatus.values()) {
			if (currManagementStatus.getCode() == code) {
				return currManagementStatus;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

}
