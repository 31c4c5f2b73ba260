/*
 * Names each server operation and ties it to the IDataFillable classes that describe its result
 * data. getName returns the constant's own name, so renaming a constant changes the name reported
 * through IOperationInfo. Constants built with one class leave extraBeanClass null, so
 * getFallbackDataClass returns null for them. Constants built with two classes pair a container,
 * mostly ListDataBean, with the item or filler class returned as the fallback. Demo carries null
 * for both classes. Some names differ from ApiCall, for example Document_Details here against
 * Document_Detail there.
 */
package com.xw.zeno.protocol;

import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.EmptyDataBean;
import com.xw.fwcore.data.IntegerDataBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.g.message.PeopleMessageFiller;
import com.xw.zeno.g.message.EditHistoryFiller;
import com.xw.zeno.g.message.MessageListFiller;
import com.xw.zeno.g.message.DocumentFiller;
import com.xw.zeno.g.message.BuildingPropertyFiller;
import com.xw.zeno.g.industry.IndustryFiller;
import com.xw.zeno.g.shop.ShopInfoHolder;
import com.xw.zeno.homesearch.HomePageSearchItem;
import com.xw.zeno.protocolbean.login.TokenBean;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopCollectionItemBean;
import com.xw.zeno.protocolbean.shop.ShopItemBean;
import com.xw.zeno.protocolbean.shop.ShopModifyItemBean;
import com.xw.zeno.protocolbean.shop.ShopPublishSuccessBean;
import com.xw.zeno.protocolbean.user.UserInfoBean;

public enum ApiAction implements IOperationInfo {
	/**
	 * Order and spelling of the constants matter: name() feeds getName, and Edit_Histroy must keep
	 * its spelling to report the same name.
	 */
	User_Login(TokenBean.class), User_Logout(EmptyDataBean.class), User_Register(EmptyDataBean.class), User_ResetPassword(
			EmptyDataBean.class), User_ModifyPassword(EmptyDataBean.class), User_UpdateProfile(
			EmptyDataBean.class), User_Get(UserInfoBean.class), User_SendCode(IntegerDataBean.class), User_SendVoice(
			IntegerDataBean.class), SMS_SmsConfig(EmptyDataBean.class), Edit_Histroy(ListDataBean.class,
			EditHistoryFiller.class), Message_List(ListDataBean.class, MessageListFiller.class), Bulletin_List(
			ListDataBean.class, MessageListFiller.class), Document_Details(DocumentFiller.class), People_Message(
			PeopleMessageFiller.class), Building_Property_Detail(BuildingPropertyFiller.class), Message_Count(
			IntegerDataBean.class), HomePage_Search_Result_List(ListDataBean.class, HomePageSearchItem.class), HomePage_Search_Newest_Result_List(
			ListDataBean.class, HomePageSearchItem.class), Shop_Detail(ShopInfoHolder.class), Personnel_Add(
			PersonnelInfoBean.class), Certificates_Add(CertificatesBean.class), Personnel_Update(
			PersonnelInfoBean.class), Certificates_Update(CertificatesBean.class), Shop_Publish(
			ShopPublishSuccessBean.class), Shop_GetPublishInfo(ShopInfoHolder.class), Shop_UpdatePublishInfo(
			EmptyDataBean.class), Industries(ListDataBean.class, IndustryFiller.class), Shop_Collections(
			ListDataBean.class, ShopCollectionItemBean.class), Shop_Modify_List(ListDataBean.class,
			ShopModifyItemBean.class), Shop_Get_List(ListDataBean.class, ShopItemBean.class), Favorite_Shop(
			IntegerDataBean.class), Un_Favorite_Shop(IntegerDataBean.class), Demo(null);

	@Override
	public String getName() {
		return this.name();
	}

	/**
	 * Enum constants are singletons, so this is an identity comparison. It is false for null and
	 * for any IOperationInfo that is not this constant.
	 */
	public boolean equalsAction(IOperationInfo apiAction) {
		return equals(apiAction);
	}

	@Override
	public Class<? extends IDataFillable> getFallbackDataClass() {
		return extraBeanClass;
	}

	@Override
	public Class<? extends IDataFillable> getDataClass() {
		return beanClass;
	}

	private Class<? extends IDataFillable> beanClass;
	private Class<? extends IDataFillable> extraBeanClass;

	/**
	 * extraBeanClass keeps its default null here.
	 */
	private ApiAction(Class<? extends IDataFillable> beanClass) {
		this.beanClass = beanClass;
	}

	private ApiAction(Class<? extends IDataFillable> beanClass, Class<? extends IDataFillable> extraBeanClass) {
		this.beanClass = beanClass;
		this.extraBeanClass = extraBeanClass;
	}

}
