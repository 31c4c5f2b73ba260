/*
 * Loads pages of shop modification items for a type code. of returns one of two shared loaders,
 * one for type 1 and one for every other type, after storing the type on it. Each page request
 * sends that type with the page window and also puts it in the request bundle.
 */
package com.xw.zeno.shop.list;

import android.os.Bundle;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.ShopApi;
import com.xw.zeno.protocol.ApiCall;

public class ShopModifyListLoader extends AbsListModel {

    private int modifyType = 0;

    private static class InstanceHolder{
        private static ShopModifyListLoader firstInstance = new ShopModifyListLoader();
        private static ShopModifyListLoader secondInstance = new ShopModifyListLoader();
    }

    public static ShopModifyListLoader of(int type){
        ShopModifyListLoader instance = null;
        // Types 0 and 2 both map to the second loader, so after of(0) then of(2), that loader
        // requests type 2.
        if (type == 1){
            InstanceHolder.firstInstance.setModifyType(type);
            instance = InstanceHolder.firstInstance;
        } else {
            InstanceHolder.secondInstance.setModifyType(type);
            instance = InstanceHolder.secondInstance;
        }
        return instance;
    }

    private ShopModifyListLoader(){
        super();
    }

    private void setModifyType(int modifyType){
        this.modifyType = modifyType;
    }

    @Override
    protected void doRequest(ApiRequest request, int offset, int size, boolean isRefresh) {
        request.setApiCall(ApiCall.Shop_Modify_List);
        Bundle bundle = new Bundle();
        // Stored in the bundle under the key type, next to the value sent to the API.
        bundle.putInt("type",modifyType);
        request.setBundle(bundle);
        ShopApi.getInstance().requestShopModifyItems(modifyType,offset,size,this,request);
    }
}
