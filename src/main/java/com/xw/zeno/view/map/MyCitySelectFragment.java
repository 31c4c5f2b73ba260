/*
 * Offers a city picker limited to the districts in the user session's district map, shown as a
 * grid. A location header is used only when the session allows location; otherwise it shows a
 * fixed default city name. Grid taps go through selectCityById, which returns only a name and id
 * and saves only the city code. Header taps go through selectCity, which matches against the full
 * district list and also returns coordinates. Both paths set the activity result and finish the
 * activity.
 */
package com.xw.zeno.view.map;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoLocation;
import com.xw.base.component.geomap.GeoLocationCallback;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.view.CustomToast;
import com.xw.common.adapter.DistrictAdapter;
import com.xw.common.location.LocationManager2;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.NoScrollGridView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.user.DistrictBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择城市Fragment
 */
public class MyCitySelectFragment extends BaseViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GeoLocationCallback {

    /**
     * The location views come directly from this fragment's layout, so there is no separate header
     * or list position offset.
     */
    @InjectView(id = R.id.btn_tv)
    private TextView locationText;
    @InjectView(id = R.id.refreshIV)
    private ImageView refreshIcon;
    @InjectView(id = R.id.refresh_layout)
    private LinearLayout refreshLayout;
    @InjectView(id = R.id.refresh_hint)
    private TextView refreshHint;
    @InjectView(id = R.id.GV)
    private NoScrollGridView hotGrid;

