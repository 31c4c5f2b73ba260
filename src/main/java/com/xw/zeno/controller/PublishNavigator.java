/*
 * Drives the shop publishing flow. It forwards publish, update and load requests to
 * ShopPublishOperation and hands edited certificate and personnel beans to the views through
 * dispatchViewData. It also opens each publish sub-page; pages that return data are opened for a
 * result under their own RequestCode, and the rest use plain launches. Responses to Shop_Publish,
 * Shop_GetPublishInfo and Shop_UpdatePublishInfo are passed by onProtocolSuccess, with
 * responseMapping, to handleAction.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;
import com.xw.zeno.shop.publish.ShopPublishOperation;
import com.xw.zeno.view.publish.AddPersonnelFragment;
import com.xw.zeno.view.publish.AddcertificatesFragment;
import com.xw.zeno.view.publish.BaseInfoFragment;
import com.xw.zeno.view.publish.BusinessInfoFragment;
import com.xw.zeno.view.publish.EditDescFragment;
import com.xw.zeno.view.publish.InformationPublishFragment;
import com.xw.zeno.view.publish.LeaseInfoFragment;
import com.xw.zeno.view.publish.PropertyConstructionFragment;
import com.xw.zeno.view.publish.PublishSuccessFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublishNavigator extends BaseModelPageController {

    private static class SingletonHolder {
        private static PublishNavigator instance = new PublishNavigator();
    }

    /**
     * 获取 PublishNavigator 对象
     *
     * @return PublishNavigator对象
     */
    public static PublishNavigator getInstance() {
        return PublishNavigator.SingletonHolder.instance;
    }

    /**
     * These puts work because field initialisers, including responseMapping's, run before the
     * constructor body even though the field is declared below.
     */
    private PublishNavigator() {
        // 约定接口回调分发操作
        responseMapping.put(ApiCall.Shop_Publish, ApiAction.Shop_Publish);
        responseMapping.put(ApiCall.Shop_GetPublishInfo, ApiAction.Shop_GetPublishInfo);
        responseMapping.put(ApiCall.Shop_UpdatePublishInfo, ApiAction.Shop_UpdatePublishInfo);
    }

    private Map<IProtocolRequest, IOperationInfo> responseMapping = new HashMap<IProtocolRequest, IOperationInfo>();

    /**
     * 根据传递的参数发布一个新的店铺
     *
     * @param params 店铺参数
     */
    public void sendPublishRequest(JSONObject params){
        // Only starts the request; its outcome arrives as a ModelEvent in onProtocolSuccess.
        ShopPublishOperation.getInstance().publishShop(params);
    }

    public void updatePublishInfo(int shopId,JSONObject params){
        ShopPublishOperation.getInstance().updatePublishInfo(shopId,params);
    }

    public void loadPublishInfo(int shopId){
        ShopPublishOperation.getInstance().loadPublishInfo(shopId);
    }

    /**
     * Hands the bean to the inherited dispatchViewData under Certificates_Add with an empty
     * Bundle; no request is sent.
     */
    public void addCertificates(CertificatesBean certificates){
        Bundle bundle = new Bundle();
        dispatchViewData(ApiAction.Certificates_Add, certificates, bundle);
    }

    public void addPersonnel(PersonnelInfoBean personnelInfoBean){
        Bundle bundle = new Bundle();
        dispatchViewData(ApiAction.Personnel_Add, personnelInfoBean, bundle);
    }

    /**
     * Same hand-off as addCertificates, but under the Certificates_Update action.
     */
    public void updateCertificates(CertificatesBean certificates){
        Bundle bundle = new Bundle();
        dispatchViewData(ApiAction.Certificates_Update, certificates, bundle);
    }

    /**
     * Same hand-off as addPersonnel, but under the Personnel_Update action.
     */
    public void updatePersonnel(PersonnelInfoBean personnelInfoBean){
        Bundle bundle = new Bundle();
        dispatchViewData(ApiAction.Personnel_Update, personnelInfoBean, bundle);
    }

    public void openInformationPublish(Context context,int shopId){
        Bundle bundle = new Bundle();
        // The shop id uses ExtraKeys.shopIdKey, the same key openPublishSuccess uses.
        bundle.putInt(ExtraKeys.shopIdKey,shopId);
        // The page opens through the login variant of openPage.
        openPageWithLogin(context,InformationPublishFragment.class,bundle);
    }

    public void openBaseInfo(Fragment fragment, ShopDetailInfoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopDetailInfoBean", bean);
        // Each RequestCode tells onActivityResult which page returned. BaseInfo is the only one
        // here opened through the login variant.
        openPageForResultWithLogin(fragment, BaseInfoFragment.class, bundle, RequestCode.BASE_INFO);
    }

    /**
     * Opened without the login check, unlike openBaseInfo; the bean travels under the key
     * ShopDetailInfoBean.
     */
    public void openLeaseInfo(Fragment fragment, ShopDetailInfoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopDetailInfoBean", bean);
        openPageForResult(fragment, LeaseInfoFragment.class, bundle, RequestCode.LEASE_INFO);
    }

    public void openBusinessInfo(Fragment fragment, ShopDetailInfoBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ShopDetailInfoBean", bean);
        openPageForResult(fragment, BusinessInfoFragment.class, bundle, RequestCode.BUSINESS_INFO);
    }

    /**
     * Plain launch, so no result comes back to the caller through onActivityResult.
     */
    public void openAddCertificates(Context context, CertificatesBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("certificates_bean", bean);
        openPage(context, AddcertificatesFragment.class, bundle);
    }

    public void openAddPersonnel(Context context, int type, PersonnelInfoBean bean) {
        Bundle bundle = new Bundle();
        // The int goes under the plain key type, the same key openEditDesc uses for its own type.
        bundle.putInt("type", type);
        bundle.putSerializable("personnel_bean", bean);
        openPage(context, AddPersonnelFragment.class, bundle);
    }

    public void openPropertyConstruction(Fragment fragment, ShopBuildInfoBean bean) {
        Bundle bundle = new Bundle();
        // Build info uses its own bean and key, ShopBuildInfoBean, unlike the three pages that
        // take ShopDetailInfoBean.
        bundle.putSerializable("ShopBuildInfoBean", bean);
        openPageForResult(fragment, PropertyConstructionFragment.class, bundle, RequestCode.PROPERTY_CONSTRUCTION);
    }

    public void openPublishSuccess(Context context, int shopId){
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.shopIdKey,shopId);
        openPage(context,PublishSuccessFragment.class,bundle);
    }

    /**
     * maxLength and type are passed through; mustInput goes as its inverse (could be empty). The result comes back under
     * RequestCode.EDIT_DESC.
     */
    public void openEditDesc(Fragment fragment, String title, String hint, String editContent, int maxLength, int type, boolean mustInput) {
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKeys.titleKey, title);
        bundle.putString(ExtraKeys.hintKey, hint);
        bundle.putString(ExtraKeys.descriptionKey, editContent);
        bundle.putInt(ExtraKeys.maxLengthKey, maxLength);
        bundle.putInt("type", type);
        // For example, mustInput true stores false under couldEmptyKey.
        bundle.putBoolean(ExtraKeys.couldEmptyKey, !mustInput);
        openPageForResult(fragment, EditDescFragment.class, bundle, RequestCode.EDIT_DESC);
    }

    @Override
    public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        // Every success event goes to handleAction together with this controller's three-entry
        // mapping.
        handleAction(modelEvent, responseMapping);
    }

}
