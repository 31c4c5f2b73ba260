/*
 * Loads pages of shop collections through one shared instance. Each page request from the list
 * base class is marked with the collections call and passed to the shop API with its offset and
 * size.
 */
package com.xw.zeno.shop.list;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.ShopApi;
import com.xw.zeno.protocol.ApiCall;

public class ShopCollectionsLoader extends AbsListModel {

    private static class InstanceHolder{
        private static ShopCollectionsLoader instance = new ShopCollectionsLoader();
    }

    public static ShopCollectionsLoader getInstance(){
        return InstanceHolder.instance;
    }

    private ShopCollectionsLoader(){
        super();
    }

    @Override
    protected void doRequest(ApiRequest request, int offset, int size, boolean isRefresh) {
        request.setApiCall(ApiCall.Shop_Collections);
        ShopApi.getInstance().requestCollections(offset,size,this,request);
    }
}
