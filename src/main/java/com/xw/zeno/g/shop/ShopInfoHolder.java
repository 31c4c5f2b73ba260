/*
 * Holds a shop's detail and building beans plus certificate, personnel and collection lists.
 * fillDataWithBean loads them from a PublishShopInfoBean. The partial setters then merge chosen
 * fields into the held beans or replace list contents in place. toJSON and buildSubmitJSON write
 * the state as an object with bossList, certificateList, employeeList, shopInfo and buildInfo
 * keys. Getters compute filtered views, such as people by type or photos by resource type, anew on
 * each call.
 */
package com.xw.zeno.g.shop;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.PublishShopInfoBean;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;
import com.xw.zeno.protocolbean.shop.ShopCollectionItemBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;
import com.xw.zeno.protocolbean.shop.ShopPhotoItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoHolder implements IDataFillable, Serializable {
	/**
	 * Every field starts non-null, so the getters and JSON builders work before any fill;
	 * fillDataWithBean may swap in the bean's own objects.
	 */
	private List<CertificatesBean> certificates = new ArrayList<CertificatesBean>();
	private List<PersonnelInfoBean> bosses = new ArrayList<PersonnelInfoBean>();
	private List<PersonnelInfoBean> employees = new ArrayList<PersonnelInfoBean>();
	private ShopDetailInfoBean shopDetail = new ShopDetailInfoBean();
	private ShopBuildInfoBean buildInfo = new ShopBuildInfoBean();
	private List<ShopCollectionItemBean> collections = new ArrayList<ShopCollectionItemBean>();

	public List<CertificatesBean> getCertificates() {
		return certificates;
	}

	/**
	 * Builds a new list on each call holding only the entries of the bosses field whose type is 0;
	 * changing the returned list does not affect the holder.
	 */
	public List<PersonnelInfoBean> getBosses() {
		List<PersonnelInfoBean> bossList = new ArrayList<PersonnelInfoBean>();
		for (PersonnelInfoBean personnel : bosses) {
			if (personnel.type == 0) {
				bossList.add(personnel);
			}
		}
		return bossList;
	}

	/**
	 * Filters the same bosses field as getBosses, keeping type 1 entries; the employees field is
	 * not read here.
	 */
	public List<PersonnelInfoBean> getStaff() {
		List<PersonnelInfoBean> staff = new ArrayList<PersonnelInfoBean>();
		for (PersonnelInfoBean personnel : bosses) {
			if (personnel.type == 1) {
				staff.add(personnel);
			}
		}
		return staff;
	}

	/**
	 * Returns the held list itself, so a caller's changes to it change the holder.
	 */
	public List<PersonnelInfoBean> getEmployees() {
		return employees;
	}

	public List<ShopCollectionItemBean> getCollections() {
		return collections;
	}

	public ShopDetailInfoBean getShopDetail() {
		return shopDetail;
	}

	public ShopBuildInfoBean getBuildInfo() {
		return buildInfo;
	}

	/**
	 * Wraps each photo whose resourceType is 2 as an upload item, with resourceId turned into a
	 * string by concatenation; a null photoList gives an empty list.
	 */
	public List<ImgUploadItemImpl> getResourceTwoImages() {
		List<ImgUploadItemImpl> images = new ArrayList<ImgUploadItemImpl>();
		if (this.shopDetail.photoList != null) {
			for (ShopPhotoItemBean photo : this.shopDetail.photoList) {
				if (photo.resourceType == 2) {
					images.add(new ImgUploadItemImpl(photo.url, ""+photo.resourceId));
				}
			}
		}
		return images;
	}

	/**
	 * Works like getResourceTwoImages but keeps photos whose resourceType is 1.
	 */
	public List<ImgUploadItemImpl> getResourceOneImages() {
		List<ImgUploadItemImpl> images = new ArrayList<ImgUploadItemImpl>();
		if (this.shopDetail.photoList != null) {
			for (ShopPhotoItemBean photo : this.shopDetail.photoList) {
				if (photo.resourceType == 1) {
					images.add(new ImgUploadItemImpl(photo.url, ""+photo.resourceId));
				}
			}
		}
		return images;
	}

	/**
	 * Scans every photo and keeps the last one with mainImg equal to 1, so flags [1, 0, 1] give
	 * the third photo; returns null when no photo is flagged or photoList is null or empty.
	 */
	public ImgUploadItemImpl getMainImage() {
		ImgUploadItemImpl image = null;
		if (this.shopDetail.photoList != null && !this.shopDetail.photoList.isEmpty()) {
			for (ShopPhotoItemBean photo : this.shopDetail.photoList) {
				image = photo.mainImg == 1 ? new ImgUploadItemImpl(photo.url, ""+photo.resourceId): image;
			}
			return image;
		}
		return image;
	}

	/**
	 * Only a PublishShopInfoBean is accepted. Each non-null part replaces the held object by
	 * reference, and a null part keeps what was held, so a bean with only buildInfo set changes
	 * just buildInfo.
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean obj) {
		boolean result = false;
		if (obj instanceof PublishShopInfoBean) {
			PublishShopInfoBean shopInfo = (PublishShopInfoBean) obj;
			if (shopInfo.shopInfo != null) {
				this.shopDetail = shopInfo.shopInfo;
			}
			if (shopInfo.buildInfo != null) {
				this.buildInfo = shopInfo.buildInfo;
			}

			if (shopInfo.bossList != null) {
				// The whole bossList goes into the bosses field, holding both the type 0 and type
				// 1 entries that getBosses and getStaff later split.
				this.bosses = shopInfo.bossList;
			}

			if (shopInfo.employeeList != null) {
				this.employees = shopInfo.employeeList;
			}

			if (shopInfo.certificateList != null) {
				this.certificates = shopInfo.certificateList;
			}

			if (shopInfo.collectionList != null) {
				this.collections = shopInfo.collectionList;
			}
			result = true;
		}
		return result;
	}

	/**
	 * 设置店铺详情基础信息, 只拷贝以下字段信息
	 * 1. 外卖电话
	 * 2. 经营日期
	 * 3. 营业开始与结束时间
	 * 4. 提供服务
	 * 5. 详细描述
	 */
	public void setShopDetailBase(ShopDetailInfoBean shopDetail) {
		// Values are copied into the existing shopDetail, so every other field, photoList
		// included, keeps its value; a null argument changes nothing.
		if (shopDetail != null) {
			this.shopDetail.outSaleMobile = shopDetail.outSaleMobile;
			this.shopDetail.operateWeek = shopDetail.operateWeek;
			this.shopDetail.operateTimeBegin = shopDetail.operateTimeBegin;
			this.shopDetail.operateTimeEnd = shopDetail.operateTimeEnd;
			this.shopDetail.provideService = shopDetail.provideService;
			this.shopDetail.description = shopDetail.description;
		}
	}

	/**
	 * Merges only the six rent-contract fields into the held shopDetail; null is ignored.
	 */
	public void setRentDetails(ShopDetailInfoBean shopDetail) {
		if (shopDetail != null) {
			this.shopDetail.rentIsIncrease = shopDetail.rentIsIncrease;
			this.shopDetail.rentIncreaseNum = shopDetail.rentIncreaseNum;
			this.shopDetail.rentDepositMode = shopDetail.rentDepositMode;
			this.shopDetail.rentContractBeginDate = shopDetail.rentContractBeginDate;
			this.shopDetail.rentContractMonths = shopDetail.rentContractMonths;
			this.shopDetail.rentContractRemainMonths = shopDetail.rentContractRemainMonths;
		}
	}

	/**
	 * Merges the six operate fields in the same way, leaving the fields set by the other setters
	 * as they are.
	 */
	public void setOperateDetails(ShopDetailInfoBean shopDetail) {
		if (shopDetail != null) {
			this.shopDetail.operateConsumer = shopDetail.operateConsumer;
			this.shopDetail.operateBestTimes = shopDetail.operateBestTimes;
			this.shopDetail.operateNumInRoom = shopDetail.operateNumInRoom;
			this.shopDetail.operateOutSaleNum = shopDetail.operateOutSaleNum;
			this.shopDetail.operateVipNum = shopDetail.operateVipNum;
			this.shopDetail.operateVipMode = shopDetail.operateVipMode;
		}
	}

	/**
	 * Copies building, fee, risk and owner fields one by one into the held buildInfo rather than
	 * replacing it, so any field not listed keeps its current value.
	 */
	public void setBuildInfo(ShopBuildInfoBean buildInfo) {
		if (buildInfo != null) {
			this.buildInfo.parentProperty = buildInfo.parentProperty;
			this.buildInfo.parentPropertyName = buildInfo.parentPropertyName;
			this.buildInfo.recommendarIndustry = buildInfo.recommendarIndustry;
			this.buildInfo.unsuitIndustry = buildInfo.unsuitIndustry;
			this.buildInfo.useArea = buildInfo.useArea;
			this.buildInfo.height = buildInfo.height;
			this.buildInfo.floor = buildInfo.floor;
			this.buildInfo.floorNum = buildInfo.floorNum;
			this.buildInfo.width = buildInfo.width;
			this.buildInfo.deep = buildInfo.deep;
			this.buildInfo.rent = buildInfo.rent;
			this.buildInfo.waterFee = buildInfo.waterFee;
			this.buildInfo.electricityFee = buildInfo.electricityFee;
			this.buildInfo.propertyFee = buildInfo.propertyFee;
			this.buildInfo.gasFee = buildInfo.gasFee;
			this.buildInfo.warmAirFee = buildInfo.warmAirFee;
			this.buildInfo.shape = buildInfo.shape;
			this.buildInfo.propertyRight = buildInfo.propertyRight;
			this.buildInfo.risk = buildInfo.risk;
			this.buildInfo.riskDescription = buildInfo.riskDescription;
			this.buildInfo.ownerNickname = buildInfo.ownerNickname;
			this.buildInfo.ownerMobile = buildInfo.ownerMobile;
			this.buildInfo.ownerName = buildInfo.ownerName;
			this.buildInfo.ownerSex = buildInfo.ownerSex;
			this.buildInfo.ownerBirthday = buildInfo.ownerBirthday;
			this.buildInfo.ownerAddress = buildInfo.ownerAddress;
			this.buildInfo.ownerCityId = buildInfo.ownerCityId;
			this.buildInfo.ownerDistrictId = buildInfo.ownerDistrictId;
			this.buildInfo.ownerEmail = buildInfo.ownerEmail;
			this.buildInfo.ownerQq = buildInfo.ownerQq;
			this.buildInfo.ownerWechat = buildInfo.ownerWechat;
			this.buildInfo.ownerDescription = buildInfo.ownerDescription;

		}
	}

	/**
	 * Replaces the held list's contents in place, so a list returned earlier by getCertificates
	 * sees the new entries; null leaves the list as it is.
	 */
	public void setCertificates(List<CertificatesBean> certificates) {
		if (certificates != null) {
			// After fillDataWithBean the held list can be the bean's own certificateList, so this
			// clear also empties that list.
			this.certificates.clear();
			for (CertificatesBean certificate : certificates) {
				this.certificates.add(certificate);
			}
		}
	}

	/**
	 * Replaces the bosses contents in place in the same way; getBosses and getStaff then split
	 * them by type.
	 */
	public void setBosses(List<PersonnelInfoBean> bosses) {
		if (bosses != null) {
			this.bosses.clear();
			for (PersonnelInfoBean boss : bosses) {
				this.bosses.add(boss);
			}
		}
	}

	public void setEmployees(List<PersonnelInfoBean> employees) {
		if (employees != null) {
			this.employees.clear();
			for (PersonnelInfoBean boss : employees) {
				this.employees.add(boss);
			}
		}
	}

	/**
	 * Writes every held certificate, boss and employee with no status filter, bosses through
	 * toBossJSON and employees through toStaffJSON; collections are not written.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();

		JSONArray arrayCertificates = new JSONArray();
		JSONArray arrayBoss = new JSONArray();
		JSONArray arrayEmployee = new JSONArray();

		if (this.certificates != null) {
			for (CertificatesBean item : certificates) {
				arrayCertificates.put(item.toJSON());
			}
		}

		if (this.bosses != null) {
			for (PersonnelInfoBean item : bosses) {
				arrayBoss.put(item.toBossJSON());
			}
		}

		if (this.employees != null) {
			for (PersonnelInfoBean item : employees) {
				arrayEmployee.put(item.toStaffJSON());
			}
		}

		// A JSONException is printed and swallowed, so the caller gets whichever keys were put
		// before the failure.
		try {
			json.put("bossList", arrayBoss);
			json.put("certificateList", arrayCertificates);
			json.put("employeeList", arrayEmployee);
			json.put("shopInfo", this.shopDetail.toJSON());
			json.put("buildInfo", this.buildInfo.toJSON());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Builds the same five keys as toJSON, but each array starts with all of the caller's entries,
	 * followed by the held entries that pass the status test below.
	 */
	public JSONObject buildSubmitJSON(List<CertificatesBean> certificates, List<PersonnelInfoBean> bossList,
			List<PersonnelInfoBean> staffList) {
		JSONObject json = new JSONObject();

		JSONArray arrayCertificates = new JSONArray();
		JSONArray arrayBoss = new JSONArray();
		JSONArray arrayEmployee = new JSONArray();

		// 按条件添加
		List<CertificatesBean> submitCertificateList = new ArrayList<CertificatesBean>();
		List<PersonnelInfoBean> submitBossList = new ArrayList<PersonnelInfoBean>();
		List<PersonnelInfoBean> submitEmployeeList = new ArrayList<PersonnelInfoBean>();

		// The caller's lists must not be null, because addAll is called on them directly.
		submitCertificateList.addAll(certificates);
		submitBossList.addAll(bossList);
		submitEmployeeList.addAll(staffList);

		// 证件
		if (this.certificates != null) {
			for (CertificatesBean certificate : this.certificates) {
				// A held entry is sent when status is 1, or when status is 0 and id is 0; for
				// example, status 0 with id 12, or status 2 with any id, is left out.
				if (certificate.status == 1) {
					submitCertificateList.add(certificate);
				} else if (certificate.status == 0 && certificate.id == 0) {
					submitCertificateList.add(certificate);
				}
			}
		}

		// 负责人
		if (this.bosses != null) {
			for (PersonnelInfoBean item : bosses) {
				if (item.status == 1) {
					submitBossList.add(item);
				} else if (item.status == 0 && item.id == 0) {
					submitBossList.add(item);
				}
			}
		}

		if (this.employees != null) {
			for (PersonnelInfoBean item : employees) {
				if (item.status == 1) {
					submitEmployeeList.add(item);
				} else if (item.status == 0 && item.id == 0) {
					submitEmployeeList.add(item);
				}
			}
		}

		// 证件
		for (CertificatesBean items : submitCertificateList) {
			arrayCertificates.put(items.toJSON());
		}

		// 负责人
		for (PersonnelInfoBean item : submitBossList) {
			arrayBoss.put(item.toBossJSON());
		}

		// 员工
		for (PersonnelInfoBean item : submitEmployeeList) {
			arrayEmployee.put(item.toStaffJSON());
		}

		try {
			json.put("bossList", arrayBoss);
			json.put("certificateList", arrayCertificates);
			json.put("employeeList", arrayEmployee);
			json.put("shopInfo", this.shopDetail.toJSON());
			json.put("buildInfo", this.buildInfo.toJSON());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}


}
