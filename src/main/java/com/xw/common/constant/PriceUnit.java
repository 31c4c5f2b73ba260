/*
 * Maps price-unit codes 1 to 5 to enum constants and their label resources. fromCode finds the
 * constant, and getDisplayName renders it through a Context.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

/**
 * 价格单位
 */
public enum PriceUnit {

	Unknown(-1, AppResources.StringRes.xw_gender_unknown), // 未知
	yuan_month(1,AppResources.StringRes.xw_unit_payment_every_month), //每月交
	yuan_day(2, AppResources.StringRes.xw_unit_yuan_day), //每日元
	million_year(3, AppResources.StringRes.xw_unit_million_year), //每年万
	yuan_square_month(4, AppResources.StringRes.xw_unit_yuan_square_month), //元每平方米每月
	yuan_square_day(5, AppResources.StringRes.xw_unit_yuan_square_day); //元每平方米每日
	
	private int code;
	private int nameResId;
	
    private PriceUnit(int code, int nameResId){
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
     * Example: fromCode(4) returns yuan_square_month after four comparisons. Codes 0 or 6 match
     * nothing and return Unknown, whose label resource is the same one the other Unknown constants
     * in this package use.
     */
    public static PriceUnit fromCode(int code) {
    	for (PriceUnit currPriceUnit : PriceUnit.values()) {
			if (currPriceUnit.getCode() == code) {
				return currPriceUnit;
			}
		}
		return Unknown;
	}

	public static String getDisplayName(Context context, int code) {
		return context.getResources().getString(fromCode(code).getNameResId());
	}
}
