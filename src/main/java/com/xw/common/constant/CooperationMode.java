/*
 * Enumerates cooperation modes with an int code and a label resource, converts raw codes via
 * fromCode and to text via getName, and lets a constant travel in a Parcel. Parceling writes the
 * ordinal rather than the code, and CREATOR indexes values() with it, so both sides depend on the
 * declaration order.
 */
package com.xw.common.constant;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.AppResources;

/**
 * 类描述：合作方式
 * 类名称：com.xw.common.constant.CooperationMode.java
 */
public enum CooperationMode implements Parcelable {
	Unknown(
			0x00,
			AppResources.StringRes.xw_gender_unknown),
	chain(
			0x01,
			AppResources.StringRes.xw_cooperation_mode_chain),
	directly(
			0x02,
			AppResources.StringRes.xw_cooperation_mode_directly),
	agent(
			0x03,
			AppResources.StringRes.xw_cooperation_mode_agent),
	distribution(
			0x04,
			AppResources.StringRes.xw_cooperation_mode_distribution),
	charter(
			0x05,
			AppResources.StringRes.xw_cooperation_mode_charter),
	other(
			0x06,
			AppResources.StringRes.xw_cooperation_mode_other);;

	private int code;
	private int nameResId;
	CooperationMode(int code, int nameResId) {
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
	 * Unmatched codes, such as 7 or -1, return Unknown instead of null.
	 */
	public static CooperationMode fromCode(int code) {
		for (CooperationMode gt : values()) {
			if (gt.getCode() == code)
				return gt;
		}

		return Unknown;
	}

	/**
	 * 获取合作方式名称
	 */
	public static String getName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

	public static final Creator<CooperationMode> CREATOR = new Creator<CooperationMode>() {

		@Override
		public CooperationMode createFromParcel(Parcel source) {
			// Any int outside 0 to 6 makes the values() indexing throw
			// ArrayIndexOutOfBoundsException.
			return CooperationMode.values()[source.readInt()];
		}

		@Override
		public CooperationMode[] newArray(int size) {
			return new CooperationMode[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the ordinal, not the code; the two coincide here (chain is ordinal 1 and code 1),
		// but reordering the constants would change what a given int means.
		dest.writeInt(this.ordinal());
	}

}
