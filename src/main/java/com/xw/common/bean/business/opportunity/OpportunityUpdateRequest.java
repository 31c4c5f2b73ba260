/*
 * Holds the editable fields of a shop opportunity post and turns them into a JSON request body
 * whose layout depends on pluginStr. Setters for industry, district and suitable industries also
 * fetch the matching category or district objects from CommonManager, so the display-string
 * getters near the end can work offline from those cached lookups. Money fields are kept in scaled
 * form: rent and the rent range are 100 times the values used by the Fixed accessors, and the
 * transfer fee is 1,000,000 times. toJSONObject picks one of four private builders, and each
 * builder omits, defaults or always writes a different subset of the fields.
 */
package com.xw.common.bean.business.opportunity;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictRepository;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.BizCategory2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpportunityUpdateRequest implements KeepIntact {
	/**
	 * The JSON builders never read this flag; the reservation body is chosen from pluginStr alone.
	 */
	private boolean isConsumption=false;//消费引流专用布尔字段
	/**
	 * Selects the builder in toJSONObject; it must not be null, because a switch on a null String
	 * throws NullPointerException.
	 */
	private String pluginStr = "";
	private String contact = "";
	private String remark = "";
	private String description="";
	private String shopName = "";
	private String address = "";
	private String title = "";
	private String slogan = "";//口号
	private int industryId;
	private int districtId;
	private int area = 0;
	/**
	 * Stored already scaled by 100 and truncated to a long by setRent.
	 */
	private long rent = 0;
	/**
	 * Stored 1,000,000 times the value exposed by getTransferFeeFixed and setTransferFeeFixed, and
	 * sent to the server in this scaled form.
	 */
	private BigDecimal transferFee = new  BigDecimal(0);
	private long minArea = 0;
	private long maxArea = 0;
	/**
	 * minRent and maxRent are 100 times their Fixed counterparts; the Fixed getters return zero
	 * when these are null.
	 */
	private BigDecimal minRent =new  BigDecimal(0);
	private BigDecimal maxRent = new  BigDecimal(0);
	private int recruitNumber = 0;
	private double longitude = 0;
	private double latitude = 0;
	private int type;//出让店铺类型
	private int emptyTransfer;//是否空转让
	private int businessStatus;//转让后的营业状态
	private int cityId;
	private String otherContact;//其它联系方式
	private int negotiable;
	private String wechatNumber;//微信号码
	private String qqNumber;//QQ號碼
	/**
	 * -1 marks the value as unset; the transfer and siting builders write it only when it is zero
	 * or more.
	 */
	private int informationSource = -1;//信息来源
	private int contractPeriod;//租赁年限
	/**
	 * Same -1 convention as informationSource: only values of zero or more are serialized.
	 */
	private int rentMeasure = -1;//租金优惠措施
	/**
	 * Zero means no update time, and every builder then leaves the updateTime key out.
	 */
	private long updateTime = 0;
	private int[] facilities;//求铺的配套设施，转让，招商的配套设施
	private int[] suitableIndustryIds;//适营业态
	/**
	 * Rebuilt by setSuitableIndustryIds. The constructor stores whatever list it is given without
	 * checking it against the ids.
	 */
	public List<BizCategory> categoryS;//适营业态对应的类别
	private int industryType;
	private String brandName;
	private int preferredType;
	private int doorWidth;
	private String nativePlace;
	/**
	 * Only the recruitment body reads these ids, and only when the array is non-empty.
	 */
	private int[] positionIds = new int[0];
	private List<PhotoInfo> photos;
	/**
	 * Filled by setDistrictId or the constructor and read by getDistrictForId; it stays null on an
	 * instance built with the no-argument constructor until setDistrictId runs.
	 */
	private DistrictCollections collectionsByDistrictId;
	/**
	 * Filled by setIndustryId or the constructor. getBusinessCategoryForIndustryId dereferences it
	 * directly, so it must be set before that call.
	 */
	private BizCategoryCollection bizCollection;
	/**
	 * Only the siting body uses this multi-district list; the other bodies send the single
	 * districtId.
	 */
	private int[] districtIds = new int[0];

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long time) {
		updateTime = time;
	}

	public String getPluginStr() {
		return pluginStr;
	}

	public void setPluginStr(String pluginStr) {
		this.pluginStr = pluginStr;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public int getDoorWidth() {
		return doorWidth;
	}

	public void setDoorWidth(int doorWidth) {
		this.doorWidth = doorWidth;
	}

	public int getPreferredType() {
		return preferredType;
	}

	public void setPreferredType(int preferredType) {
		this.preferredType = preferredType;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getIndustryType() {
		return industryType;
	}

	public void setIndustryType(int industryType) {
		this.industryType = industryType;
	}

	public String getOtherContact() {
		return otherContact;
	}

	public void setOtherContact(String otherContact) {
		this.otherContact = otherContact;
	}

	public String getWechatNumber() {
		return wechatNumber;
	}

	public void setWechatNumber(String wechatNumber) {
		this.wechatNumber = wechatNumber;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public int getContractPeriod() {
		return contractPeriod;
	}

	public void setContractPeriod(int contractPeriod) {
		this.contractPeriod = contractPeriod;
	}

	public int[] getFacilities() {
		return facilities;
	}

	public void setFacilities(int[] facilities) {
		this.facilities = facilities;
	}

	public int getRentMeasure() {
		return rentMeasure;
	}

	public void setRentMeasure(int rentMeasure) {
		this.rentMeasure = rentMeasure;
	}

	public int getInformationSource() {
		return informationSource;
	}

	public void setInformationSource(int informationSource) {
		this.informationSource = informationSource;
	}

	public int getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(int negotiable) {
		this.negotiable = negotiable;
	}

	public boolean isConsumption() {
		return isConsumption;
	}

	public void setIsConsumption(boolean isConsumption) {
		this.isConsumption = isConsumption;
	}

	/**
	 * Copies id and name from each level of bizCollection into a new BizCategory2. A level that is
	 * null is skipped, and that half of the result keeps BizCategory2's defaults.
	 */
	public BizCategory2 getBusinessCategoryForIndustryId() {
		BizCategory2 bizCategory2 = new BizCategory2();
		if (bizCollection.getSuperCategory() != null) {
			bizCategory2.setSuperId(bizCollection.getSuperCategory().getId());
			bizCategory2.setSuperName(bizCollection.getSuperCategory().getName());
		}			
		if (bizCollection.getSubCategory() != null) {
			bizCategory2.setSubId(bizCollection.getSubCategory().getId());
			bizCategory2.setSubName(bizCollection.getSubCategory().getName());
		}
		return bizCategory2;
	}

	/**
	 * Leaves the field initializers in place. The lookup caches stay null until setIndustryId and
	 * setDistrictId are called.
	 */
	public OpportunityUpdateRequest() {

	}

	/**
	 * Assigns every field directly and skips the repository lookups the fluent setters perform.
	 * The caller must pass categoryS, districtCollection and bizCollection that already match
	 * suitables, districtId and industryId.
	 */
	public OpportunityUpdateRequest(boolean isConsumption,String pluginString,String contact, String remark,String description,
			String shopName, String address, String title, String slogan, int industryId,
			int districtId, int area, long rent, BigDecimal transferFee,
			long minArea, long maxArea, BigDecimal minRent, BigDecimal maxRent,
			int recruitNumber, double longitude, double latitude,
			int type, int emptyTransfer, int businessStatus, List<PhotoInfo> photos, List<BizCategory> categoryS, int[] positions,
			int[] suitables,int[] districtIds,DistrictCollections districtCollection,
			BizCategoryCollection bizCollection , int cityId,int negotiable,int informationSource,
			int rentMeasure,int[] facilities,int contractPeriod,String qqNumber,
			String wechatNumber,String otherContact,int industryType,String brandName,int preferredType,int doorWidth,String nativePlace,long time) {
		this.isConsumption = isConsumption;
		this.pluginStr = pluginString;
		this.contact = contact;
		this.remark = remark;
		this.description = description;
		this.shopName = shopName;
		this.address = address;
		this.title = title;
		this.slogan = slogan;
		this.industryId = industryId;
		this.districtId = districtId;
		this.area = area;
		this.rent = rent;
		this.transferFee = transferFee;
		this.minArea = minArea;
		this.maxArea = maxArea;
		this.minRent = minRent;
		this.maxRent = maxRent;
		this.recruitNumber = recruitNumber;
		this.longitude = longitude;
		this.latitude = latitude;
		this.type = type;
		this.emptyTransfer = emptyTransfer;
		this.businessStatus = businessStatus;
		this.photos = photos;
		this.categoryS = categoryS;
		this.positionIds = positions;
		this.suitableIndustryIds = suitables;
		this.districtIds = districtIds;
		this.collectionsByDistrictId = districtCollection;
		this.bizCollection = bizCollection;
		this.cityId = cityId;
		this.negotiable=negotiable;
		this.informationSource=informationSource;
		this.rentMeasure = rentMeasure;
		this.facilities = facilities;
		this.contractPeriod=contractPeriod;
		this.qqNumber = qqNumber;
		this.wechatNumber = wechatNumber;
		this.otherContact = otherContact;
		this.industryType = industryType;
		this.brandName = brandName;
		this.preferredType = preferredType;
		this.doorWidth =doorWidth;
		this.nativePlace = nativePlace;
		this.updateTime = time;
	}

	public OpportunityUpdateRequest setPhotos( List<PhotoInfo> photos)
	{
		this.photos = photos;
		return  this;
	}

	public int[]  getSuitableIndustryIds()
	{
		return suitableIndustryIds;
	}

	/**
	 * Replaces categoryS with a new list of the categories resolved from each code. Codes with no
	 * match are dropped, so the list can be shorter than the array; a null array leaves an empty
	 * list.
	 */
	public OpportunityUpdateRequest setSuitableIndustryIds(int[] suitables)
	{ 
		this.suitableIndustryIds = suitables;
		categoryS  = new ArrayList<BizCategory>();
		BizCategoryRepository   categoryRepository =  CommonManager.getInstance().	getBizCategoryManager();
		if( suitables != null )
		{
			for(int id: suitables)
			{
				BizCategory category =	categoryRepository.findByCode(id);
				if( category != null)
					categoryS.add(category);
			}
		}

		return  this;
	}

	public String getContact() {
		return contact;
	}


	/**
	 * Resolves the district on each call from districtId, not from collectionsByDistrictId. It
	 * returns null when the district repository is not available.
	 */
	public District getDistrict() {
		DistrictRepository districtRepository = CommonManager.getInstance().getDistrictManager();
		District district = null;
		if (districtRepository != null)
		{
				district = districtRepository.getDistrictById(districtId);
		}
		
		return district;
	}

	/**
	 * Assigning the id through this setter keeps collectionsByDistrictId in step with it, which
	 * getDistrictForId depends on.
	 */
	public OpportunityUpdateRequest setDistrictId(int districtId)
	{
		this.districtId = districtId;
		collectionsByDistrictId = CommonManager.getInstance().getDistrictManager().getDistrictCollection(districtId);
		return this;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

    public int getIndustryId() {
		return industryId;
	}

	/**
	 * Refreshes bizCollection for the new id, so the category display methods reflect the change.
	 */
	public OpportunityUpdateRequest setIndustryId(int industryId)
	{ 
		this.industryId = industryId;
		bizCollection = CommonManager.getInstance().getBizCategoryManager().findCollection(industryId);
		return  this;
	}

	public int getDistrictId() {
		return districtId;
	}
	
	public int[] getDistrictIds() {
		return districtIds;
	}

	/**
	 * Unlike setDistrictId, this does no lookup; the array is only serialized by the siting
	 * builder.
	 */
	public void setDistrictIds(int[] districtIds) {
		this.districtIds = districtIds;
	}

	public int getArea() {
		return area;
	}

	/**
	 * Accepts whole numbers only. "12.5", non-numeric text and null all raise
	 * NumberFormatException, which is caught, and area then becomes 0.
	 */
	public OpportunityUpdateRequest setArea(String area) {
		try
		{
			this.area = Integer.valueOf(area);
		}catch (NumberFormatException ex)
		{
			ex.printStackTrace();
			this.area = 0;
		}
		return this;
	}

	public long getRent() {
		return rent;
	}

	/**
	 * Scales the decimal text by 100 and truncates the rest: "12.345" gives 1234.5 and is stored
	 * as 1234. Text that does not parse as a decimal is caught and stored as 0.
	 */
	public OpportunityUpdateRequest setRent(String rent) {
		 try
		{
			 this.rent = new BigDecimal(rent).multiply(new BigDecimal(100)).longValue();
		}catch (NumberFormatException ex)
		{

			ex.printStackTrace();
			this.rent = 0;
		}
		return this;
	}


	public BigDecimal getTransferFee() {
		return transferFee;
	}

	public void setTransferFee(BigDecimal transferFee) {
		this.transferFee = transferFee;
	}

	/**
	 * Dividing by a power of ten always terminates, so divide without a rounding mode cannot throw
	 * here; for example, 2500000 gives 2.5.
	 */
	public BigDecimal getTransferFeeFixed()
	{
		return  this.transferFee.divide( new BigDecimal(1000000) );
	}

	/**
	 * Stores the scaled form, so an input of 2.5 becomes 2500000.0 in transferFee.
	 */
	public void setTransferFeeFixed(BigDecimal minRentFixed)
	{
		 this.transferFee = minRentFixed.multiply(new BigDecimal(1000000));
	}

	public  long getMinArea() {
		return minArea;
	}
	
	/**
	 * Takes an int that is widened into the long field.
	 */
	public void setMinArea(int minArea)
	{
		this.minArea = minArea;
	}

	public long getMaxArea() {
		return maxArea;
	}
	public void setMaxArea(long maxArea) {
		this.maxArea = maxArea;
	}

	/**
	 * Converts the scaled value back, for example 1234 becomes 12.34.
	 */
	public BigDecimal getMinRentFixed()
	{
		return  minRent != null ? minRent.divide(new BigDecimal(100)) : new BigDecimal(0) ;
	}

	/**
	 * Scales by 100, so 12.34 is stored as 1234.00; a null argument would throw
	 * NullPointerException.
	 */
	public void setMinRentFixed(BigDecimal minRentFixed)
	{
		this.minRent = minRentFixed.multiply(new BigDecimal(100));
	}

	public BigDecimal getMaxRentFixed()
	{
		return  maxRent != null ? maxRent.divide(new BigDecimal(100)) : new BigDecimal(0) ;
	}

	public void setMaxRentFixed(BigDecimal maxRentFixed)
	{
		this.maxRent = maxRentFixed.multiply(new BigDecimal(100));
	}

	public BigDecimal getMinRent() {
		return minRent;
	}

	public void setMinRent(BigDecimal minRent) {
		this.minRent = minRent;
	}

	public BigDecimal getMaxRent() {
		return maxRent;
	}

	public void setMaxRent(BigDecimal maxRent) {
		this.maxRent = maxRent;
	}


	public  int getRecruitNumber() {
		return recruitNumber;
	}

	public void setRecruitNumber(int number) {
		this.recruitNumber = number;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEmptyTransfer() {
		return emptyTransfer;
	}

	public int getBusinessStatus() {
		return businessStatus;
	}
	
	public OpportunityUpdateRequest setBusinessStatus(int businessStatus) {
		 this.businessStatus = businessStatus;
		return this;
	}
	
	public int[] getPositionIds()
	{
		return  this.positionIds;
	}

	public void setPositionIds(int[] ids)
	{
		this.positionIds = ids;
	}

	public List<PhotoInfo> getPhotos( )
	{
		return this.photos;
	}

	public OpportunityUpdateRequest setEmptyTransfer(int emptyTransfer) {
		this.emptyTransfer = emptyTransfer;
		return this;
	}

	public JSONObject toJSONObject()
	{
		JSONObject json = new JSONObject();

		// Switching on a String compares with equals. Any value outside the four cases falls
		// through, and the empty object created above is returned.
		switch (pluginStr)
		{
			case "xw:transfer":
				json = getTransferJson();
				break;
			case "xw:reservation":
				json = getConsumptionJson();
				break;
			case "xw:recruitment":
				json = getRecruitmentJson();
				break;
			case "xw:siting":
				json = getSitingJson();
				break;
		}
		return json;
	}

	/**
	 * Photos are always written, as an empty array when there are none. Most scalar fields are
	 * left out when they are 0 or empty, while negotiable, businessStatus and cityId are always
	 * sent. A JSONException stops filling and returns what was built so far.
	 */
	private JSONObject getTransferJson() {
		JSONObject json = new JSONObject();
		try {
			if (photos != null && photos.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				int count = photos.size();
				for (int i = 0; i < count; i++) {
					PhotoInfo info = photos.get(i);
					jsonArray.put(info.toJson());
				}
				json.put("photos",jsonArray);
			} else {
				json.put("photos",new JSONArray());
			}

			json.put("type",getType());
			if(!TextUtils.isEmpty(getShopName())) json.put("shopName",getShopName());
			if(getIndustryId() != 0) json.put("industryId",getIndustryId());
			if(getDistrictId() != 0) json.put("districtId",getDistrictId());
			if(!TextUtils.isEmpty(getAddress())) json.put("address",getAddress());
			if(getLongitude() != 0) json.put("longitude",getLongitude());
			if(getLatitude() != 0) json.put("latitude", getLatitude());
			// putOpt skips a null transferFee; otherwise the scaled value is sent as is.
			json.putOpt("transferFee", transferFee);
			json.putOpt("businessStatus", businessStatus);
			if(getArea() != 0) json.put("area",getArea());
			if(getRent() != 0) json.put("rent",getRent());
			// The field defaults to 0, so it is written unless it was set to -1 explicitly.
			if(getEmptyTransfer() != -1) json.putOpt("emptyTransfer", getEmptyTransfer());
			if(!TextUtils.isEmpty(getSlogan())) json.put("slogan",getSlogan());
			json.put("negotiable",negotiable);
			if(suitableIndustryIds != null && suitableIndustryIds.length > 0){
				JSONArray jsonArray = new JSONArray();
				int count = suitableIndustryIds.length;
				for(int i=0; i<count;i++){
					jsonArray.put(suitableIndustryIds[i]);
				}
				json.put("suitableIndustryIds",jsonArray);
			}
			if (informationSource >= 0) {
				json.put("informationSource", informationSource);
			}
			if (rentMeasure >= 0) {
				json.put("rentMeasure", rentMeasure);
			}
			if(getFacilities() != null && getFacilities().length > 0){
				JSONArray jsonArray = new JSONArray();
				int count = getFacilities().length;
				for(int i=0; i<count;i++){
					jsonArray.put(getFacilities()[i]);
				}
				json.put("facilities",jsonArray);
			}
			if (contractPeriod > 0) {
				json.put("contractPeriod", contractPeriod);
			}
			// On Android, put with a null value removes the key, so a null QQ or WeChat number is
			// simply absent.
			json.put("qqNumber", qqNumber);
			json.put("wechatNumber", wechatNumber);
			// Only an 11-character value is passed through; anything else, including null, is sent
			// as an empty string.
			if(otherContact != null && otherContact.length() == 11)json.put("otherContact", otherContact);
			else json.put("otherContact", "");

			// putOpt drops only a null title, so an empty title is still sent as "".
			json.putOpt("title", getTitle());
			if(!TextUtils.isEmpty(getContact())) json.putOpt("contact", getContact());
			if(!TextUtils.isEmpty(getDescription())) json.putOpt("description", getDescription());
			if(getUpdateTime() != 0) json.putOpt("updateTime", getUpdateTime());
			json.putOpt("cityId",cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Builds a shop-seeking body. It sends the districtIds list and the raw area and rent bounds.
	 * The "type" key carries preferredType here, not the type field used by the transfer body.
	 */
	private JSONObject getSitingJson() {
		JSONObject json = new JSONObject();
		try {

			if(getIndustryId() != 0) json.put("industryId",getIndustryId());
			if(districtIds != null && districtIds.length > 0){
				JSONArray jsonArray = new JSONArray();
				int count = districtIds.length;
				for(int i=0; i<count;i++){
					jsonArray.put(districtIds[i]);
				}
				json.put("districtIds",jsonArray);
			}
			// The bounds are always written, with the area bounds defaulting to 0.
			json.put("minArea",getMinArea());
			json.put("maxArea",getMaxArea());
			// Sends the scaled rent, so 12.34 set through setMinRentFixed is sent as 1234.00. A
			// null bound removes the key.
			json.put("minRent",getMinRent());
			json.put("maxRent",getMaxRent());

			if(!TextUtils.isEmpty(getSlogan())) json.put("slogan",getSlogan());
			if(facilities != null && facilities.length > 0){
				JSONArray jsonArray = new JSONArray();
				for(int i=0; i<facilities.length;i++){
					jsonArray.put(facilities[i]);
				}
				json.put("facilities",jsonArray);
			}
			if (informationSource >= 0) {
				json.put("informationSource", informationSource);
			}
			if (contractPeriod > 0) {
				json.put("contractPeriod", contractPeriod);
			}
			json.put("qqNumber", qqNumber);
			json.put("wechatNumber", wechatNumber);
			if(otherContact != null && otherContact.length() == 11)json.put("otherContact", otherContact);
			else json.put("otherContact", "");
			if(industryType > 0) json.put("industryType", industryType);
			if(!TextUtils.isEmpty(brandName)) json.put("brandName", brandName);
			// preferredType defaults to 0, so "type" is present unless a negative value was set.
			if (preferredType >= 0) {
				json.put("type", preferredType);
			}
			if (doorWidth > 0) {
				json.put("doorWidth",doorWidth);
			}
			// A null nativePlace removes the key rather than writing an empty value.
			json.put("nativePlace",nativePlace);
			if (rentMeasure >= 0) {
				json.put("rentMeasure", rentMeasure);
			}
			json.putOpt("title", getTitle());
			if(!TextUtils.isEmpty(getContact())) json.putOpt("contact", getContact());
			if(!TextUtils.isEmpty(getDescription())) json.putOpt("description", getDescription());
			if(getUpdateTime() != 0) json.putOpt("updateTime", getUpdateTime());
			json.putOpt("cityId",cityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Writes a fixed, shorter set of keys. The int fields are always present, and the String
	 * fields are left out only when null. The title is always forced to an empty string, whatever
	 * getTitle holds.
	 */
	private JSONObject getConsumptionJson() {
		JSONObject json = new JSONObject();
		try {
			if (photos != null && photos.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				int count = photos.size();
				for (int i = 0; i < count; i++) {
					PhotoInfo info = photos.get(i);
					jsonArray.put(info.toJson());
				}
				json.put("photos",jsonArray);
			} else {
				json.put("photos",new JSONArray());
			}

			if(getUpdateTime() != 0) json.putOpt("updateTime", getUpdateTime());
			json.putOpt("contact", contact);
			json.putOpt("shopName", shopName);
			json.putOpt("industryId", industryId);
			json.putOpt("cityId", cityId);
			json.putOpt("districtId", districtId);
			json.putOpt("address", address);
			json.putOpt("description", description);
			json.putOpt("title", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Like the reservation body, it adds recruitNumber and positionIds, and also sends title as an
	 * empty string regardless of the stored title.
	 */
	private JSONObject getRecruitmentJson() {
		JSONObject json = new JSONObject();
		try {
			if (photos != null && photos.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				int count = photos.size();
				for (int i = 0; i < count; i++) {
					PhotoInfo info = photos.get(i);
					jsonArray.put(info.toJson());
				}
				json.put("photos",jsonArray);
			} else {
				json.put("photos",new JSONArray());
			}
			json.putOpt("contact", contact);
			json.putOpt("shopName", shopName);
			json.putOpt("industryId", industryId);
			json.putOpt("recruitNumber", recruitNumber);
			// An empty or null positionIds array leaves the key out entirely instead of sending
			// [].
			if (positionIds != null && positionIds.length > 0) {
				JSONArray jsonArray = new JSONArray();
				int count = positionIds.length;
				for (int i = 0; i < count; i++) {
					jsonArray.put(positionIds[i]);
				}
				json.put("positionIds",jsonArray);
			}
			if(getUpdateTime() != 0) json.putOpt("updateTime", getUpdateTime());
			json.putOpt("cityId", cityId);
			json.putOpt("districtId", districtId);
			json.putOpt("address", address);
			json.putOpt("description", description);
			if(getUpdateTime() != 0) json.putOpt("updateTime", getUpdateTime());
			json.putOpt("title", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}


	public   DistrictCollections getCollectionsByDistrictId()
	{
		return   collectionsByDistrictId;
	}

	/**
	 * Joins the city, area and district names with no separator between them, and gives "" when no
	 * collection is cached. The three levels must be non-null whenever the collection is set.
	 */
	public String getDistrictForId()
	{
		StringBuffer sb = new StringBuffer();
		if(collectionsByDistrictId != null )
		{
			sb.append(collectionsByDistrictId.getCity().getName()).append(collectionsByDistrictId.getArea().getName()).append(collectionsByDistrictId.getDistrict().getName());
		}
		return  sb.toString().trim();
	}

	public BizCategoryCollection getBizCategoryCollectionId()
	{
		return bizCollection;
	}

	/**
	 * The super name gets a trailing space, and trim removes it when there is no sub name. For
	 * example, super "Food" with sub "Noodles" gives "Food Noodles", while super alone gives
	 * "Food". A null name counts as empty.
	 */
	public String getBizCategoryForId()
	{
		StringBuffer sb = new StringBuffer();
		if(bizCollection != null )
		{
			String superName = "";
			if( bizCollection.getSuperCategory() != null ) {
				superName = bizCollection.getSuperCategory().getName() == null ? "" : bizCollection.getSuperCategory().getName() + " ";
			}
			String subName = "";
			if( bizCollection.getSubCategory() != null ) {
				subName = bizCollection.getSubCategory().getName()== null ? "" : bizCollection.getSubCategory().getName();
			}
			sb.append(superName).append(subName);
		}
		return  sb.toString().trim();
	}
	/**
	 * Joins the names of the resolved suitable categories with two spaces each and trims the
	 * trailing pair. For example, categories A and B give "A  B", and a null categoryS gives "".
	 */
	public String getSuitNameString()
	{
		StringBuffer sb = new StringBuffer();
		if(categoryS != null)
		{
			int count = categoryS.size();
			for(int i=0; i<count;i++)
			{
				BizCategory category  = categoryS.get(i);
				if(category != null )
				{
					 sb.append(category.getName()).append("  ");
				}
			}
		}
		return  sb.toString().trim();
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

}
