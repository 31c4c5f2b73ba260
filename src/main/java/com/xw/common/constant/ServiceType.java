/*
 * Lists service entries, each with a tag string, an icon resource and a title resource. Only the
 * tag has a public getter; iconRes and titleRes are package-private, so they can be read only from
 * inside this package.
 */
package com.xw.common.constant;

import com.xw.common.AppResources;

public enum ServiceType {
	Reservation("xw:reservation", AppResources.DrawableRes.xwm_ic_reservation, AppResources.StringRes.xw_reservation), // 约铺
	Recruitment("xw:recruitment", AppResources.DrawableRes.xwm_ic_recruitment, AppResources.StringRes.xw_recruitment), // 招聘
	Hundreds("xw:hundreds", AppResources.DrawableRes.xwm_ic_hundreds, AppResources.StringRes.xwm_service_hundreds),
	TransferShop("xw:transfer", AppResources.DrawableRes.xwm_ic_transfer_shop, AppResources.StringRes.xw_transfer), // 转让
	FindShop("xw:siting", AppResources.DrawableRes.xwm_ic_find_shop, AppResources.StringRes.xw_siting), // 开店/找店
	EasyBusiness("xw:business", AppResources.DrawableRes.xwm_ic_easy_business, AppResources.StringRes.xwm_service_easy_business),
	/**
	 * Blank puts a color resource rather than a drawable in the icon slot, and All reuses
	 * FindShop's icon, so icon values are not unique per constant.
	 */
	Blank("xw:blank", AppResources.ColorResources.xw_white, AppResources.StringRes.zeno_blank), // 空
	All("all:all", AppResources.DrawableRes.xwm_ic_find_shop, AppResources.StringRes.xwm_service_find_shop);

	String tag = null;// 服务标签
	int iconRes = 0;
	int titleRes = 0;// 服务名

	private ServiceType(String tag, int iconRes, int titleRes) {
		this.tag = tag;
		this.iconRes = iconRes;
		this.titleRes = titleRes;
	}

	public String getTag() {
		return tag;
	}
}