    private DistrictAdapter gridAdapter;
    private Animation refreshAnimation;
    private LocationManager2 cityStore;
    private String selectedCityName;
	        /* 当前选中的 Id */
    private int selectedCityId;
    /**
     * The full district list, used by selectCity and selectLocatedCity for ids and coordinates.
     * The grid uses hotDistricts.
     */
    private List<District> allDistricts = new ArrayList<District>();
    /**
     * Built from the session's district map with only a code and a name, so these entries carry no
     * coordinates.
     */
    private List<District> hotDistricts = new ArrayList<District>();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initData runs before bindListeners here. Both only need the views injected by bindViews.
        View view = inflater.inflate(R.layout.zeno_frag_my_city_select, null);
        this.bindViews(view);
        this.initData();
        this.bindListeners();
        return view;
    }

    private void bindViews(View v) {
        ViewInjector.inject(this, v);
    }

    private void initData() {
        this.allDistricts = CommonManager.getInstance().getDistrictManager().getAllDistricts();
        this.cityStore = CommonManager.getInstance().getLocationManager();
        // The map values are copied into a list so they can be indexed. Grid order follows the
        // map's iteration order.
        Collection<DistrictBean> districtValCollection = UserNavigator.getInstance().getUserSession().getDistrictMap().values();
        List<DistrictBean> districtValList = new ArrayList<DistrictBean>();
        districtValList.addAll(districtValCollection);
        for (int i = 0; i < districtValList.size(); i++) {
            this.hotDistricts.add(new District(districtValList.get(i).code, districtValList.get(i).name));
        }

        this.gridAdapter = new DistrictAdapter(getActivity(), hotDistricts, R.layout.xw_city_grid_hot_item);
        this.hotGrid.setAdapter(gridAdapter);

        // The animation is loaded and location requested only when the session allows location.
        // Otherwise refreshAnimation stays null, and onClick never reaches the retry branch.
        if (UserNavigator.getInstance().getUserSession().isLocationAllowed()) {
            this.refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.location_refresh_animation);
            this.refreshIcon.startAnimation(refreshAnimation);

            //执行定位
            CommonManager.getInstance().getLocationManager().addLocationCallback(this);
            CommonManager.getInstance().getLocationManager().requestLocation();

        } else {
            this.refreshIcon.clearAnimation();
            this.refreshIcon.setVisibility(View.GONE);
            // This fixed default name is what onClick passes to selectCity when location is not
            // allowed.
            this.locationText.setText("深圳");

        }

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        this.refreshLayout.setOnClickListener(this);
        this.hotGrid.setOnItemClickListener(this);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        // The close icon is set unconditionally, unlike the variant that checks for a stored
        // native city.
        info.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        info.leftItem.text = "";
        info.title("选择城市");
        return info;
    }

    @Override
    public void onViewInitialized(View contentView, Bundle extra, Object info) {
        super.showContent();
    }

    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo, IDataFillable iDataFillable, Bundle bundle) {


    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean, Bundle bundle) {

    }

    /**
     * 选中的城市来自定位
     */
    private void selectLocatedCity() {
        // Saves the id of each full-list district whose name contains the located city; if several
        // match, the last one wins. Nothing is selected or finished here.
        String currentCityName = cityStore.getLocationCity();
        if (!TextUtils.isEmpty(currentCityName)) {// 已定位
            int count = allDistricts.size();
            for (int i = 0; i < count; i++) {

                if (allDistricts.get(i).getName().contains(currentCityName)) {
                    cityStore.setLocationCityCode(allDistricts.get(i).getId() + "");
                    this.locationText.setText(cityStore.getLocationCity());
                }
            }

        }
    }

    @Override
    public void onLocation(GeoLocation location) {
        this.refreshIcon.clearAnimation();
        CommonManager.getInstance().getLocationManager().removeLocationCallback(this);
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            //如果定位失败
            this.refreshIcon.setVisibility(View.VISIBLE);
            this.locationText.setText(R.string.xw_option_refresh);
            this.refreshHint.setText(R.string.city_change_location_fail);
            // After a failure, checks whether the GPS provider is enabled. If not, a toast asks
            // the user to turn on GPS or location and try again.
            LocationManager status = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean ok = status.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            if(!ok){
                Toast.makeText(getActivity(),"请打开GPS或位置信息，再重试。",Toast.LENGTH_SHORT).show();
            }
        } else {
            this.refreshIcon.setVisibility(View.GONE);
            this.refreshHint.setText(R.string.city_change_location);
            this.locationText.setText(cityStore.getLocationCity());
            selectLocatedCity();
        }
    }

    /**
     * Scans the full district list, not the hot grid, for the first name contained in cityName.
     * With no match nothing is saved and the screen stays open.
     */
    private void selectCity(String cityName) {
        selectedCityName = cityName;

        int cityCount = allDistricts.size();
        for (int i = 0; i < cityCount; i++) {
            District city = allDistricts.get(i);
            if (selectedCityName.contains(city.getName())) {
                int cityId = city.getId();
                selectedCityId = cityId;
                double latitude = city.getLatitude();
                double longitude = city.getLongitude();

                Intent data = new Intent();
                data.putExtra("city_name", selectedCityName);
                data.putExtra("city_id", selectedCityId);
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                getActivity().setResult(RequestCode.SELECT_CITY, data);
                // 把当前选中城市名保存到本地
                cityStore.setNativeCity(selectedCityName);
                cityStore.setNativeCityCode(selectedCityId + "");
                getActivity().finish();
                break;
            }
        }
    }


    /**
     * Scans every hot district, and the last one with a matching id supplies the name. With no
     * match, selectedCityName keeps its previous value, which starts as null. The result has no
     * coordinates and only the city code is saved.
     */
    private void selectCityById(int cityId) {
        this.selectedCityId = cityId;
        int count = hotDistricts.size();
        for (int i = 0; i < count; i++) {
            District dis = hotDistricts.get(i);
            if (dis.getId() == cityId) {
                selectedCityName = dis.getName();
            }

        }
        Intent data = new Intent();
        data.putExtra("city_name", selectedCityName);
        data.putExtra("city_id", selectedCityId);
        getActivity().setResult(RequestCode.SELECT_CITY, data);
        // 把当前选中城市编码保存到本地
        cityStore.setNativeCityCode(selectedCityId + "");
        getActivity().finish();
    }


    /**
     * 点击定位城市：选中该城市或重新定位
     */
    @Override
    public void onClick(View view) {
        // Compares view identity rather than ids, because only refreshLayout is registered with
        // this listener.
        if (view == refreshLayout) {
            // With location disallowed, a header tap selects the fixed default city shown in
            // initData.
            if (!UserNavigator.getInstance().getUserSession().isLocationAllowed()) {
                selectCity("深圳");
            } else {
                if (refreshIcon.getVisibility() == View.GONE) {
                    // 用户点击后以最后一次定位的城市为选中城市
                    String currentCity = locationText.getText().toString().trim();
                    boolean isCurrentCityExist = false;
                    // The located city must be among the user's own districts. Otherwise a
                    // permission toast is shown and nothing is selected.
                    int count = hotDistricts.size();
                    for (int i = 0; i < count; i++) {
                        if (hotDistricts.get(i).getName().contains(currentCity)) {
                            isCurrentCityExist = true;
                            break;
                        }
                    }
                    if (isCurrentCityExist) {
                        selectCity(currentCity);
                    } else {
                        CustomToast.getInstance().showLong(R.string.zeno_no_perimission);
                    }

                } else {
                    // A retry re-registers the callback because onLocation removed it after the
                    // previous result.
                    this.refreshIcon.startAnimation(refreshAnimation);
                    // 点击刷新再定位一次
                    CommonManager.getInstance().getLocationManager().addLocationCallback(this);
                    CommonManager.getInstance().getLocationManager().requestLocation();
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        CommonManager.getInstance().getLocationManager().removeLocationCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The grid has no header, so the position indexes hotDistricts directly and the pick is
        // resolved by id.
        selectCityById(hotDistricts.get(position).getId());
    }
}
