/*
 * Holds one home-page search result and turns its raw codes and numbers into display strings.
 * fillDataWithBean copies every field from a HomePageSearchItemBean. The text getters then read
 * those fields: district and industry codes are resolved through the shared CommonManager lookups,
 * and rent and update time are formatted through FormatUtils. Before a successful fill, fields
 * hold Java defaults, so the zero checks in getAreaText, getRentText and getUpdateTimeText yield
 * their empty or fallback text.
 */
package com.xw.zeno.homesearch;

import android.content.Context;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.zeno.protocolbean.search.HomePageSearchItemBean;

import java.math.BigDecimal;

/**
 * 首页搜索Item对象
 *
 */
public class HomePageSearchItem implements IDataFillable{
	
	/** 项目id */
	private int itemId;
	/** 区域代码 */
	private int districtCode;
	/** 父物业 */
	private int parentProperty;
	/** 地址描述 */
	private String address;
	/** 相邻街道代码 */
	private int nearStreet;
	/** 项目面积 */
	private int area;
	/** 宽度 */
	private double width;
	/** 门宽 */
	private double doorWidth;
	/** 门高 */
	private double height;
	/** 项目名称 */
	private String name;
	/** 行业信息 */
	private int industryId;
	/** 是否有品牌 */
	private int checkBrand;
	/** 距离 */
	private double distance;
	/** 租金 */
	private int rent;
	/** 租金单位 "1":"元/月","2":"元/天","3":"万元/年","4":"元/平米月","5":"元/平米天" */
	private int rentUnit;
	/**租金支付方式*/
	private String rentPayMode;
	/**租期*/
	private int rentContractMonths;
	/**租赁开始日期*/
	private long rentContractBeginDate;
	/**转让状态*/
	private int transferStatus;	
	/**转让费*/
	private int transferFee;
	/**转让说明*/
	private String transferContent;
	/**是否可空*/
	private int transferCanEmpty;
	/**首图路径*/
	private String firstPhotoUrl;
	/**首图id*/
	private int firstPhotoId;	
	/**更新时间*/
	private long updateTime;
	
	/**
	 * 获取所属区域
	 * @return
	 */
	public String getDistrictName(){
		
		// The builder starts with the literal prefix 区域, so a found district reads as that prefix,
		// then the parent name if there is one, then the district's own name.
		StringBuffer sb = new StringBuffer("区域");
		
		District mDistrict = CommonManager.getInstance().getDistrictManager().getDistrictById(districtCode);
		
		// An unknown code gives an empty string, not the bare prefix, and the parent lookup is
		// skipped.
		if(mDistrict == null){
			return "";
		}
		
		// 长代码的前6位为上级区域代码
		if(districtCode > 9999999){
			// Codes above 9999999 have at least eight digits; e.g. 12345678 becomes the string
			// "12345678", whose first six characters give parent code 123456.
			String code = districtCode + "";
			
			District mDistrictFather = CommonManager.getInstance().getDistrictManager().getDistrictById(
					Integer.parseInt(code.substring(0, 6)));
			
			// A missing parent is tolerated: only the district's own name follows the prefix.
			if(mDistrictFather != null){
				sb.append(mDistrictFather.getName());
			}
		}
		
		sb.append(mDistrict.getName());
		
		return sb.toString();
	}
		
	/**
	 * 获取面积(平米)
	 * @return
	 */
	public String getAreaText(){
		
		// Zero area gives an empty string rather than "0平米"; e.g. 80 gives 80平米.
		return area == 0 ? "" :(area + "平米");
	}
		
	/**
	 * 获取行业名称
	 * @return
	 */
	public String getCategoryName(){
		
		// Looks the industry code up in the shared category manager; an unknown code gives an
		// empty string.
		BizCategory mBizCategory = CommonManager.getInstance().getBizCategoryManager().findByCode(industryId);		
		if(mBizCategory == null){
			return "";
		}
		return mBizCategory.getName();
	}
	
	/**
	 * 获取租金文本(含单位)
	 * @return
	 */
	public String getRentText(){
		
		// A zero rent shows 价格面议 with no unit; otherwise the raw int is wrapped in a BigDecimal,
		// converted by FormatUtils.centsToYuan, and the label from getRentUnitText is appended.
		return rent == 0 ? "价格面议" : FormatUtils.centsToYuan(new BigDecimal(rent)) + getRentUnitText();
	}
	
	/**
	 * Maps rentUnit codes 1 to 5 to the labels listed on the field; any other value, including the
	 * default 0, falls through to 元/月, the same label as code 1.
	 */
	public String getRentUnitText(){
		
		switch (rentUnit) {
		case 1:
			return "元/月";
			
		case 2:
			return "元/天";
			
		case 3:
			return "万元/年";
			
		case 4:
			return "元/平米月";
			
		case 5:
			return "元/平米天";
			
		default:
			break;
		}
		
		return "元/月";
	}
	
	
	/**
	 * 获取更新日期
	 * @return
	 */
	public String getUpdateTimeText(Context mContext){
		
		// Zero gives an empty string; otherwise the timestamp and Context go to
		// FormatUtils.formatRelativeDate.
		return updateTime == 0 ? "" : FormatUtils.formatRelativeDate(mContext, updateTime);
	}
	
