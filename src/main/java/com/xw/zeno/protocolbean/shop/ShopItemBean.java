/*
 * Holds one shop list entry and derives display names from its codes. The industry name comes from
 * the category manager and the district name from the district manager, with an optional parent
 * prefix. getArea gives a text fallback for a null area, and fillDataWithBean always returns
 * false.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.math.BigDecimal;

public class ShopItemBean implements IProtocolBean, IDataFillable {
	
	public int id;
	public int industryId;
	public int district;
	public BigDecimal area;
	public BigDecimal distance;

	public String name;
	public BigDecimal rent;
	public int rentUnit;
	
	public String address;
	public long updateTime;
	public BigDecimal width;
	public BigDecimal height;
	public BigDecimal doorWidth;
	public String firstPhotoUrl;
	
	/**
	 * 获取行业名称。若未获取到，则返回""
	 */
	public String getIndustryName(){
		
		BizCategory businessSecondCategory =  CommonManager.getInstance().getBizCategoryManager().findByCode(industryId);
		return businessSecondCategory==null? "" : businessSecondCategory.getName();
	}
	
	/**
	 * 获取districtName。若未获取到，则返回""
	 */
	public String getDistrictName(){
		
		StringBuffer sb = new StringBuffer();
		District districtBean = CommonManager.getInstance().getDistrictManager().getDistrictById(this.district);
		// A code that does not resolve returns "" without trying the prefix lookup.
		if (districtBean == null) {
			return "";
		} else {
			// For codes above 9999999, so eight or more digits, the first six digits are looked up
			// as another district and its name is prefixed. Example: 12345678 looks up 123456. If
			// that lookup returns null, the prefix is dropped.
			if (this.district > 9999999) {
				String cityCode = (this.district + "").substring(0, 6);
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
		
		// A null area gives "0"; otherwise BigDecimal.toString is used, which can print scientific
		// notation such as 1E+3 for some scales.
		return area==null ? new BigDecimal("0").toString():area.toString();
	}

	@Override
	public boolean fillDataWithBean(IProtocolBean baseObject) {
		return false;
	}
}
