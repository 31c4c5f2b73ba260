/*
 * Serializable protocol bean with the same four fields as DistrictBean: name, hot, status and
 * code.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class WorkingCityBean implements IProtocolBean, Serializable {
	
	public String name;
	public int hot;
	public int status;
	public int code;
}
