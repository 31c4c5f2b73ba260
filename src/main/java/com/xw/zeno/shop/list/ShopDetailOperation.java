/*
 * Fetches a shop's detail, then, each step chained on the previous reply, its bosses, employees,
 * certificates and, for a logged-in session, collection items. These are gathered into one bean
 * that is dispatched once. loadShopDetail starts the chain. Each later request carries the shared
 * PublishShopInfoBean as a parameter and an action naming its step, and dispatchModelResult reads
 * that action to fill a field and issue the next request. Each chain's state lives on its
 * requests, not on the instance. Favorite and unfavorite are single requests whose replies pass
 * straight through.
 */
package com.xw.zeno.shop.list;

import com.xw.common.bean.BaseListBean;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.AbsProtocolModel;
import com.xw.zeno.api.ShopApi;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocolbean.shop.PublishShopInfoBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;

public class ShopDetailOperation extends AbsProtocolModel {

    private static class InstanceHolder{
        private static ShopDetailOperation instance = new ShopDetailOperation();
    }
    public static ShopDetailOperation getInstance(){
        return InstanceHolder.instance;
    }
    public ShopDetailOperation(){
        super();
    }

    /**
     * Parameter key under which the partly filled bean travels between chained requests; the
     * remaining keys are action names marking which step a reply answers.
     */
    private final String storeDataKey = "store_data";
    private final String shopDetailKey = "shop_detail";
    private final String bossListKey = "boss_list";
    private final String employeeListKey = "employee_list";
    private final String certificateListKey = "certificate_list";
    private final String collectionListKey = "collection_list";

    /**
     * First step: no bean is attached, so the reply handler creates one.
     */
    public void loadShopDetail(int shopId){
        ApiRequest request = new ApiRequest();
        request.setApiCall(ApiCall.Shop_Detail);
        request.setAction(shopDetailKey);
        ShopApi.getInstance().requestShopDetail(shopId,this,request);
    }
    /**
     * Sends the fixed arguments 1 and 6. In the chain the api argument is Shop_Detail, so the
     * reply routes back into the detail branch.
     */
    public void loadBossList(int shopId,ApiCall api,IProtocolBean storeDataObj){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(bossListKey);
        request.putParam(storeDataKey,storeDataObj);
        ShopApi.getInstance().requestShopBosses(shopId,1,6,this,request);
    }
    /**
     * Fixed arguments 1 and 10; the reply fills employeeList.
     */
    public void loadEmployeeList(int shopId,ApiCall api,IProtocolBean storeDataObj){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(employeeListKey);
        request.putParam(storeDataKey,storeDataObj);
        ShopApi.getInstance().requestShopEmployees(shopId,1,10,this,request);
    }
    /**
     * Fixed arguments 1 and 5; the reply fills certificateList.
     */
    public void loadCertificateList(int shopId,ApiCall api,IProtocolBean storeDataObj){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(certificateListKey);
        request.putParam(storeDataKey,storeDataObj);
        ShopApi.getInstance().requestShopCertificates(shopId,1,5,this,request);
    }
    /**
     * Unlike the other steps, this takes no shop id; it sends the fixed arguments 1 and 1000.
     */
    public void loadCollectionList(ApiCall api,IProtocolBean storeDataObj){
        ApiRequest request = new ApiRequest();
        request.setApiCall(api);
        request.setAction(collectionListKey);
        request.putParam(storeDataKey,storeDataObj);
        ShopApi.getInstance().requestShopCollectionItems(1,1000,this,request);
    }

    /**
     * Favorite and unfavorite set no action and use their own calls, so their replies reach the
     * pass-through branch below.
     */
    public void favoriteShop(int type,int shopId){
        ApiRequest request = new ApiRequest();
        request.setApiCall(ApiCall.Favorite_Shop);
        ShopApi.getInstance().addShopCollection(type, shopId, this, request);
    }
    public void unfavoriteShop(int shopId){
        ApiRequest request = new ApiRequest();
        request.setApiCall(ApiCall.Un_Favorite_Shop);
        ShopApi.getInstance().removeShopCollection(shopId,this,request);
    }

    // Shop detail is loaded in steps: detail, bosses, employees, certificates and, when logged in, collections.
    @Override
    public void dispatchModelResult(ApiResult result, IProtocolRequest request, String action, IProtocolBean bean) {
        // Only replies marked Shop_Detail belong to the chain. With a logged-in session, one
        // loadShopDetail call issues five requests and one success dispatch; logged out, it issues
        // four.
        if (ApiCall.Shop_Detail.matches(request)){

            if (shopDetailKey.equals(action)){

                //shopInfo
                PublishShopInfoBean infoBean = new PublishShopInfoBean();
                // The first reply builds the bean here, because loadShopDetail attached none.
                ShopDetailInfoBean shopDetailInfoBean = (ShopDetailInfoBean) bean;
                infoBean.shopInfo = shopDetailInfoBean;
                infoBean.buildInfo = shopDetailInfoBean == null?null:shopDetailInfoBean.buildVo;
                // A null detail ends the chain at once, dispatching a bean whose shopInfo and
                // buildInfo are null and whose lists are unset.
                if (shopDetailInfoBean == null){
                    dispatchSuccess(result, infoBean);
                } else {
                    loadBossList(shopDetailInfoBean.id,ApiCall.Shop_Detail,infoBean);
                }
            } else if (bossListKey.equals(action)){
                //bossList
                PublishShopInfoBean infoBean = (PublishShopInfoBean) result.getRequest().getParam(storeDataKey);
                // The bean comes back from the request that produced this reply. shopInfo is
                // non-null here because the chain only continues past a non-null detail.
                infoBean.bossList = ((BaseListBean) bean).objects;
                loadEmployeeList(infoBean.shopInfo.id,ApiCall.Shop_Detail,infoBean);
            } else if (employeeListKey.equals(action)){
                //staffs
                PublishShopInfoBean infoBean = (PublishShopInfoBean) result.getRequest().getParam(storeDataKey);
                infoBean.employeeList = ((BaseListBean) bean).objects;
                loadCertificateList(infoBean.shopInfo.id, ApiCall.Shop_Detail,infoBean);
            } else if (certificateListKey.equals(action)){
                //certificates
                PublishShopInfoBean infoBean = ((PublishShopInfoBean) result.getRequest().getParam(storeDataKey));
                infoBean.certificateList = ((BaseListBean) bean).objects;
                // Collections are requested only for a logged-in session. Otherwise certificates
                // are the last step and collectionList stays unset.
                if (UserNavigator.getInstance().getUserSession().isLoggedIn()){
                    loadCollectionList(ApiCall.Shop_Detail, infoBean);
                } else {
                    dispatchSuccess(result, infoBean);
                }
            } else if (collectionListKey.equals(action)){
                //collections
                PublishShopInfoBean infoBean = ((PublishShopInfoBean) result.getRequest().getParam(storeDataKey));
                infoBean.collectionList = ((BaseListBean) bean).objects;
                // Last step: the finished bean is dispatched with the result of this final
                // request.
                dispatchSuccess(result, infoBean);
            }

        } else {
            dispatchSuccess(result, bean);
        }
    }
}
