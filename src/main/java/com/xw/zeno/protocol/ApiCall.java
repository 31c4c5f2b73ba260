/*
 * Lists the protocol requests, each bound to the IProtocolBean class a response is parsed into. A
 * per-constant list flag doubles as the cacheable answer. The single-class constructor delegates
 * with false, so the constants given true report cacheable: Edit_Histroy, Message_List,
 * Bulletin_List, both HomePage search lists, Shop_Collections, Shop_Modify_List, Shop_Get_List and
 * Industries. Demo has a null bean class.
 */
package com.xw.zeno.protocol;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.protocolbean.EmptyBean;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.fwcore.protocolbean.StringBean;
import com.xw.zeno.protocolbean.industry.IndustryBean;
import com.xw.zeno.protocolbean.login.TokenBean;
import com.xw.zeno.protocolbean.message.BuildingPropertyBean;
import com.xw.zeno.protocolbean.message.DocumentBean;
import com.xw.zeno.protocolbean.message.EditHistoryBean;
import com.xw.zeno.protocolbean.message.MessageListBean;
import com.xw.zeno.protocolbean.message.PeopleMessageBean;
import com.xw.zeno.protocolbean.search.HomePageSearchItemBean;
import com.xw.zeno.protocolbean.shop.PublishShopInfoBean;
import com.xw.zeno.protocolbean.shop.ShopCollectionItemBean;
import com.xw.zeno.protocolbean.shop.ShopItemBean;
import com.xw.zeno.protocolbean.shop.ShopModifyItemBean;
import com.xw.zeno.protocolbean.shop.ShopPublishSuccessBean;
import com.xw.zeno.protocolbean.user.UserInfoBean;

public enum ApiCall implements IProtocolRequest {

	/******* 用户接口 *********/
	User_Login(TokenBean.class), User_AutoLogin(StringBean.class), User_Logout(EmptyBean.class), User_Register(
			EmptyBean.class), User_ModifyPassword(EmptyBean.class), User_SendCode(IntegerBean.class), User_UpdateProfile(
			EmptyBean.class), User_Get(UserInfoBean.class), User_ResetPassword(EmptyBean.class), User_FeedBack(
			EmptyBean.class), User_ChangeCity(IntegerBean.class), User_RebuildNickName(EmptyBean.class), User_DisableUser(
			EmptyBean.class), User_EnableUser(EmptyBean.class), User_UpdateUser(EmptyBean.class), User_ModifyPromoCode(
			StringBean.class), SMS_SmsConfig(EmptyBean.class), Edit_Histroy(true, EditHistoryBean.class), Message_List(
			true, MessageListBean.class), Bulletin_List(true, MessageListBean.class), Document_Detail(DocumentBean.class), Building_Property_Detail(
			BuildingPropertyBean.class), People_Message(PeopleMessageBean.class), Message_Count(IntegerBean.class), HomePage_Search_Result_List(
			true, HomePageSearchItemBean.class), HomePage_Search_Newest_Result_List(true, HomePageSearchItemBean.class),
	/******* 店铺接口 *********/
	Shop_Detail(PublishShopInfoBean.class), Shop_Publish(ShopPublishSuccessBean.class), Shop_GetPublishInfo(
			PublishShopInfoBean.class), Shop_UpdatePublishInfo(EmptyBean.class), Shop_Collections(true,
			ShopCollectionItemBean.class), Shop_Modify_List(true, ShopModifyItemBean.class), Shop_Get_List(true,
			ShopItemBean.class),

	Industries(true, IndustryBean.class), Favorite_Shop(IntegerBean.class), Un_Favorite_Shop(IntegerBean.class), Demo(
			null);

	/**
	 * The initializer value true is always replaced, since both constructors end up assigning
	 * isList.
	 */
	private boolean isList = true;
	private Class<? extends IProtocolBean> beanClass;

	private ApiCall(boolean isList, Class<? extends IProtocolBean> beanClass) {
		this.isList = isList;
		this.beanClass = beanClass;
	}

	private ApiCall(Class<? extends IProtocolBean> beanClass) {
		this(false, beanClass);
	}

	/**
	 * Identity comparison of enum constants; null or another IProtocolRequest type gives false.
	 */
	@Override
	public boolean matches(IProtocolRequest layCall) {
		return equals(layCall);
	}

	/**
	 * Cacheability is the list flag: for example, Message_List (true) is cacheable and User_Get
	 * (false) is not.
	 */
	@Override
	public boolean isCacheable() {
		return isList;
	}

	@Override
	public Class<? extends IProtocolBean> getBeanClass() {
		return beanClass;
	}

}
