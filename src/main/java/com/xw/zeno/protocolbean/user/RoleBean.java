/*
 * Serializable protocol bean holding a role's id, name and permission strings.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class RoleBean implements IProtocolBean, Serializable {
	
	public int id;
	public String name;
	public String[] permissions;
}
