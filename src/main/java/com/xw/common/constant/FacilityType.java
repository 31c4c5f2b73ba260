/*
 * Describes facility options, each with an int code, a label string resource and an icon drawable
 * resource. fromCode and getName convert raw codes, and Parcelable support passes a constant
 * between components. writeToParcel writes three ints; CREATOR reads the first as an index into
 * values() and discards the other two, so the write order and the read order must stay matched.
 */
package com.xw.common.constant;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.AppResources;

/**
 * 类描述： 设施设备
 * 类名称：com.xw.common.constant.FacilityType
 */
public enum FacilityType implements Parcelable {
	/**
	 * Unknown carries icon id 0, which Android treats as no resource, so there is no drawable to
	 * show for it.
	 */
	Unknown(
			0x00,
			AppResources.StringRes.xw_gender_unknown,
			0x00),
	NakedFlame(
			0x01,
			AppResources.StringRes.zeno_facility_naked_flame,
			AppResources.DrawableRes.zeno_ic_facility_naked_flame),
	UpperHose(
			0x02,
			AppResources.StringRes.zeno_facility_upper_hose,
			AppResources.DrawableRes.zeno_ic_facility_upper_hose),
	Downcomer(
			0x03,
			AppResources.StringRes.zeno_facility_downcomer,
			AppResources.DrawableRes.zeno_ic_facility_downcomer),
	V380(
			0x04,
			AppResources.StringRes.zeno_facility_380V,
			AppResources.DrawableRes.zeno_ic_facility_380v),
	SmokePipeline(
			0x05,
			AppResources.StringRes.zeno_facility_smoke_pipeline,
			AppResources.DrawableRes.zeno_ic_facility_smoke_pipeline),
	SewagePipeline(
			0x06,
			AppResources.StringRes.zeno_facility_sewage_pipeline,
			AppResources.DrawableRes.zeno_ic_facility_sewage_pipeline),
	Elevator(
			0x07,
			AppResources.StringRes.zeno_facility_elevator,
			AppResources.DrawableRes.zeno_ic_facility_elevator),
	CentralAirConditioning(
			0x08,
			AppResources.StringRes.zeno_facility_central_air_conditioning,
			AppResources.DrawableRes.zeno_ic_facility_central_air_conditioning),
	Network(
			0x09,
			AppResources.StringRes.zeno_facility_network,
			AppResources.DrawableRes.zeno_ic_facility_network),
	Heating(
			0x0A,
			AppResources.StringRes.zeno_facility_heating,
			AppResources.DrawableRes.zeno_ic_facility_heating),
	NaturalGas(
			0x0B,
			AppResources.StringRes.zeno_facility_natural_gas,
			AppResources.DrawableRes.zeno_ic_facility_natural_gas),
	Parking(
			0x0C,
			AppResources.StringRes.zeno_facility_parking,
			AppResources.DrawableRes.zeno_ic_facility_parking),
	OutdoorArea(
			0x0D,
			AppResources.StringRes.zeno_facility_outdoor_area,
			AppResources.DrawableRes.zeno_ic_facility_outdoor_area),
	More(
			0x0E,
			AppResources.StringRes.zeno_facility_more,
			AppResources.DrawableRes.zeno_ic_facility_more);

	private int code;
	private int nameResId;
	private int iconResId;

	FacilityType(int code, int nameResId, int iconResId) {
		this.code = code;
		this.nameResId = nameResId;
		this.iconResId = iconResId;
	}

	/**
	 * 设备编码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 设备名称Id
	 */
	public int getNameResId() {
		return nameResId;
	}

	/**
	 * 设备Icon
	 */
	public int getIconResId() {
		return iconResId;
	}

	/**
	 * Codes run from 0x00 to 0x0E in declaration order, so each code also equals its constant's
	 * ordinal; any other code returns Unknown.
	 */
	public static FacilityType fromCode(int code) {
		for (FacilityType gt : values()) {
			if (gt.getCode() == code)
				return gt;
		}

		return Unknown;
	}

	/**
	 * 获取设备类型名称
	 */
	public static String getName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

	public static final Creator<FacilityType> CREATOR = new Creator<FacilityType>() {

		@Override
		public FacilityType createFromParcel(Parcel source) {
			// The first int is the code, used directly as a values() index; this works because
			// codes equal ordinals, for example Heating writes 0x0A and values()[10] is Heating.
			FacilityType type = FacilityType.values()[source.readInt()];
			// writeToParcel also writes the name and icon ids; consume them
			source.readInt();
			source.readInt();
			return type;
		}

		@Override
		public FacilityType[] newArray(int size) {
			return new FacilityType[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes three ints in a fixed order: code, name id, icon id. CREATOR must read exactly
		// three so the parcel is left positioned at the next field.
		dest.writeInt(this.code);dest.writeInt(this.nameResId);
		dest.writeInt(this.iconResId);
	}

}
