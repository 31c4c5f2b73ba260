/*
 * Serializable protocol bean carrying a district's name, code, hot value and status.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class DistrictBean implements IProtocolBean, Serializable {
	
	public String name;
	public int hot;
	public int status;
	public int code;
}
