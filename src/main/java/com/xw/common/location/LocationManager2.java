/*
 * Keeps the device's last located address, city, province and coordinates in preferences and
 * notifies registered callbacks. Its listener, handed to LocationHelper at construction, ignores
 * fixes that isValidFix rejects, stops the helper on the first accepted one, stores its fields
 * through the setters and then calls every GeoLocationCallback with a GeoLocation. The getters
 * read the stored values back; when no coordinates are stored they use the native city's district,
 * and when no native city code is stored they use the default city.
 */
package com.xw.common.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.xw.base.component.district.DistrictRepository;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoLocation;
import com.xw.base.component.geomap.GeoLocationCallback;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.util.PreferenceUtil;
import com.xw.common.manager.CommonManager;

import java.util.List;
import java.util.Vector;

/**
 * 类描述：定位管理
 * 类名称：com.xw.common.location.LocationManager2
 */
public class LocationManager2{
	/**
	 * Created in the constructor after listener, which it needs; the listener calls stop on it.
	 */
	private LocationHelper locationHelper = null;
	private BDLocationListener listener;
	private boolean locating = false;
	/**
	 * A single instance is returned by getGeoPoint and overwritten on each call, so callers
	 * holding it see the later values.
	 */
	private GeoPoint location = new GeoPoint();
	/**
	 * A Vector, so that add, remove and iteration from different threads are each synchronized per
	 * call.
	 */
	private Vector<GeoLocationCallback> listeners = new Vector<>();
	private Context context;
	/**
	 * Cached on the first coordinate fallback and not refreshed afterwards, so a later change to
	 * the native city code does not change the fallback coordinates.
	 */
	private District district;
	/**
	 * A GPS, network, offline or cached fix; any other type is a failed fix with placeholder
	 * coordinates.
	 */
	public static boolean isValidFix(BDLocation location) {
		int type = location.getLocType();
		return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
				|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation;
	}