	/**
	 * Returns false and changes nothing when bean is not a HomePageSearchItemBean, which includes
	 * null because instanceof is false for null; otherwise every field is overwritten from the
	 * bean's public fields and it returns true.
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean bean) {
		
		boolean hasData = false;
		
		if(bean instanceof HomePageSearchItemBean){
			
			hasData = true;
			
			HomePageSearchItemBean searchBean = (HomePageSearchItemBean)bean;
			// The bean's id lands in itemId and its district field in districtCode, the code that
			// getDistrictName resolves.
			this.setItemId(searchBean.id);
			this.setDistrictCode(searchBean.district);
			this.setParentProperty(searchBean.parentProperty);
			this.setAddress(searchBean.address);
			this.setNearStreet(searchBean.nearStreet);
			this.setArea(searchBean.area);
			this.setWidth(searchBean.width);
			this.setDoorWidth(searchBean.doorWidth);
			this.setHeight(searchBean.height);
			this.setName(searchBean.name);
			this.setIndustryId(searchBean.industryId);
			this.setCheckBrand(searchBean.checkBrand);
			this.setDistance(searchBean.distance);
			// rent and rentUnit are copied unchanged; getRentText applies the money conversion and
			// unit label only at display time.
			this.setRent(searchBean.rent);
			this.setRentUnit(searchBean.rentUnit);
			this.setRentPayMode(searchBean.rentPayMode);
			this.setRentContractMonths(searchBean.rentContractMonths);
			this.setRentContractBeginDate(searchBean.rentContractBeginDate);
			this.setTransferStatus(searchBean.transferStatus);
			this.setTransferStatus(searchBean.transferStatus);
			this.setTransferFee(searchBean.transferFee);
			this.setTransferContent(searchBean.transferContent);
			this.setTransferCanEmpty(searchBean.transferCanEmpty);
			this.setFirstPhotoUrl(searchBean.firstPhotoUrl);
			this.setFirstPhotoId(searchBean.firstPhotoId);
			this.setUpdateTime(searchBean.updateTime);
		}
		
		return hasData;
	}
	
	/*
	 * 以下是getter和setter方法
	 */
	
	public int getItemId() {
		// Only itemId, name and firstPhotoUrl have getters here; district, area, industry, rent
		// and update time reach callers only through the text methods above.
		return itemId;
	}


	public void setItemId(int itemId) {
		this.itemId = itemId;
	}


	public void setDistrictCode(int districtCode) {
		this.districtCode = districtCode;
	}


	public void setParentProperty(int parentProperty) {
		this.parentProperty = parentProperty;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setNearStreet(int nearStreet) {
		this.nearStreet = nearStreet;
	}


	public void setArea(int area) {
		this.area = area;
	}


	public void setWidth(double width) {
		this.width = width;
	}


	public void setDoorWidth(double doorWidth) {
		this.doorWidth = doorWidth;
	}


	public void setHeight(double height) {
		this.height = height;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}


	public void setCheckBrand(int checkBrand) {
		this.checkBrand = checkBrand;
	}


	public void setDistance(double distance) {
		this.distance = distance;
	}


	public void setRent(int rent) {
		this.rent = rent;
	}


	public void setRentUnit(int rentUnit) {
		this.rentUnit = rentUnit;
	}


	public void setRentPayMode(String rentPayMode) {
		this.rentPayMode = rentPayMode;
	}


	public void setRentContractMonths(int rentContractMonths) {
		this.rentContractMonths = rentContractMonths;
	}


	public void setRentContractBeginDate(long rentContractBeginDate) {
		this.rentContractBeginDate = rentContractBeginDate;
	}


	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}


	public void setTransferFee(int transferFee) {
		this.transferFee = transferFee;
	}


	public void setTransferContent(String transferContent) {
		this.transferContent = transferContent;
	}


	public void setTransferCanEmpty(int transferCanEmpty) {
		this.transferCanEmpty = transferCanEmpty;
	}


	/**
	 * Null until fillDataWithBean succeeds, or when the bean's firstPhotoUrl was null.
	 */
	public String getFirstPhotoUrl() {
		return firstPhotoUrl;
	}


	public void setFirstPhotoUrl(String firstPhotoUrl) {
		this.firstPhotoUrl = firstPhotoUrl;
	}


	public void setFirstPhotoId(int firstPhotoId) {
		this.firstPhotoId = firstPhotoId;
	}


	/**
	 * Stored as given; getUpdateTimeText treats 0 as no time.
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
