/*
 * Publishes a shop from JSON, updates one by id, and loads a shop's existing publish info as one
 * combined bean. loadPublishInfo creates an empty PublishShopInfoBean and starts a chain of
 * detail, boss, staff and certificate requests. Each request carries the bean under one parameter
 * key and an action naming its step, and dispatchModelResult uses the action to fill one field and
 * issue the next request. Publish and update replies, and any other call, pass through unchanged.
 */
package com.xw.zeno.shop.publish;

import com.xw.common.bean.BaseListBean;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.AbsProtocolModel;
import com.xw.zeno.api.ShopApi;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocolbean.shop.PublishShopInfoBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;

import org.json.JSONObject;

public class ShopPublishOperation extends AbsProtocolModel {

    /**
     * Parameter key carrying the partly built bean between chained requests.
     */
    private final String beanKey = "bean";

    /**
     * Action names telling dispatchModelResult which chain step a reply answers.
     */
    private final String shopInfoKey = "suboperation_shop_info";
    private final String bossListKey = "suboperation_boss_list";
    private final String staffListKey = "suboperation_staff_list";
    private final String certificateListKey = "suboperation_certificate_list";

    private static class InstanceHolder{
        private static ShopPublishOperation instance = new ShopPublishOperation();
    }
    public static ShopPublishOperation getInstance(){
        return InstanceHolder.instance;
    }

    public ShopPublishOperation(){
        super();
    }

    /**
     * A single request with no action; its reply goes to the pass-through branch.
     */
    public void publishShop(JSONObject jsonObj){
        ApiRequest request = new ApiRequest();
        request.setApiCall(ApiCall.Shop_Publish);
        ShopApi.getInstance().publishShop(jsonObj,this,request);
    }

    public void updatePublishInfo(int shopId,JSONObject jsonObj){
        ApiRequest request = new ApiRequest();
        request.setApiCall(ApiCall.Shop_UpdatePublishInfo);
        ShopApi.getInstance().modifyShop(shopId,jsonObj,this,request);
    }

    /**
     * Entry point of the chain. The bean created here is the one finally dispatched.
     */
    public void loadPublishInfo(int shopId){
        loadShopInfo(shopId,ApiCall.Shop_GetPublishInfo,new PublishShopInfoBean());
    }

    private void loadShopInfo(int shopId,ApiCall api,IProtocolBean bean){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(shopInfoKey);
        request.putParam(beanKey,bean);
        ShopApi.getInstance().requestShopDetail(shopId,this,request);
    }

    /**
     * Sends the fixed arguments 1 and 20, where ShopDetailOperation's boss step uses 1 and 6.
     */
    private void loadBossList(int shopId,ApiCall api,IProtocolBean bean){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(bossListKey);
        request.putParam(beanKey,bean);
        ShopApi.getInstance().requestShopBosses(shopId, 1, 20, this, request);
    }

    /**
     * Fixed arguments 1 and 100; staff replies are stored in the bean's employeeList.
     */
    private void loadStaffList(int shopId,ApiCall api,IProtocolBean bean){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(staffListKey);
        request.putParam(beanKey,bean);
        ShopApi.getInstance().requestShopEmployees(shopId, 1, 100, this, request);
    }

    /**
     * Fixed arguments 1 and 20; this is the final step of the chain.
     */
    private void loadCertificateList(int shopId,ApiCall api,IProtocolBean bean){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(certificateListKey);
        request.putParam(beanKey,bean);
        ShopApi.getInstance().requestShopCertificates(shopId, 1, 20, this, request);
    }

    // Publish info is loaded in steps: shop info, bosses, staff, certificates; the combined bean is dispatched at the end.
    @Override
    public void dispatchModelResult(ApiResult data, IProtocolRequest request,String action, IProtocolBean result) {

        // Only replies marked Shop_GetPublishInfo belong to the chain. A full chain issues four
        // requests for one loadPublishInfo call, then one success dispatch once every step
        // replies.
        if (ApiCall.Shop_GetPublishInfo.matches(request)) {
            if (shopInfoKey.equals(action)){
                //shopInfo
                PublishShopInfoBean infoBean = (PublishShopInfoBean) data.getRequest().getParam(beanKey);
                ShopDetailInfoBean shopDetailInfoBean = (ShopDetailInfoBean) result;
                infoBean.shopInfo = shopDetailInfoBean;
                infoBean.buildInfo = shopDetailInfoBean == null? null:shopDetailInfoBean.buildVo;
                // A null detail stops the chain: the bean is dispatched with shopInfo and
                // buildInfo null and no list fields set.
                if (shopDetailInfoBean == null) {
                    dispatchSuccess(data, infoBean);
                } else {
                    loadBossList(shopDetailInfoBean.id,ApiCall.Shop_GetPublishInfo,infoBean);
                }
            } else if (bossListKey.equals(action)){
                //bossList
                PublishShopInfoBean infoBean = (PublishShopInfoBean) data.getRequest().getParam(beanKey);
                infoBean.bossList = ((BaseListBean) result).objects;
                // shopInfo is non-null here, because a null detail never reaches this step.
                loadStaffList(infoBean.shopInfo.id, ApiCall.Shop_GetPublishInfo,infoBean);
            } else if (staffListKey.equals(action)){
                //staffs
                PublishShopInfoBean infoBean = (PublishShopInfoBean) data.getRequest().getParam(beanKey);
                infoBean.employeeList = ((BaseListBean) result).objects;
                loadCertificateList(infoBean.shopInfo.id, ApiCall.Shop_GetPublishInfo,infoBean);
            } else if (certificateListKey.equals(action)){
                //certificates
                PublishShopInfoBean infoBean = ((PublishShopInfoBean) data.getRequest().getParam(beanKey));
                infoBean.certificateList = ((BaseListBean) result).objects;
                // Success is dispatched with the last request's result and the fully filled bean.
                dispatchSuccess(data,infoBean);
            }
        } else {
            // Publish and update results, and any other call, are forwarded unchanged.
            dispatchSuccess(data, result);
        }
    }
}
