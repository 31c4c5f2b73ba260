/*
 * Holds one geocoded place as plain mutable fields: province, city, district and street address as
 * strings, plus latitude and longitude as doubles that default to 0.0. Each field has a setter and
 * all but district have a getter.
 */
package com.xw.base.component.geomap;

public class GeoLocation {
	/**
	 * 城市
	 */
	private String city;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 省/直辖市
	 */
	private String province;
	/**
	 * 纬度
	 */
	private double lat;
	/**
	 * 经度
	 */
	private double lng;
	/**
	 * 区
	 */
	private String district;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public String toString() {
		// Joins all six fields into one bracketed line for logging; a null string prints as
		// "null".
		return "GeoLocation [city=" + city + ", addre=" + address
				+ ", province=" + province + ", lat=" + lat + ", lng=" + lng
				+ ", district=" + district + "]";
	}
}
