/*
 * Handles shop browsing: request methods start loads in ShopDetailOperation and the paged list
 * loaders, and open methods start the detail, facilities, location and search pages. Each paged
 * list has a pair of calls, load for the first page and loadMore for the next, and both get their
 * loader through of(...) with the same arguments. Six responses are passed by onProtocolSuccess,
 * with responseMapping, to handleAction.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.constant.CommonConstants;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.shop.list.ShopCollectionsLoader;
import com.xw.zeno.shop.list.ShopDetailOperation;
import com.xw.zeno.shop.list.ShopListLoader;
import com.xw.zeno.shop.list.ShopModifyListLoader;
import com.xw.zeno.view.search.HomePageSearchAndManageFragment;
import com.xw.zeno.view.shop.LocationFragment;
import com.xw.zeno.view.shop.ShopDetailFacilitiesFragment;
import com.xw.zeno.view.shop.ShopDetailFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺相关跳转
 */
public class ShopNavigator extends BaseModelPageController {
	
	private static class SingletonHolder {
        private static ShopNavigator instance = new ShopNavigator();
    }
	
	/**
	 * 获取 ShopNavigator 对象
	 * @return ShopNavigator对象
	 */
	public static ShopNavigator getInstance(){
		return SingletonHolder.instance;
	}
	
	/**
	 * Field initialisers run before this body, so responseMapping already exists when these puts
	 * run.
	 */
	private ShopNavigator(){
        // 约定接口回调分发操作
        responseMapping.put(ApiCall.Shop_Detail, ApiAction.Shop_Detail);
        responseMapping.put(ApiCall.Shop_Collections, ApiAction.Shop_Collections);
        responseMapping.put(ApiCall.Shop_Modify_List, ApiAction.Shop_Modify_List);
        responseMapping.put(ApiCall.Favorite_Shop, ApiAction.Favorite_Shop);
        responseMapping.put(ApiCall.Un_Favorite_Shop, ApiAction.Un_Favorite_Shop);
        responseMapping.put(ApiCall.Shop_Get_List, ApiAction.Shop_Get_List);
	}
	
	private Map<IProtocolRequest, IOperationInfo> responseMapping = new HashMap<IProtocolRequest, IOperationInfo>();

    /**
     * Only starts the load; the detail arrives as a Shop_Detail event in onProtocolSuccess.
     */
    public void requestShopDetail(int shopId){
        ShopDetailOperation.getInstance().loadShopDetail(shopId);
    }

    public void requestShopCollections(){
        ShopCollectionsLoader.getInstance().load();
    }

    public void loadMoreShopCollections(){
        ShopCollectionsLoader.getInstance().loadMore();
    }

    /**
     * modifyType picks the loader through of; loadMoreShopModifyList passes the same value for the
     * next page.
     */
    public void requestShopModifyList(int modifyType){
        ShopModifyListLoader.of(modifyType).load();
    }

    public void loadMoreShopModifyList(int modifyType){
        ShopModifyListLoader.of(modifyType).loadMore();
    }

    /**
     * orderBy and districtId together pick the loader; loadMoreShopList takes the same pair.
     */
    public void requestShopList(int orderBy,int districtId){
        ShopListLoader.of(orderBy,districtId).load();
    }

    public void loadMoreShopList(int orderBy,int districtId){
        ShopListLoader.of(orderBy,districtId).loadMore();
    }

    /**
     * 根据返回的操作，作适当界面跳转动作
     *
     * @param modelEvent 操作对象
     */
    @Override
    public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        super.handleAction(modelEvent, responseMapping);
    }

	/**
	 * type is passed straight to favoriteShop, while unfavoriteShop takes only the shop id.
	 */
	public void requestFavoriteShop(int type, int shopId) {
        ShopDetailOperation.getInstance().favoriteShop(type,shopId);
    }
	
	public void requestUnfavoriteShop(int shopId) {
        ShopDetailOperation.getInstance().unfavoriteShop(shopId);
    }

    public void openShopDetail(Fragment fragment, int shopId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExtraKeys.shopIdKey, shopId);
        // The detail page's result returns under RequestCode.SHOP_DETAIL.
        openPageForResult(fragment, ShopDetailFragment.class, bundle, RequestCode.SHOP_DETAIL);
    }

    /**
     * 打开店铺设施界面
     */
    public void openShopFacilities(Context context,int[] facilities_id){
        Bundle bundle = new Bundle();
        // The id array is stored as given under facilities_id.
        bundle.putIntArray("facilities_id",facilities_id);
        openPage(context,ShopDetailFacilitiesFragment.class,bundle);
    }

    /**
     * 打开地图位置
     */
    public void openShopLocation(Context context, GeoPoint point,String address){
        Bundle bundle = new Bundle();
        // point must be non-null; only its latitude and longitude are copied into the Bundle, as
        // doubles.
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        bundle.putDouble(CommonConstants.latitudeKey,latitude);
        bundle.putDouble(CommonConstants.longitudeKey,longitude);
        bundle.putString(CommonConstants.addressKey,address);
        openPage(context,LocationFragment.class,bundle);
    }

    public void openHomePageSearch(Fragment fragment, HomePageSearchQueryJsonParam searchQueryJsonParam, int type, int cityId){
        Bundle bundle = new Bundle();
        // The search parameters go in as a Parcelable under home_page_search_parameter, next to
        // type and city_id.
        bundle.putParcelable("home_page_search_parameter", searchQueryJsonParam);
        bundle.putInt("type", type);
        bundle.putInt("city_id", cityId);
        int requestCode;
        // Type 0 picks HOME_PAGE_SEARCH and any other value HOME_PAGE_MANAGE; for example, type 1
        // opens the same fragment with the result returning under HOME_PAGE_MANAGE.
        if (type == 0) {
            requestCode = RequestCode.HOME_PAGE_SEARCH;
        } else {
            requestCode = RequestCode.HOME_PAGE_MANAGE;
        }
        openPageForResult(fragment, HomePageSearchAndManageFragment.class, bundle, requestCode);
    }
}
