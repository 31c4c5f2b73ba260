/*
 * Holds one editable shop summary with stored names, area, rent and a photo. getDistrictName
 * ignores the stored districtName, resolves districtId through the district manager, and prefixes
 * the parent name for codes above 9999999, as ShopItemBean does. fillDataWithBean always returns
 * true.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.base.component.district.District;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.zeno.protocolbean.PhotoInfo;

import java.math.BigDecimal;

public class ShopModifyItemBean implements IProtocolBean, IDataFillable {
	
	public int shopId;
	public int industryId;
	public int districtId;
	public String industryName;
	public String districtName;
	public long updateTime;

	public BigDecimal area;
	public BigDecimal rent;
	public String rentUnit;
	public String title;

	public PhotoInfo photo;

	/**
	 * 获取districtName。若未获取到，则返回""
	 */
	public String getDistrictName(){
		
		StringBuffer sb = new StringBuffer();
		District districtBean = CommonManager.getInstance().getDistrictManager().getDistrictById(districtId);
		if (districtBean == null) {
			return "";
		} else {
			if (districtId > 9999999) {
				// substring(0, 6) takes the leading six digits; a code above 9999999 has at least
				// eight, so the call cannot run past the end.
				String cityCode = (districtId + "").substring(0, 6);
				District city = CommonManager.getInstance().getDistrictManager().getDistrictById(Integer.parseInt(cityCode));
				if (city != null) {
					sb.append(city.getName());
				}
			}
			return sb.append(districtBean.getName()).toString();
		}
	}
	
	/**
	 * 获取面积。若未获取到，则返回"0"
	 */
	public String getArea(){
		
		// A null area falls back to "0"; otherwise BigDecimal.toString is used.
		return area==null ? new BigDecimal("0").toString():area.toString();
	}


	@Override
	public boolean fillDataWithBean(IProtocolBean baseObject) {
		return true;
	}
}
