/*
 * Loads pages of the shop list by an order code and a district. Callers get an instance from of,
 * which keeps two shared loaders: one for order code 1 and one for every other code. It rewrites
 * that loader's order and district before returning it, and each page request then sends both
 * values with the page window.
 */
package com.xw.zeno.shop.list;

import android.os.Bundle;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.ShopApi;
import com.xw.zeno.protocol.ApiCall;

public class ShopListLoader extends AbsListModel {

    private int orderBy = 0;
    private int districtId;

    private static class InstanceHolder{
        private static ShopListLoader firstInstance = new ShopListLoader();
        private static ShopListLoader secondInstance = new ShopListLoader();
    }

    /**
     * Reconfigures and returns a shared instance instead of building a new one. Callers using the
     * same slot overwrite each other's districtId.
     */
    public static ShopListLoader of(int orderBy,int districtId){
        ShopListLoader instance = null;
        // Any other code, for example 0 or 2, lands in the second slot, so of(0, …) and of(2, …)
        // return the same object and the last call's order and district win.
        if (orderBy == 1){
            InstanceHolder.firstInstance.setOrderBy(orderBy);
            InstanceHolder.firstInstance.setDistrictId(districtId);
            instance = InstanceHolder.firstInstance;
        } else {
            InstanceHolder.secondInstance.setOrderBy(orderBy);
            InstanceHolder.secondInstance.setDistrictId(districtId);
            instance = InstanceHolder.secondInstance;
        }
        return instance;
    }

    private ShopListLoader(){
        super();
    }

    private void setOrderBy(int orderBy){
        this.orderBy = orderBy;
    }

    /**
     * Public, unlike setOrderBy, so the district can change without switching slots; the change
     * takes effect from the next request.
     */
    public void setDistrictId(int districtId){
        this.districtId = districtId;
    }

    @Override
    protected void doRequest(ApiRequest request, int offset, int size, boolean isRefresh) {
        request.setApiCall(ApiCall.Shop_Get_List);
        Bundle bundle = new Bundle();
        // The order code is also put in the request bundle under orderBy.
        bundle.putInt("orderBy",orderBy);
        request.setBundle(bundle);
        ShopApi.getInstance().requestShopList(orderBy,districtId,offset,size,this,request);
    }
}
