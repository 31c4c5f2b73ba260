/*
 * Aggregates a user's profile for protocol use: scalar fields plus a nested photo, a working city,
 * and arrays of district, tag, role and team beans.
 */
package com.xw.zeno.protocolbean.user;

import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.zeno.protocolbean.PhotoInfo;

import java.io.Serializable;

public class UserInfoBean implements IProtocolBean, IDataFillable, Serializable {
	public String userId; 			// 用户Id
	public String name; 			// 用户名
	public String mobile;			// 手机号
	public String email; 			// 邮箱
	public int gender; 				// 性别
	public long createTime;			// 创建时间
	public int workingCityId; 		// 工作城市ID
	public int status;
	public PhotoInfo photo;
	public WorkingCityBean workingCity;
	public DistrictBean[] districts; // 区域
	public TagBean[] tags; 			// 标签
	public RoleBean[] roles; 		// 角色
	public TeamBean[] teams;        // 团队
	
	public UserInfoBean() {
		
	}

	/**
	 * 不从其他Bean填充本Bean的值
	 *
	 * @param protocolBean 待转换的类实例
	 */
	@Override
	public boolean fillDataWithBean(IProtocolBean protocolBean) {
		// Returns false without touching any field, so every value has to be set directly on this
		// bean.
		return false;
	}
}
