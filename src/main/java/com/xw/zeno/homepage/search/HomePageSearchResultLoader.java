/*
 * Loads pages of homepage shop search results through one shared instance. setSearchParams stores
 * the city, query and tag, and each later page request sends them and the page window to the shop
 * search API. The tag also travels in the request bundle. Requests here are marked with the plain
 * search-result call rather than the newest-results one.
 */
package com.xw.zeno.homepage.search;

import android.os.Bundle;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.ShopSearchApi;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.ApiCall;

public class HomePageSearchResultLoader extends AbsListModel {

    private HomePageSearchQueryJsonParam queryParam;
    private int cityCode;
    private String tag;

    private static class InstanceHolder{
        private static HomePageSearchResultLoader instance = new HomePageSearchResultLoader();
    }

    public static HomePageSearchResultLoader getInstance(){
        return InstanceHolder.instance;
    }

    public HomePageSearchResultLoader(){
        super();
    }

    /**
     * The values persist on the shared instance, so every later page uses them until they are set
     * again.
     */
    public void setSearchParams(int cityCode,HomePageSearchQueryJsonParam queryParam,String tag){
        this.cityCode = cityCode;
        this.queryParam = queryParam;
        this.tag = tag;
    }

    @Override
    protected void doRequest(ApiRequest request, int offset, int size, boolean isRefresh) {
        request.setApiCall(ApiCall.HomePage_Search_Result_List);
        Bundle bundle = new Bundle();
        // Null when no parameters were set; it is read from the bundle under TAG.
        bundle.putString("TAG", tag);
        request.setBundle(bundle);
        ShopSearchApi.getInstance().searchShops(cityCode,queryParam,offset,size,this,request);
    }
}
