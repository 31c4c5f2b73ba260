/*
 * Carries the same home-page search filters as HomePageSearchQuery in a form that can pass through
 * an Android Parcel, and builds the readable summary of those filters. fillFromItem copies a
 * query's filters in; the query's converting constructor copies them back out and caches
 * toDisplayString(). writeToParcel and the Parcel constructor must handle all 21 fields in the
 * same order and with the same types. CREATOR is how the framework reaches that constructor.
 */
package com.xw.zeno.parameter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 首页搜索查询参数类(JSON 格式)
 *
 */
public class HomePageSearchQueryJsonParam implements Parcelable{
	
	/**
	 * Defaults mirror HomePageSearchQuery, so both types start in the same state.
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
	
	private String districtName = "";
	private String streetName = "";
	private String areaMinText = "";
	private String areaMaxText = "";
	private String doorWidthMin = "";
	private String doorWidthMax = "";
	private String industryName = "";
	private String propertyTypeName = "";
	private int transferStatus = 0;
	
	/**
	 * param must be non-null, since its getters are called unconditionally; every one of the 21
	 * filter fields is overwritten.
	 */
	public void fillFromItem(HomePageSearchQuery param){
		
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
		this.setTransferStatus(param.getTransferStatus());
	}
	
	/**
	 * 返回显示文本
	 * @return
	 */
	public String toDisplayString(){
		
		// Parts are added in a fixed order: region, district, street, area, door width, industry,
		// property type. Rent, price, sort order, page and transfer status never appear.
		// TextUtils.isEmpty treats null as empty, so null strings read from a Parcel are skipped.
		// E.g. region A, street B and industry C give "A B C " with a trailing space.
		String text = "";
		
		StringBuffer sb = new StringBuffer(text);
		
		if(!TextUtils.isEmpty(regionName)){
			sb.append(regionName).append(" ");
		}
		
		if(!TextUtils.isEmpty(districtName)){
			sb.append(districtName).append(" ");
		}
		
		if(!TextUtils.isEmpty(streetName)){
			sb.append(streetName).append(" ");
		}
		
		// Area appears only when both text bounds are non-empty and at least one numeric bound is
		// nonzero. The label itself comes from the numeric bounds, not the texts.
		if(!TextUtils.isEmpty(areaMinText) && !TextUtils.isEmpty(areaMaxText) 
				&& (areaMin != 0 || areaMax != 0)){
			// Unlike the other parts, the area label gets no trailing space, so a following part
			// starts directly after it.
			sb.append("面积:").append(formatArea(areaMin, areaMax));
		}
		
		// Door width is shown only when both text bounds are non-empty and uses those strings
		// verbatim; e.g. 3 and 5 give 门宽:3-5米 followed by a space.
		if(!TextUtils.isEmpty(doorWidthMin) && !TextUtils.isEmpty(doorWidthMax)){
			sb.append("门宽:").append(doorWidthMin).append("-").append(doorWidthMax).append("米 ");
		}
		
		if(!TextUtils.isEmpty(industryName)){
			sb.append(industryName).append(" ");
		}
		
		if(!TextUtils.isEmpty(propertyTypeName)){
			sb.append(propertyTypeName).append(" ");
		}

		return sb.toString();
	}
	
	/**
	 * Two exact bound pairs get fixed labels, 0 with 20 and 1000 with 999999; any other nonzero
	 * pair is printed as a plain range.
	 */
	private String formatArea(double areaMin, double areaMax){

		String areaText = "";	
		if(areaMin == 0 && areaMax == 0){
			areaText = "";
		} else if(areaMin == 0 && areaMax == 20){
			areaText = "20平米以下";
		} else if(areaMin == 1000 && areaMax == 999999){
			areaText = "1000平米以上";
		} else {
			// The pattern requires no decimal digits and keeps up to 11 fraction digits, so whole
			// numbers lose their .0; e.g. 30.0 and 80.5 give 30-80.5平米.
			DecimalFormat fnum =  new DecimalFormat("###################.###########");
			areaText = fnum.format(areaMin) + "-" + fnum.format(areaMax) + "平米";
		}

		return areaText;
	}
	
	
	public HomePageSearchQueryJsonParam(){

		
	}
	

