/*
 * Opens the main activity, the search and history page and the filter page, and drives two search
 * loaders: one for plain results and one for the newest entries. Each load method first sets the
 * loader's city, query and tag, then calls load for new results or reload for more results. Both
 * result operations are registered in the handler map, so their events reach the pages through
 * handleAction.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.view.main.ZenoMainActivity;
import com.xw.zeno.view.search.HomePageSearchAndHistoryFragment;
import com.xw.zeno.view.search.HomePageSearchFilterFragment;
import com.xw.zeno.homepage.search.HomePageNewestSearchResultLoader;
import com.xw.zeno.homepage.search.HomePageSearchResultLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页搜索
 */
public class HomeSearchController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    /**
     * Both operations must be registered, or handleAction would find no interpreter for that
     * loader's events and only log them.
     */
    private HomeSearchController() {
        // 首页门牌搜索结果列表
        handlers.put(ApiCall.HomePage_Search_Result_List, ApiAction.HomePage_Search_Result_List);
        // 首页门牌搜索结果列表（获取最新门牌）
        handlers.put(ApiCall.HomePage_Search_Newest_Result_List,  ApiAction.HomePage_Search_Newest_Result_List);
    }

    private static class SingletonHolder {
        private static HomeSearchController INSTANCE = new HomeSearchController();
    }

    public static HomeSearchController getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 打开主界面
     */
    public void openMainActivity(Context context) {
        Intent intent = new Intent(context, ZenoMainActivity.class);
        // NEW_TASK lets a non-activity context start the activity. CLEAR_TOP with SINGLE_TOP
        // brings an existing main activity to the front and removes activities above it, instead
        // of creating a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 加载新的门牌搜索结果
     *
     * @param cityCode 城市id
     */
    public void loadSearchResults(int cityCode, HomePageSearchQueryJsonParam query, String tag) {
        // The parameters are set first so that the following load uses this city, query and tag.
        HomePageSearchResultLoader.getInstance().setSearchParams(cityCode, query, tag);
        HomePageSearchResultLoader.getInstance().load();
    }

    /**
     * 加载更多门牌搜索结果
     *
     * @param cityCode 城市id
     */
    public void loadMoreSearchResults(int cityCode, HomePageSearchQueryJsonParam query, String tag) {
        HomePageSearchResultLoader.getInstance().setSearchParams(cityCode, query, tag);
        HomePageSearchResultLoader.getInstance().reload();
    }

    /**
     * 加载最新门牌搜索结果
     *
     * @param cityCode 城市ID
     * @param query 搜索条件
     * @param tag  请求标记
     */
    public void loadNewestSearchResults(int cityCode, HomePageSearchQueryJsonParam query, String tag) {
        // The newest-results loader is a different class with its own instance, so its parameters
        // are independent of the plain search loader.
        HomePageNewestSearchResultLoader.getInstance().setSearchParams(cityCode, query, tag);
        HomePageNewestSearchResultLoader.getInstance().load();
    }

    /**
     * 加载更多最新门牌搜索结果
     *
     * @param cityCode 城市ID
     * @param query 搜索条件
     * @param tag  请求标记
     */
    public void loadMoreNewestSearchResults(int cityCode, HomePageSearchQueryJsonParam query, String tag) {
        HomePageNewestSearchResultLoader.getInstance().setSearchParams(cityCode, query, tag);
        HomePageNewestSearchResultLoader.getInstance().reload();
    }

    /**
     * 打开查询界面
     */
    public void openSearchHistory(Context context, int cityCode) {
        Bundle bundle = new Bundle();
        // cityCode is stored under "city_id", the same key openSearchFilter uses.
        bundle.putInt("city_id", cityCode);
        openPage(context, HomePageSearchAndHistoryFragment.class, bundle);
    }

    /**
     * 打开筛选条件界面
     * @param param  传入的搜索门牌JSON参数
     */
    public void openSearchFilter(Fragment fragment,
                                 HomePageSearchQueryJsonParam param, int cityCode) {
        Bundle bundle = new Bundle();
        // The query travels as a Parcelable; the chosen filter returns to the fragment under
        // RequestCode.SEARCH_FILTER.
        bundle.putParcelable("home_page_search_parameter", param);
        bundle.putInt("city_id", cityCode);
        openPageForResult(fragment, HomePageSearchFilterFragment.class, bundle, RequestCode.SEARCH_FILTER);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, handlers);
    }
}
