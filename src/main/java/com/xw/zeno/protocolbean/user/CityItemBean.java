/*
 * Holds a city name and id paired with a user id.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 城市Bean
 */
public class CityItemBean implements IProtocolBean {
	public int userId;
	public String cityName;
	public int cityId;

}
