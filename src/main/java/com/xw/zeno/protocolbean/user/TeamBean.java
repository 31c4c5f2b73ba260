/*
 * Serializable protocol bean for a team: string id, type, name and its TagBean list.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.util.List;

public class TeamBean implements IProtocolBean, Serializable {

	public String id;
	public int type;
	public String name;
	public List<TagBean> tags;
	
}
