/*
 * Describes one shop photo by resource id, URL, type and cover flag;
 * ShopDetailInfoBean.fillPhotoList builds these through the four-argument constructor and
 * serializes them with toJSON.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPhotoItemBean implements IProtocolBean,Serializable{
	
	public int resourceId;
	public String url;
	public int resourceType;
	
	public int shopId;
	/* 0:不是封面；1：是封面*/
	public int mainImg;
	
	public ShopPhotoItemBean(){
		
	}
	
	public ShopPhotoItemBean(int resourceId,String url,int resourceType,int mainImg){
		
		this.resourceId = resourceId;
		this.resourceType = resourceType;
		this.mainImg = mainImg;
		this.url = url;
	}

	/**
	 * Only mainImg, resourceId and resourceType are written; url and shopId are left out, and the
	 * constructor never sets shopId.
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("mainImg", mainImg);
			obj.put("resourceId", resourceId);
			obj.put("resourceType", resourceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
