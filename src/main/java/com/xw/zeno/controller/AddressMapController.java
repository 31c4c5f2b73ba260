/*
 * Opens the address map page and two city picker pages for a result. The map page gets the
 * caller's district parts, address text, coordinates and flags in a Bundle. The class is a lazily
 * created singleton that inherits page opening and event routing from BaseModelPageController. Its
 * handler map has no entries, so any event reaching onAction finds no interpreter and is only
 * logged.
 */
package com.xw.zeno.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.common.constant.CommonConstants;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.R;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.view.map.AddressMapFragment;
import com.xw.zeno.view.map.CitySelectFragment;
import com.xw.zeno.view.map.MyCitySelectFragment;

import java.util.HashMap;
import java.util.Map;

/**地图地址选择
 */
public class AddressMapController extends BaseModelPageController {

    private Map<IProtocolRequest, IOperationInfo> handlers = new HashMap<IProtocolRequest, IOperationInfo>();

    private AddressMapController() {
    }

    private static class SingletonHolder {
        /**
         * Created the first time getInstance touches the holder class; the private constructor
         * keeps this the only instance.
         */
        private static AddressMapController INSTANCE = new AddressMapController();
    }

    public static AddressMapController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 打开地址地图选择界面
     * (@param fragment 从哪个页面进入)
     * @param city 当前城市
     * @param oldLocation 选择门牌后地址
     * @param geoPoint 地址对应的经纬度
     * @param maxLength 最大长度
     * @param cityLimit 是否限制选择
     */
    public void openAddressMap(Fragment fragment, DistrictCollections city, String oldLocation, GeoPoint geoPoint, int maxLength, boolean cityLimit, boolean fromHalfEdit, boolean fromAddressRequired, int requestCode) {
        final Bundle bundle = new Bundle();
        // city may be null, and so may each of its city, area and district parts. A missing part
        // leaves its name and id keys out of the bundle, so the map page must cope with absent
        // keys. For example, a collection with only a city and an area set yields city and area
        // keys but no district or district_id.
        if (city != null) {
            if (city.getCity() != null) {
                bundle.putString(CommonConstants.cityNameKey, city.getCity().getName());
                bundle.putInt("city_id", city.getCity().getId());
            }
            if (city.getArea() != null) {
                bundle.putString(CommonConstants.areaNameKey, city.getArea().getName());
                bundle.putInt("area_id", city.getArea().getId());
            }
            if (city.getDistrict() != null) {
                bundle.putString("district", city.getDistrict().getName());
                bundle.putInt("district_id", city.getDistrict().getId());
            }
        }
        bundle.putString(CommonConstants.addressKey, oldLocation);
        // geoPoint is read without a null check, so callers must always pass one.
        bundle.putDouble(CommonConstants.latitudeKey, geoPoint.getLatitude());
        bundle.putDouble(CommonConstants.longitudeKey, geoPoint.getLongitude());
        bundle.putBoolean("isHalfEdit", fromHalfEdit);//从半编辑过来的门牌地图
        bundle.putBoolean("isAddressRequired", fromAddressRequired);//从纠错管理的门牌地图
        bundle.putBoolean("cityLimit", cityLimit);
        bundle.putInt(ExtraKeys.maxLengthKey, maxLength);
        openPageForResult(fragment, AddressMapFragment.class, bundle, requestCode);
    }

    /**
     * 打开城市选择界面
     * (@param fragment 从哪个页面进入)
     */
    public final void openCitySelect(Fragment fragment, int requestCode) {
        openPageForResult(fragment, CitySelectFragment.class, null, requestCode);
        // The transition override comes after the open call because overridePendingTransition
        // applies to the activity change just requested. The fragment must be attached so
        // getActivity is not null.
        fragment.getActivity().overridePendingTransition(R.anim.activity_in_to_bottom, R.anim.activity_nothing);
    }
    /**
     * 打开我的城市选择界面
     * (@param fragment 从哪个页面进入)
     */
    public final void openMyCitySelect(Fragment fragment, int requestCode) {
        openPageForResult(fragment, MyCitySelectFragment.class, null, requestCode);
        // Same order as openCitySelect: open first, then override the animation while the fragment
        // is still attached.
        fragment.getActivity().overridePendingTransition(R.anim.activity_in_to_bottom, R.anim.activity_nothing);
    }

    @Override
    public void onAction(ModelEvent<?> modelEvent) {
        handleAction(modelEvent, handlers);
    }
}