	public LocationManager2(Context context) {
		this.context=context;
		listener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A failed fix is skipped and the scan goes on. Stopping on the first good fix turns
				// the 5000 ms periodic scan into one result per startLocate call.
				if (!isValidFix(location)) {
					return;
				}
				locationHelper.stop();
				GeoLocation geoLocation = new GeoLocation();
				geoLocation.setAddress(location.getAddrStr());
				geoLocation.setCity(location.getCity());
				geoLocation.setLat(location.getLatitude());
				geoLocation.setLng(location.getLongitude());
				geoLocation.setProvince(location.getProvince());
				geoLocation.setDistrict(location.getDistrict());
				//存储当前地址
				setLocationAddress(geoLocation.getAddress());
				//城市名称匹配后存储
				setLocationCity(geoLocation.getCity());
				//纬度、经度信息存储
				setLatitude(geoLocation.getLat());
				setLongitude(geoLocation.getLng());
				//省份
				setLocationProvince(geoLocation.getProvince());
				//通知所有监听器
				for(GeoLocationCallback l : listeners.toArray(new GeoLocationCallback[0])) {
					l.onLocation(geoLocation);
				}
			}
		};
		locationHelper = new LocationHelper(context,listener);

	}

	/**
	 * 开始定位
	 */
	public void requestLocation(){
		// The helper already started scanning when it was built; this call adds an explicit
		// request.
		locationHelper.locateOnce();
	}

	public void addLocationCallback(GeoLocationCallback l) {
		listeners.add(l);
	}

	public void removeLocationCallback(GeoLocationCallback l) {
		listeners.remove(l);
	}

	/**
	 * 定位地址
     */
	public String getLocationAddress() {
		return PreferenceUtil.getString(context, "xw_geomap", "location_addres");
	}

	/**
	 * Empty or null addresses are ignored, which keeps the previously stored value.
	 */
	public void setLocationAddress(String locationAddress) {
		if(!TextUtils.isEmpty(locationAddress)) {
			PreferenceUtil.putString(context, "xw_geomap", "location_addres", locationAddress);
		}
	}

	/**
	 * 定位省份
     */

	public void setLocationProvince(String province){
		if(!TextUtils.isEmpty(province)) {
			PreferenceUtil.putString(context, "xw_geomap", "location_province", province);
		}
	}

	/**
	 * 定位城市
     */

	public String getLocationCity() {
		return PreferenceUtil.getString(context, "xw_geomap", "location_city");
	}

	public void setLocationCity(String locationCity) {
		if(!TextUtils.isEmpty(locationCity)) {
			// Fetches every district on each call; an empty list goes straight to the suffix rule
			// below.
			List<District> districtList=CommonManager.getInstance().getDistrictManager().getAllDistricts();
			int size=districtList.size();
			for (int i=0;i<size;i++) {
				// Substring match in list order: the first district whose name appears in the
				// located city wins, and its exact name is stored.
				if (locationCity.contains(districtList.get(i).getName())) {
					locationCity = districtList.get(i).getName();
					PreferenceUtil.putString(context, "xw_geomap", "location_city", locationCity);
					return;
				}
			}
			// When no district matched, drop the last 市 and everything after it, so a value like
			// X市 is stored as X; a name without 市 is stored unchanged.
			int index = locationCity.lastIndexOf("市");
			if(index != -1 && index <= locationCity.length() - 1){
				locationCity = locationCity.substring(0, index);
			}

			PreferenceUtil.putString(context, "xw_geomap", "location_city", locationCity);
		}
	}

	public void setLocationCityCode(String locationCityCode){
		if(!TextUtils.isEmpty(locationCityCode)){
			PreferenceUtil.putString(context, "xw_geomap", "location_city_code", locationCityCode);
		}
	}

	/**
	 * 默认城市
	 */

	public String getNativeCity() {
		return PreferenceUtil.getString(context, "xw", "native_city");
	}

	public void setNativeCity(String nativeCity) {
		if(!TextUtils.isEmpty(nativeCity)) {
			PreferenceUtil.putString(context, "xw", "native_city", nativeCity);
		}
	}

	public int getCityId() {
		String cityInfo = PreferenceUtil.getString(context, "xw", "native_city_code");
		if(!TextUtils.isEmpty(cityInfo)){
			// Throws NumberFormatException if the stored code is not an integer.
			return Integer.parseInt(PreferenceUtil.getString(context, "xw", "native_city_code"));
		} else {
			return CommonManager.getInstance().getDefaultCity().getId();
		}
	}

	public void setNativeCityCode(String nativeCityCode) {
		// There is no empty check here. Storing an empty string makes getCityId fall back
		// to the default city.
		PreferenceUtil.putString(context, "xw", "native_city_code", nativeCityCode);
	}
	/**
	 * 纬度，未存储时取默认城市的纬度
     */
	public double getLatitude() {
		double latitude = 0;
		String latStr = PreferenceUtil.getString(context, "xw_geomap", "latitude");
		// A stored value wins; otherwise the district for getCityId supplies the latitude.
		if(!TextUtils.isEmpty(latStr)){
			latitude = Double.parseDouble(PreferenceUtil.getString(context, "xw_geomap", "latitude"));
		}else{
			if (district == null) {
				district = getDistrictService().getDistrictById(getCityId());
			}
			latitude =  district.getLatitude();
			if (latitude == (double) 0) {
				latitude = 0;
			}
		}
		return latitude;
	}
	public void setLatitude(double latitude) {
		// Double.MIN_VALUE acts as a clear marker: it stores an empty string, so getLatitude falls
		// back to the district again.
		if(Double.MIN_VALUE==latitude){
			PreferenceUtil.putString(context, "xw_geomap", "latitude","");
		}else {
			// Stored as text, so 30.25 becomes "30.25", and read back with Double.parseDouble.
			PreferenceUtil.putString(context, "xw_geomap", "latitude", latitude + "");
		}
	}

	/**
	 * 经度，未存储时取默认城市的经度
	 */
	public double getLongitude() {
		double longitude = 0;
		String lngStr = PreferenceUtil.getString(context, "xw_geomap", "longitude");
		if(!TextUtils.isEmpty(lngStr)){
			longitude = Double.parseDouble(PreferenceUtil.getString(context, "xw_geomap", "longitude"));
		}else{
			if (district == null) {
				district = getDistrictService().getDistrictById(getCityId());
			}
			longitude =  district.getLongitude();
			if (longitude == (double) 0) {
				longitude = 0;
			}
		}
		return longitude;
	}

	public void setLongitude(double longitude) {
		// Uses the same clear marker as setLatitude.
		if(Double.MIN_VALUE==longitude){
			PreferenceUtil.putString(context, "xw_geomap", "longitude","");
		}else {
			PreferenceUtil.putString(context, "xw_geomap", "longitude", longitude + "");
		}
	}

	/**
	 * Reads both coordinates afresh on every call, from preferences or from the fallback district.
	 */
	public GeoPoint getGeoPoint(){
		location.setLatitude(getLatitude());
		location.setLongitude(getLongitude());
		return location;
	}

	private DistrictRepository getDistrictService() {
		return CommonManager.getInstance().getDistrictManager();
	}
}
