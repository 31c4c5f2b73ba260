/*
 * Loads pages of homepage search results for the newest-results list through one shared instance.
 * A caller first stores a city, a query and a tag with setSearchParams. Each page request from the
 * list base class then sends those values and the page window to the shop search API, with the tag
 * carried in the request bundle.
 */
package com.xw.zeno.homepage.search;

import android.os.Bundle;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.ShopSearchApi;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.ApiCall;

public class HomePageNewestSearchResultLoader extends AbsListModel {

    private HomePageSearchQueryJsonParam queryParam;
    private int cityCode;
    private String tag;

    private static class InstanceHolder{
        private static HomePageNewestSearchResultLoader instance = new HomePageNewestSearchResultLoader();
    }

    public static HomePageNewestSearchResultLoader getInstance(){
        return InstanceHolder.instance;
    }

    public HomePageNewestSearchResultLoader(){
        super();
    }

    /**
     * Call this before a page is requested: the fields start as zero and null, and the values stay
     * on the shared instance until the next call.
     */
    public void setSearchParams(int cityCode,HomePageSearchQueryJsonParam queryParam,String tag){
        this.cityCode = cityCode;
        this.queryParam = queryParam;
        this.tag = tag;
    }

    @Override
    protected void doRequest(ApiRequest request, int offset, int size, boolean isRefresh) {
        request.setApiCall(ApiCall.HomePage_Search_Newest_Result_List);
        Bundle bundle = new Bundle();
        // Stored under the key TAG; it is null if setSearchParams was never called.
        bundle.putString("TAG", tag);
        request.setBundle(bundle);
        ShopSearchApi.getInstance().searchShops(cityCode,queryParam,offset,size,this,request);
    }
}
