/*
 * Maps property-type codes 1 to 12 to enum constants and label resources, with -1 for Unknown.
 * fromCode does the lookup, and getDisplayName resolves the label through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

/**
 * Every constant except Unknown has a code equal to its ordinal. This holds only while the
 * declaration order is kept, so lookups should still go through fromCode rather than
 * values()[code].
 */
public enum PropertyType {
	Unknown(-1, AppResources.StringRes.xw_gender_unknown), // 未知
	Shops(1, AppResources.StringRes.property_type_shops), // 商铺
	Community(2, AppResources.StringRes.property_type_community), // 小区
	Mall(3, AppResources.StringRes.property_type_mall), // 商场
	OfficeBuilding(4, AppResources.StringRes.property_type_office_building),  //写字楼
	Hospital(5, AppResources.StringRes.property_type_hospital),        //医院
	Scenic(6, AppResources.StringRes.property_type_scenic),           //景区
	AmusementPark(7, AppResources.StringRes.property_type_amusement_park),    //游乐园
	Park(8, AppResources.StringRes.property_type_park),              //公园
	School(9, AppResources.StringRes.property_type_school),          //学校
	FoodCity(10, AppResources.StringRes.property_type_food_city),      //美食城
	BusStation(11, AppResources.StringRes.property_type_bus_station),     //汽车站
	RailwayStation(12, AppResources.StringRes.property_type_railway_station);  //火车站
	
	private int code;
	private int nameResId;

	private PropertyType(int code, int nameResId) {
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
	 * fromCode(12) checks all thirteen constants before returning RailwayStation, and a miss also
	 * costs thirteen checks before returning Unknown.
	 */
	public static PropertyType fromCode(int code) {
		for (PropertyType currPropertyType : PropertyType.values()) {
			if (currPropertyType.getCode() == code) {
				return currPropertyType;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}

}