	/**
	 * Implement the Parcelable interface 
	 */
	public int describeContents() {
		// No file descriptors or other special objects are written, so the flags are 0.
		return 0;
	}
	/**
	 * Writes 21 values. The order and type of each write must match the reads in the Parcel
	 * constructor exactly: a Parcel carries no field names, so any shift would misassign every
	 * later value. A new field must go in at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(regionName);
		dest.writeInt(minRent);
		dest.writeInt(maxRent);
		dest.writeInt(rentPayMode);
		dest.writeInt(rentUnit);
		dest.writeDouble(areaMin);
		dest.writeDouble(areaMax);
		dest.writeDouble(priceMin);
		dest.writeDouble(priceMax);
		dest.writeInt(sortOrder);
		dest.writeInt(industryId);
		dest.writeInt(pageIndex);
		dest.writeString(districtName);
		dest.writeString(streetName);
		dest.writeString(areaMinText);
		dest.writeString(areaMaxText);
		dest.writeString(doorWidthMin);
		dest.writeString(doorWidthMax);
		dest.writeString(industryName);
		dest.writeString(propertyTypeName);
		dest.writeInt(transferStatus);
	}
	
    /**
     * Reads in exactly the order writeToParcel writes. A null string written there comes back
     * null, which toDisplayString tolerates.
     */
    protected HomePageSearchQueryJsonParam(Parcel in){

        this.regionName = in.readString();
        this.minRent = in.readInt();
        this.maxRent = in.readInt();
        this.rentPayMode = in.readInt();
        this.rentUnit = in.readInt();
        this.areaMin = in.readDouble();
        this.areaMax = in.readDouble();
        this.priceMin = in.readDouble();
        this.priceMax = in.readDouble();
        this.sortOrder = in.readInt();
        this.industryId = in.readInt();
        this.pageIndex = in.readInt();
        this.districtName = in.readString();
        this.streetName = in.readString();
        this.areaMinText = in.readString();
        this.areaMaxText = in.readString();
        this.doorWidthMin = in.readString();
        this.doorWidthMax = in.readString();
        this.industryName = in.readString();
        this.propertyTypeName = in.readString();
        this.transferStatus = in.readInt();
    }
	
	/**
	 * The Parcelable contract requires this public static CREATOR. createFromParcel delegates to
	 * the Parcel constructor, and newArray allocates an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<HomePageSearchQueryJsonParam> CREATOR
    	= new Parcelable.Creator<HomePageSearchQueryJsonParam>() {
        public HomePageSearchQueryJsonParam createFromParcel(Parcel in) {
            return new HomePageSearchQueryJsonParam(in);
        }
        public HomePageSearchQueryJsonParam[] newArray(int size) {
            return new HomePageSearchQueryJsonParam[size];
        }
    };
    
    
	/**
	 * 以下是getter和setter方法
	 */
	
	public String getRegionName() {
		return regionName;
	}
	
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
	
	/**
	 * pageIndex defaults to 1 and passes through the Parcel and both conversions unchanged.
	 */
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
	
	/**
	 * areaMinText and areaMaxText are only tested for emptiness when building the display string;
	 * their contents are never printed.
	 */
	public void setAreaMaxText(String areaMaxText) {
		this.areaMaxText = areaMaxText;
	}

	public String getDoorWidthMin() {
		return doorWidthMin;
	}

	/**
	 * doorWidthMin and doorWidthMax are printed verbatim in the display string, with no numeric
	 * parsing.
	 */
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
	 * Last value written to and read from the Parcel; it is not part of the display string.
	 */
	public void setTransferStatus(int transferStatus) {
		this.transferStatus = transferStatus;
	}
}
