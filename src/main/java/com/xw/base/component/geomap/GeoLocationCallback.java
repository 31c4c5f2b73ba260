/*
 * Declares the single method that receives a GeoLocation result.
 */
package com.xw.base.component.geomap;

/**
 * 地图定位回调
 * 
 */
public interface GeoLocationCallback {
	public void onLocation(GeoLocation location);
}
