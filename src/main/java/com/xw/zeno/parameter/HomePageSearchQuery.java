/*
 * Holds the home-page search filters as a Serializable value, field for field the same as
 * HomePageSearchQueryJsonParam. The converting constructor copies every filter from a param and
 * also stores the param's toDisplayString() result. That label is a snapshot: setters called
 * afterwards do not refresh it. HomePageSearchQueryJsonParam.fillFromItem copies the filters back
 * the other way, leaving out the display text, which has no counterpart there.
 */
package com.xw.zeno.parameter;

import java.io.Serializable;

/**
 * 首页搜索的查询对象
 *
 */
public class HomePageSearchQuery implements Serializable {
	
	/**
	 * Defaults match HomePageSearchQueryJsonParam: empty strings, zero numbers, sortOrder 1 and
	 * pageIndex 1, so a query built from a null param or with the no-arg constructor carries the
	 * same values as a freshly constructed param.
	 */
	private String regionName = "";
	private int minRent = 0;
	private int maxRent = 0;
	private int rentPayMode = 0;
	private int rentUnit = 0;
	private double areaMin = 0;
	private double areaMax = 0;
	private double priceMin = 0;
	private double priceMax = 0;
	private int sortOrder = 1;
	private int industryId = 0;
	private int pageIndex = 1;
	
	/**
	 * Most of the text fields below feed the param's toDisplayString, whose output is cached in
	 * displayText; transferStatus does not.
	 */
	private String districtName = "";
	private String streetName = "";
	private String areaMinText = "";
	private String areaMaxText = "";
	private String doorWidthMin = "";
	private String doorWidthMax = "";
	private String industryName = "";
	private String propertyTypeName = "";
	private String displayText = "";
	private int transferStatus = 0;
	
	/**
	 * Leaves every field at its declared default; displayText stays empty because only the
	 * converting constructor sets it.
	 */
	public HomePageSearchQuery(){
		
	}
	
	/**
	 * A null param is allowed and gives the same state as the no-arg constructor.
	 */
	public HomePageSearchQuery(HomePageSearchQueryJsonParam param){
		
		if(param != null){
			
			this.setRegionName(param.getRegionName());
			this.setMinRent(param.getMinRent());
			this.setMaxRent(param.getMaxRent());
			this.setRentPayMode(param.getRentPayMode());
			this.setRentUnit(param.getRentUnit());
			this.setAreaMin(param.getAreaMin());
			this.setAreaMax(param.getAreaMax());
			this.setPriceMin(param.getPriceMin());
			this.setPriceMax(param.getPriceMax());
			this.setSortOrder(param.getSortOrder());
			this.setIndustryId(param.getIndustryId());
			this.setPageIndex(param.getPageIndex());
			this.setDistrictName(param.getDistrictName());
			this.setStreetName(param.getStreetName());
			this.setAreaMinText(param.getAreaMinText());
			this.setAreaMaxText(param.getAreaMaxText());
			this.setDoorWidthMin(param.getDoorWidthMin());
			this.setDoorWidthMax(param.getDoorWidthMax());
			this.setIndustryName(param.getIndustryName());
			this.setPropertyTypeName(param.getPropertyTypeName());
			// Computed once, here, from the param's current fields; later setter calls on this
			// query do not change it.
			this.setDisplayText(param.toDisplayString());
			this.setTransferStatus(param.getTransferStatus());
		}
		
	}
	
	public String getDisplayText() {
		return displayText;
	}
	

	/**
	 * Private, so the cached label can only come from the converting constructor.
	 */
	private void setDisplayText(String displayText) {
		this.displayText = displayText;
	}



	/*
	 * 以下是getter和setter方法
	 */
	
	public String getRegionName() {
		return regionName;
	}
	
	/**
	 * Setters change only their own field and do not rebuild displayText. After edits, a new label
	 * needs a round trip through HomePageSearchQueryJsonParam.fillFromItem and back through the
	 * converting constructor.
	 */
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	
	public int getMinRent() {
		return minRent;
	}
	
	public void setMinRent(int minRent) {
		this.minRent = minRent;
	}
	
	public int getMaxRent() {
		return maxRent;
	}
	
	public void setMaxRent(int maxRent) {
		this.maxRent = maxRent;
	}
	
	public int getRentPayMode() {
		return rentPayMode;
	}
	
	public void setRentPayMode(int rentPayMode) {
		this.rentPayMode = rentPayMode;
	}
	
	public int getRentUnit() {
		return rentUnit;
	}
	
	public void setRentUnit(int rentUnit) {
		this.rentUnit = rentUnit;
	}
	
	public double getAreaMin() {
		return areaMin;
	}
	
	/**
	 * areaMin and areaMax are the numeric bounds that the param's formatArea turns into the area
	 * label; areaMinText and areaMaxText only decide whether that label is shown.
	 */
	public void setAreaMin(double areaMin) {
		this.areaMin = areaMin;
	}
	
	public double getAreaMax() {
		return areaMax;
	}
	
	public void setAreaMax(double areaMax) {
		this.areaMax = areaMax;
	}
	
	public double getPriceMin() {
		return priceMin;
	}
	
	public void setPriceMin(double priceMin) {
		this.priceMin = priceMin;
	}
	
	public double getPriceMax() {
		return priceMax;
	}
	
	public void setPriceMax(double priceMax) {
		this.priceMax = priceMax;
	}

	public int getSortOrder() {
		return sortOrder;
	}
	

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public int getIndustryId() {
		return industryId;
	}
	
	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public String getDistrictName() {
		return districtName;
	}
	
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getAreaMinText() {
		return areaMinText;
	}

	public void setAreaMinText(String areaMinText) {
		this.areaMinText = areaMinText;
	}

	public String getAreaMaxText() {
		return areaMaxText;
	}

	public void setAreaMaxText(String areaMaxText) {
		this.areaMaxText = areaMaxText;
	}

	public String getDoorWidthMin() {
		return doorWidthMin;
	}
	
	public void setDoorWidthMin(String doorWidthMin) {
		this.doorWidthMin = doorWidthMin;
	}
	
	public String getDoorWidthMax() {
		return doorWidthMax;
	}
	
	public void setDoorWidthMax(String doorWidthMax) {
		this.doorWidthMax = doorWidthMax;
	}
	
	public String getIndustryName() {
		return industryName;
	}
	
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getPropertyTypeName() {
		return propertyTypeName;
	}
	

	public void setPropertyTypeName(String propertyTypeName) {
		this.propertyTypeName = propertyTypeName;
	}

	public int getTransferStatus() {
		return transferStatus;
	}
	

	/**
	 * transferStatus is carried across both conversions but never appears in the display text.
	 */
	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}
	
}
