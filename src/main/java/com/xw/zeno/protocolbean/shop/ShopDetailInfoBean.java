/*
 * Holds one shop's detail record in public fields, turns those fields into display text, and
 * serializes the record back to JSON. Most getters treat 0 or null as missing and return "".
 * Otherwise they format through FormatUtils, through lookups such as CooperationMode, or through
 * the category managers from CommonManager. Opening days are packed into operateWeek, decoded by
 * getWeekRange, and rendered by getOperateTimeStr together with getBusinessDay. fillPhotoList
 * rebuilds photoList from upload items, and toJSON then writes photoList and the scalar fields
 * into one object.
 */
package com.xw.zeno.protocolbean.shop;

import android.content.Context;
import android.text.TextUtils;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.constant.CooperationMode;
import com.xw.common.constant.DecorationLevel;
import com.xw.common.constant.ManagementStatus;
import com.xw.common.constant.MemberType;
import com.xw.common.constant.StreetPositionType;
import com.xw.common.constant.TransferStatus;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailInfoBean implements IProtocolBean, Serializable{

	public int id;
	public int operateMode;
	public int industryId;
	public int checkBrand;
	public int decorateGrade;
	public long openDate;

	public int operateStatus;

	public int rentUnit;
	public int rentIsIncrease;
	public String rentIncreaseNum;
	public String rentDepositMode;
	public String rentPayMode;
	public long rentContractBeginDate;
	public int rentContractMonths;
	public int rentContractRemainMonths;
	public long stopDate;
	public int operateTime;
	public long operateTimeBegin;
	public long operateTimeEnd;
	public int operateWeek;
	public String operateConsumer;
	public int operateVipMode;
	public int operateVipNum;
	public String prosceniumMobile;
	public String operateBestTimes;
	public long operateDayVolume;
	public long operatePrice;
	public long operateNumInRoom;
	public long operateOutSaleNum;
	public int transferStatus;
	public int transferCanEmpty;
	public int transferCanFace;
	public long transferFee;
	public long transferFaceFee;
	public String transferContent;
	public String transferReason;

	public String description;
	public String brandName;
	public String name;
	public String mobile;
	public String outSaleMobile;
	public String contact;
	public String branchShop;

	/**
	 * Starts as an empty ShopBuildInfoBean, but the building getters below still guard against it
	 * having been set to null.
	 */
	public ShopBuildInfoBean buildVo = new ShopBuildInfoBean();

	public String provideService;
	public long updateTime;
	public long createTime;
	/**
	 * fillPhotoList clears and refills this same list instance, and toJSON serializes its entries
	 * in list order.
	 */
	public List<ShopPhotoItemBean> photoList = new ArrayList<ShopPhotoItemBean>();
	private BizCategoryCollection bizCollection;
	public int rent;
	/**
	 * 获取更新时间,若未获取到，则返回""
	 */
	public String getUpdateTimeStr(Context context){
		
		// updateTime 0 is the unset marker; any other value, negatives included, is passed to
		// formatRelativeTime.
		return updateTime == 0 ? "" : FormatUtils.formatRelativeTime(context, updateTime);
	}
	/**
	 * 获取创建时间,若未获取到，则返回""
	 */
	public String getCreateTimeStr(Context context){
		
		return createTime == 0 ? "" : FormatUtils.formatRelativeTime(context, createTime);
	}
	/**
	 * 获取品牌名称,去掉空格,若未获取到或为空，则返回""
	 */
	public String getBrandNameStr(){
		
		return brandName == null?"":brandName.trim();
	}
	/**
	 * 获取分店名称,去掉空格,若未获取到或为空，则返回""
	 */
	public String getBranchShopStr(){
		
		return branchShop == null ? "" : branchShop.trim();
	}
	/**
	 * 获取经营形式,若未获取到，则返回""
	 */
	public String getOperateModeStr(Context context){

		return operateMode==0?"":CooperationMode.getName(context, operateMode);
	}
	/**
	 * 获取行业名称,若未获取到，则返回""
	 */
	public String getOperateIndustryStr(){

		// Resolves industryId with the second-level category manager; when the lookup returns null
		// the result is "" instead of an exception.
		BizCategory businessSecondCategory =  CommonManager.getInstance().getSecondBizCategoryManager().findByCode(industryId);
		return businessSecondCategory==null? "" : businessSecondCategory.getName();
	}
	/**
	 * 获取装修水平,若未获取到，则返回""
	 */
	public String getDecorateGradeStr(Context context){

		return decorateGrade==0?"":DecorationLevel.getName(context, decorateGrade);
	}
	/**
	 * 获取开业日期,若未获取到，则返回""
	 */
	public String getOpenDateStr(Context context){

		return openDate == 0 ? "" : FormatUtils.formatRelativeTime(context, openDate);
	}
	/**
	 * 获取经营状况,若未获取到，则返回""
	 */
	public String getOperateStatusStr(Context context){

		return  operateStatus==0?"":ManagementStatus.getDisplayName(context, operateStatus);
	}
	/**
	 * 获取手机号,若未获取到，则返回""
	 */
	public String getMobileStr(){
		
		return mobile == null?"":mobile.trim();
	}
	/**
	 * 获取外卖手机号,若未获取到，则返回""
	 */
	public String getOutSaleMobileStr(){
		
		return outSaleMobile == null?"":outSaleMobile.trim();
	}
	/**
	 * 获取营业时间（营业的星期范围及营业时段）
	 */
	public String getOperateTimeStr(){
		// begin is the index where the current run of open days starts. week gets one character
		// per open day, so its length is the run length. week2 collects finished runs joined by
		// "、".
		int begin = 0;
		String week = "";
		String week2 = "";
		String week3 = "";
		if(getWeekRange()!=null){
			for(int i=0; i<getWeekRange().length;i++){
				// A closed day ends the current run at end = i-1. Runs of three or more become
				// "周X至周Y", runs of one or two list each day, and an empty run adds nothing.
				// Example: operateWeek 11111 opens Monday to Friday; at i=5 the run of length 5
				// gives "周一至周五", and at i=6 the run is empty.
				if(!getWeekRange()[i]){
					int end = i-1;
					
					if(week.length()>=3){
						if(week2.length()>0){
							week2 = week2+"、";
						}
						week2 = week2+"周"+getWeekNumForChinese(begin)+"至周"+getWeekNumForChinese(end);
					}else{
						switch(week.length()){
						case 1:
							if(week2.length()==0){
								week2 = week2+"周"+getWeekNumForChinese(end);
							}else{
								week2 = week2+"、"+"周"+getWeekNumForChinese(end);
							}							
							break;
						case 2:
							if(week2.length()==0){
								week2 = week2+"周"+getWeekNumForChinese(begin)+"、周"+getWeekNumForChinese(end);
							}else{
								week2 = week2+"、周"+getWeekNumForChinese(begin)+"、周"+getWeekNumForChinese(end);
							}							
							break;							
						}					
					}				
					week = "";
					begin = i+1;
				}else{
					week = week + getWeekNumForChinese(i);
					// The last slot has no later closed day to flush the run, so the run is closed
					// here; with all seven days open this yields "周一至周日".
					if(i == (getWeekRange().length -1) ){						
						if (week2.length() > 0) {
							week2 = week2 + "、";
						}
						if (week.length() >= 3) {
							week2 = week2 + "周" + getWeekNumForChinese(begin)
									+ "至周"
									+ getWeekNumForChinese(getWeekRange().length - 1);
						} else if (week.length() == 2) {
							week2 = week2 + "周" + getWeekNumForChinese(begin)
									+ "、周"
									+ getWeekNumForChinese(getWeekRange().length - 1);
						} else {
							week2 = week2 + "周" + getWeekNumForChinese(getWeekRange().length - 1);
						}
					}
				}
			}
		}		
		// The day text and the hours are always joined by one space, so a bean with neither days
		// nor hours returns " ".
		week3 = week2+" "+getBusinessDay();
		
		return week3;
	}
	/**
	 * 将星期序号（0为周一）转为中文数字
	 */
	private String getWeekNumForChinese(int num){
		String str="";
		// Indexes outside 0 to 6 match no case and give "".
		switch(num){
		case 0:
			str="一";
			break;
		case 1:
			str="二";
			break;
		case 2:
			str="三";
			break;
		case 3:
			str="四";
			break;
		case 4:
			str="五";
			break;
		case 5:
			str="六";
			break;
		case 6:
			str="日";
			break;
		}
		return str;		
	}
	/**
	 * 解析operateWeek：从个位起每一位对应周一至周日，为1表示营业
	 */
	public boolean[] getWeekRange() {
		// Always seven slots with index 0 for Monday; a zero operateWeek leaves every day false.
		boolean[] week = new boolean[]{false,false,false,false,false,false,false};
		if (operateWeek != 0) {
			String int2Str = String.valueOf(operateWeek);
			// Reversing puts the units digit first, so digit position maps to weekday index.
			// Digits other than '1' mean closed, and only the lowest seven digits are read.
			// Example: 101 opens Monday and Wednesday, and 1000001 opens Monday and Sunday.
			String newstr = new StringBuffer(int2Str).reverse().toString();
			
			for(int i=0;i<(newstr.length()>week.length?week.length:newstr.length());i++){
				week[i]=String.valueOf(newstr.charAt(i)).equals("1")?true:false;
				
			}
			
		}
		return week;
	}
	/**
	 * 获取营业时段,若未获取到，则返回""
	 */
	public String getBusinessDay(){
		
		// Only operateTimeBegin is tested; once it is nonzero, operateTimeEnd is formatted as is,
		// even when it is 0.
		return operateTimeBegin == 0 ? "" : FormatUtils.formatTime(operateTimeBegin) +"~"+ FormatUtils.formatTime(operateTimeEnd);
	}
	/**
	 * 获取店铺名称
	 */
	public String getShopNameStr(){
		
		return name;
	}
	/**
	 * 获取租金及单位,若未获取到，则返回""
	 */
	public String getShopRentStr(){
		
		// A rent of 0 counts as unset; any other value goes through FormatUtils.centsToYuan before
		// the unit suffix is appended.
		return rent == 0 ? "" : FormatUtils.centsToYuan(new BigDecimal(rent))+getRentUnitStr();
	}

	/**
	 * 获取租金单位,默认为元/月
	 */
	public String getRentUnitStr() {
		String unit  = "元/月";
		// Codes other than 1 to 5, including 0, keep the 元/月 default.
		switch (rentUnit){
			case 1:
				unit = "元/月";
				break;
			case 2:
				unit = "元/天";
				break;
			case 3:
				unit = "万元/年";
				break;
			case 4:
				unit = "元/平米*月";
				break;
			case 5:
				unit = "元/平米*天";
				break;
		}
		return unit;
	}

	/**
	 * 获取是否递增
	 */
	public String getRentIsIncreaseStr(){

		// Any nonzero value, not only 1, gives 是.
		return rentIsIncrease==0?"否":"是";
	}
	/**
	 * 获取递增幅度(%),若未获取到，则返回""
	 */
	public String getRentIncreaseNumStr(){
		
		// The stored text is appended as given, so "5" gives "5%"; no numeric check is made.
		return rentIncreaseNum == null || TextUtils.isEmpty(rentIncreaseNum) ? "" : rentIncreaseNum+"%";
	}
	/**
	 * 获取押金模式
	 */
	public String getDepositModeStr(){
		
		return rentDepositMode;
	}
	/**
	 * 获取押金模式
	 */
	public String getRentDepositModeStr(){
		
		return rentDepositMode;
	}
	/**
	 * 获取支付方式
	 */
	public String getRentPayModeStr(){
		
		return rentPayMode;
	}
	/**
	 * 获取合同开始日期,若未获取到，则返回""
	 */
	public String getRentContractBeginDateStr(Context context){
		
		return rentContractBeginDate == 0 ? "" : FormatUtils.formatRelativeTime(context, rentContractBeginDate);
	}
	/**
	 * 获取合约月数,若未获取到，则返回""
	 */
	public String getRentContractMonthsStr(){
		
		return rentContractMonths == 0 ? "" : rentContractMonths+"个月";
	}
	/**
	 * 获取剩余合约时间,若未获取到，则返回""
	 */
	public String getRentContractRemainMonthsStr(){
		
		return rentContractRemainMonths==0?"":rentContractRemainMonths+"个月";
	}
	/**
	 * 获取营业价格,若未获取到，则返回""
	 */
	public String getOperatePriceStr(){
		
		return operatePrice == 0 ? "" : FormatUtils.centsToYuan(new BigDecimal(operatePrice))+"元";
	}
	/**
	 * 获取日营业额,若未获取到，则返回""
	 */
	public String getOperateDayVolumeStr(){
		
		return operateDayVolume == 0 ? "" : FormatUtils.centsToYuan(new BigDecimal(operateDayVolume))+"元";
	}
	/**
	 * 获取主要客户
	 */
	public String getOperateConsumerStr(){
		
		return operateConsumer;
	}
	/**
	 * 获取最佳营业时间段,若未获取到，则返回""
	 */
	public String getOperateBestTimesStr(){		
		String str = "";
		StringBuffer sf = new StringBuffer("");
		// Null or empty input returns "" before splitting.
		if(operateBestTimes == null || TextUtils.isEmpty(operateBestTimes)) return str;
		// Each token is an index into this table: 0 maps to an empty label and 1 to 7 map to the
		// named periods. Example: "2,4" gives "上午,下午".
		String[] times = {"","早晨","上午","中午","下午","傍晚","晚上","凌晨"};
		String[] operateTimes = operateBestTimes.split(",");
		if(operateTimes.length>0){
			// A token that is not an integer, including one with spaces, or that lies outside 0 to
			// 7 throws. The catch swallows it, and str stays "" because it is assigned only after
			// the whole loop succeeds.
			try{
			for(String t : operateTimes){
				sf.append(times[Integer.valueOf(t)]).append(",");
			}
			String sf1 = sf.toString();
			// Removes the comma appended after the last label.
			str=sf.substring(0, sf1.length()-1);
			}catch(Exception e){}
		}
		return str;
	}
	/**
	 * 获取堂食额,若未获取到，则返回""
	 */
	public String getOperateNumInRoomStr(){
		
		return operateNumInRoom == 0 ? "" : FormatUtils.centsToYuan(new BigDecimal(operateNumInRoom))+"元";
	}
	/**
	 * 获取外卖额,若未获取到，则返回""
	 */
	public String getOperateOutSaleNumStr(){
		
		return operateOutSaleNum == 0 ? "" : FormatUtils.centsToYuan(new BigDecimal(operateOutSaleNum))+"元";
	}
	/**
	 * 获取会员人数,若未获取到，则返回""
	 */
	public String getOperateVipNumStr(){
		
		// 0 counts as unset, so a member count of zero shows as "" rather than "0".
		return operateVipNum == 0 ? "" : operateVipNum+"";
	}
	/**
	 * 获取会员模式,若未获取到，则返回""
	 */
	public String getOperateVipModeStr(Context context){
		
		return operateVipMode == 0 ? "" : MemberType.getDisplayName(context, operateVipMode);
	}
	/**
	 * 获取转让状态,若未获取到，则返回""
	 */
	public String getTransferStatusStr(Context context){
		
		return transferStatus == 0 ? "" : TransferStatus.getText(context, transferStatus);
	}
	/**
	 * 获取转让费,若未获取到，则返回""
	 */
	public String getTransferFeeStr(){
		
		// Both transfer fees go through FormatUtils.microToUnit and carry 万元, whereas the
		// operating amounts use centsToYuan and 元.
		return transferFee == 0 ? "" : FormatUtils.microToUnit(new BigDecimal(transferFee))+"万元";
	}
	/**
	 * 获取面议,若未获取到，则返回""
	 */
	public String getTransferCanFaceStr(){
		
		// 0 gives "", 1 gives the negative label, and any other value gives the positive one;
		// getTransferCanEmptyStr below follows the same rule.
		return transferCanFace == 0 ? "" : transferCanFace == 1 ? "不可面议" : "可面议";
	}
	/**
	 * 获取空转,若未获取到，则返回""
	 */
	public String getTransferCanEmptyStr(){
		
		return transferCanEmpty == 0 ? "" : transferCanEmpty == 1 ? "不可空转" : "可空转";
	}
	/**
	 * 获取面谈费,若未获取到，则返回""
	 */
	public String getTransferFaceFeeStr(){
		
		return transferFaceFee == 0 ? "" : FormatUtils.microToUnit(new BigDecimal(transferFaceFee))+"万元";
	}
	/**
	 * 获取转让处理,去掉空格，若未获取到，则返回""
	 */
	public String getTransferContentStr(){
		
		return transferContent == null ?"":transferContent.trim();
	}
	/**
	 * 获取转让原因,去掉空格,若未获取到，则返回""
	 */
	public String getTransferReasonStr(){
		
		return transferReason == null ?"":transferReason.trim();
	}
	/**
	 * 获取邻街位置,若未获取到，则返回""
	 */
	public String getPositionDescriptionStr(Context context){

		// Only a null buildVo counts as missing; positionDesc is passed to StreetPositionType
		// without a zero check.
		return buildVo == null ? "" : StreetPositionType.getDisplayName(context, buildVo.positionDesc);
	}
	/**
	 * 获取是否临街,若未获取到，则返回""
	 */
	public String getNearStreetStr(){
		
		String str = "";
		// Non-positive codes return "" early. Among positive codes only 2 and 3 have labels, so
		// any other code also yields "".
		if(buildVo==null||buildVo.nearStreet<=0) return str;
		switch (buildVo.nearStreet) {
		case 2:
			str="临街";
			break;
		case 3:
			str="不临街";
			break;
		default:
			break;
		}
		return str;
	}
	/**
	 * 获取适宜行的业列表,若未获取到，则返回""
	 */
	public String getSuitIndustryStr(){
		String str = "";
		if(buildVo==null|| buildVo.suitIndustry == null || TextUtils.isEmpty(buildVo.suitIndustry)) return str;
		StringBuffer sf = new StringBuffer("");
		// Unlike getOperateIndustryStr, these codes are resolved with the general category manager
		// rather than the second-level one.
		BizCategoryRepository bizCategoryRepository = CommonManager.getInstance().getBizCategoryManager();
		String[] sts = buildVo.suitIndustry.split(",");
		if(sts.length>0){
			for(String s : sts){
				// Integer.valueOf throws NumberFormatException on a non-numeric token, and nothing
				// here catches it; codes that resolve to null are simply skipped.
				BizCategory businessSecondCategory = bizCategoryRepository.findByCode(Integer.valueOf(s));
				if(businessSecondCategory!=null){
					sf.append(businessSecondCategory.getName()).append(",");
				}				
			}
			String sf1 = sf.toString();
			// The length check avoids substring(0, -1) when no code resolved to a name.
			str=sf1.length()>0 ? sf.substring(0, sf1.length()-1) : "";
		}		
		return str;
	}
	/**
	 * 获取门宽,若未获取到，则返回""
	 */
	public String getDoorWideStr(){
		
		// Emptiness is judged by getDoorWidth(), while the text uses the doorWidth field directly;
		// getBuildAreaStr does the same with getArea() and area.
		return (buildVo==null || TextUtils.isEmpty(buildVo.getDoorWidth()))?"":buildVo.doorWidth+"米";
	}
	/**
	 * 获取面积,若未获取到，则返回""
	 */
	public String getBuildAreaStr(){
		
		return (buildVo==null || TextUtils.isEmpty(buildVo.getArea())) ? "" : buildVo.area+"平米";
	}
	/**
	 * 获取描述
	 */
	public String getDescriptionStr(){
		
		return description;
	}
	/**
	 * 获取提供的服务列表,若未获取到，则返回空列表
	 */
	public List<String> getProvideServiceArray(){
		
		List<String> services = new ArrayList<String>();
		if(TextUtils.isEmpty(provideService)) return services;
		String[] servArray = provideService.split(",");
		if (servArray != null && servArray.length > 0) {
			// Arrays.asList returns a fixed-size list backed by the split array, so callers cannot
			// add or remove entries; the empty case instead returns a growable ArrayList.
			services = Arrays.asList(servArray);
		}
		return services;
	}
	
	/**
	 * 用已选图片重新填充photoList，与shopItem相同的图片标记为封面
	 */
	public void fillPhotoList(List<ImgUploadItemImpl> buildSlelectedPhotos,List<ImgUploadItemImpl> roomSlelectedPhotos,ImgUploadItemImpl shopItem){
		// The list is cleared before the null check, so passing two null lists leaves photoList
		// empty.
		photoList.clear();
		if(buildSlelectedPhotos == null && roomSlelectedPhotos ==null) return;
		// Room photos are added first with resourceType 1, then building photos with resourceType
		// 2. A photo whose fileId equals shopItem's is flagged mainImg 1 and all others get 0.
		if(roomSlelectedPhotos!=null){
			for(ImgUploadItemImpl it : roomSlelectedPhotos){
				if(shopItem != null && it.getFileId().equals(shopItem.getFileId())){
					// fileId is parsed with Integer.valueOf, so a non-numeric id throws
					// NumberFormatException. A file present in both lists is added twice, and it
					// is flagged in both entries if it matches shopItem.
					photoList.add(new ShopPhotoItemBean(Integer.valueOf(it.getFileId()), it.getUrl(), 1, 1));
					continue;
				}
				photoList.add(new ShopPhotoItemBean(Integer.valueOf(it.getFileId()), it.getUrl(), 1, 0));
			}			
		}		
		if(buildSlelectedPhotos!=null){
			for(ImgUploadItemImpl it : buildSlelectedPhotos){
				if(shopItem!=null && it.getFileId().equals(shopItem.getFileId())){
					photoList.add(new ShopPhotoItemBean(Integer.valueOf(it.getFileId()), it.getUrl(), 2, 1));
					continue;
				}
				photoList.add(new ShopPhotoItemBean(Integer.valueOf(it.getFileId()), it.getUrl(), 2, 0));
			}		
		}		
	}

	/**
	 * Each photo becomes its own ShopPhotoItemBean.toJSON object, and the scalar fields are put
	 * under their field names. id, buildVo, updateTime and createTime are not written. With
	 * org.json, putting a null String removes the key, so unset text fields are absent rather than
	 * null.
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		JSONArray photolist = new JSONArray();
		if(photoList!=null){
			for(ShopPhotoItemBean it : photoList){
				photolist.put(it.toJSON());
			}
		}
		try {
			obj.put("photoList", photolist);
			obj.put("branchShop", branchShop);
			obj.put("brandName", brandName);
			obj.put("checkBrand", checkBrand);
			obj.put("contact", contact);
			obj.put("decorateGrade", decorateGrade);
			obj.put("description", description);
			obj.put("industryId", industryId);
			obj.put("mobile", mobile);
			obj.put("name", name);
			obj.put("openDate", openDate);
			obj.put("operateBestTimes", operateBestTimes);
			obj.put("operateConsumer", operateConsumer);
			obj.put("operateDayVolume", operateDayVolume);
			obj.put("operateMode", operateMode);
			obj.put("operateNumInRoom", operateNumInRoom);
			obj.put("operateOutSaleNum", operateOutSaleNum);
			obj.put("operatePrice", operatePrice);
			obj.put("operateStatus", operateStatus);
			obj.put("operateTime", operateTime);
			obj.put("operateTimeBegin", operateTimeBegin);
			obj.put("operateTimeEnd", operateTimeEnd);
			obj.put("operateVipMode", operateVipMode);
			obj.put("operateVipNum", operateVipNum);
			obj.put("operateWeek", operateWeek);
			obj.put("outSaleMobile", outSaleMobile);
			obj.put("provideService", provideService);
			obj.put("rent", rent);
			obj.put("rentContractBeginDate", rentContractBeginDate);
			obj.put("rentContractMonths", rentContractMonths);
			obj.put("rentContractRemainMonths", rentContractRemainMonths);
			obj.put("rentDepositMode", rentDepositMode);
			obj.put("rentIncreaseNum", rentIncreaseNum);
			obj.put("rentIsIncrease", rentIsIncrease);
			obj.put("rentPayMode", rentPayMode);
			obj.put("rentUnit", rentUnit);
			obj.put("stopDate", stopDate);
			obj.put("transferCanEmpty", transferCanEmpty);
			obj.put("transferCanFace", transferCanFace);
			obj.put("transferContent", transferContent);
			obj.put("transferFaceFee", transferFaceFee);
			obj.put("transferFee", transferFee);
			obj.put("transferReason", transferReason);
			obj.put("transferStatus", transferStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
