/*
 * Carries one shop record's id, type and two timestamps behind getters and setters, plus text
 * getters that format them for display through FormatUtils.formatRelativeTime.
 */
package com.xw.zeno.protocolbean.shop;

import android.content.Context;

import com.xw.common.util.FormatUtils;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/***
 * 店铺记录
 * @ClassName: ShopDetailRecordBean
 */
public class ShopDetailRecordBean implements IProtocolBean,Serializable{

	private int recordId;
	private String type;
	private long recentUpdateTime;
	private long createTime;
	
	/**
	 * 获取recordId的字符串形式
	 */
	public String getRecordIdStr(){
		
		// Concatenating with "" gives the decimal text, so 42 yields "42".
		return recordId+"";
	}

	/**
	 * 获取类型名称，固定为"店铺"
	 */
	public String getTypeStr() {

		// Returns the constant 店铺 whatever the type field holds.
		return "店铺";
	}
	
	/**
	 * 获取格式化的recentUpdateTime
	 */
	public String getRecentUpdateTimeStr(Context context){
		
		// There is no zero guard here, so an unset time of 0 is still formatted, unlike the
		// matching getters in ShopDetailInfoBean.
		return FormatUtils.formatRelativeTime(context, recentUpdateTime);
	}
	
	/**
	 * 获取格式化的createTime
	 */
	public String getCreateTimeStr(Context context){
		
		return FormatUtils.formatRelativeTime(context, createTime);
	}
	
	

	/**
	 * @return recordId
	 */
	public int getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId 要设置的 recordId
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type 要设置的 type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return recentUpdateTime
	 */
	public long getRecentUpdateTime() {
		return recentUpdateTime;
	}

	/**
	 * @param recentUpdateTime 要设置的 recentUpdateTime
	 */
	public void setRecentUpdateTime(long recentUpdateTime) {
		this.recentUpdateTime = recentUpdateTime;
	}

	/**
	 * @return createTime
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime 要设置的 createTime
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

}
