/*
 * Serializable protocol bean holding a tag's id, type, name and creator string.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class TagBean implements IProtocolBean, Serializable {
	
	public int id;
	public int type;
	public String name;
	public String creator;
}
