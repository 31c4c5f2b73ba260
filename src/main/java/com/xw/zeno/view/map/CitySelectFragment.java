/*
 * Lets the user pick a city from an indexed full list, a hot-city grid, a search filter or the
 * currently located city, and hands the choice back to the hosting activity. createContentView
 * runs bindViews, bindListeners and initData in that order. initData loads the districts, attaches
 * the header and starts a location request whose result arrives in onLocation. Every pick goes
 * through selectCity, which finds the district, persists it in the shared location manager, sets
 * the activity result and finishes the activity. Search text swaps the adapter's data and hides
 * the header and side bar; clearing the search restores them.
 */
package com.xw.zeno.view.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoLocation;
import com.xw.base.component.geomap.GeoLocationCallback;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.view.CustomToast;
import com.xw.common.adapter.DistrictAdapter;
import com.xw.common.adapter.DistrictIndexAdapter;
import com.xw.common.location.LocationManager2;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.CityChangeSideBar;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.NoScrollGridView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocol.RequestCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市Fragment
 */
public class CitySelectFragment extends BaseViewFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, GeoLocationCallback {

    /**
     * Inflated on its own and added as the ListView header, so every list position is shifted by
     * one (see onItemClick).
     */
    private View headerView;
    private TextView locationText;
    private ImageView refreshIcon;
    private LinearLayout refreshLayout, locationLayout;
    private TextView refreshHint;
    private NoScrollGridView hotGrid;

    @InjectView(id = R.id.pinyin_list_position)
    private TextView pinyinHint;
    /**
     * 全部城市列表
     */
    @InjectView(id = R.id.m_lv)
    private ListView cityList;
    /**
     * 记录ListView和搜索无数据界面的切换
     */
    @InjectView(id = R.id.vF)
    private ViewFlipper flipper;
    /**
     * 搜索栏
     */
    @InjectView(id = R.id.et_search)
    private EditTextClear searchEdit;

    @InjectView(id = R.id.sideBar)
    private CityChangeSideBar sideBar;

    /**
     * 城市列表的数据适配器
     */
    private DistrictIndexAdapter cityAdapter;
    /**
     * 城市列表中的热门城市适配器
     */
    private DistrictAdapter hotAdapter;
    /**
     * 记录当前选中的城市名
     */
    private String selectedCityName;
	        /* 当前选中的 Id */
    private int selectedCityId;

    /**
     * Shared location manager from CommonManager. It supplies the located city and stores the
     * chosen native city and its code.
     */
    private LocationManager2 cityStore;

    private Animation refreshAnimation;
    /**
     * Replaced in initData by the district manager's list. Search filters against it, and an empty
     * query puts it back into the adapter.
     */
    private List<District> allDistricts = new ArrayList<District>();
    private List<District> hotDistricts = new ArrayList<District>();


    /**
     * Shows the content straight away because nothing is loaded asynchronously for this screen.
     */
    @Override
    public void onViewInitialized(View contentView, Bundle extra, Object info) {
        super.showContent();
    }

    /**
     * 设置标题栏
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle("选择城市");
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        // A stored native city means a previous pick exists, so the left item becomes an icon-only
        // close button. Otherwise the left item is removed and the title bar offers no way back.
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        if (!TextUtils.isEmpty(CommonManager.getInstance().getLocationManager().getNativeCity())) {
            info.leftItem.leftIconRes = R.drawable.zeno_ic_close;
            info.leftItem.text = "";
        } else {
            info.leftItem = null;
        }
        info.showBottomLine = false;
        info.title(getTitle());
        return info;
    }


    /**
     * 加载内部布局
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first because the listeners and initData use the injected views and
        // the header fields it sets.
        View view = inflater.inflate(R.layout.zeno_frag_city_select, null);
        this.bindViews(view);
        this.bindListeners();
        this.initData();
        return view;
    }

    private void bindViews(View v) {
        ViewInjector.inject(this, v);
        // Inflated without a parent, so its child views are looked up on the header itself rather
        // than injected.
        this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xw_view_city_change_head, null);
        this.locationLayout = (LinearLayout) headerView.findViewById(R.id.llayout);
        this.hotGrid = (NoScrollGridView) headerView.findViewById(R.id.GV);
        this.locationText = (TextView) headerView.findViewById(R.id.btn_tv);
        this.refreshIcon = (ImageView) headerView.findViewById(R.id.refreshIV);
        this.refreshLayout = (LinearLayout) headerView.findViewById(R.id.refresh_layout);
        this.refreshHint = (TextView) headerView.findViewById(R.id.refresh_hint);
    }

    private void initData() {
        this.cityStore = CommonManager.getInstance().getLocationManager();
        this.refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.location_refresh_animation);
        // 获取所有城市
        this.allDistricts = CommonManager.getInstance().getDistrictManager().getAllDistricts();
        this.cityAdapter = new DistrictIndexAdapter(getActivity(), allDistricts, R.layout.xw_view_city_list_contact_item);
        this.sideBar.setTextView(this.pinyinHint);
        this.sideBar.setListView(this.cityList);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView after an adapter is set.
        this.cityList.addHeaderView(headerView);
        this.cityList.setAdapter(cityAdapter);
        // 加载热门城市
        this.hotDistricts = CommonManager.getInstance().getHotCityManager().getHotDistricts();
        this.hotAdapter = new DistrictAdapter(getActivity(), hotDistricts, R.layout.xw_city_grid_hot_item);
        this.hotGrid.setAdapter(hotAdapter);

        // The spinning icon marks a location request in progress. onLocation clears it.
        this.refreshIcon.startAnimation(refreshAnimation);
        // The callback is registered before the request so the result is not missed. onLocation
        // and onDestroyView remove it again.
        CommonManager.getInstance().getLocationManager().addLocationCallback(this);
        CommonManager.getInstance().getLocationManager().requestLocation();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        this.refreshLayout.setOnClickListener(this);
        this.cityList.setOnItemClickListener(this);
        this.hotGrid.setOnItemClickListener(this);
        this.cityList.setOnTouchListener(this);
        this.sideBar.setOnTouchListener(this);
        this.searchEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores the full list, the header and the side bar. It also
                // flips back to the list in case the no-result view was showing.
                if (s.toString().equals("")) {
                    flipper.setDisplayedChild(0);
                    headerView.setPadding(0, 0, 0, 0);
                    headerView.setVisibility(View.VISIBLE);
                    cityAdapter.setDistricts(allDistricts);
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    filterCities(s.toString());
                    // A negative top padding equal to the header's height hides the header while
                    // keeping it as list item 0, so the position offset in onItemClick still
                    // holds.
                    headerView.setPadding(0, -(headerView.getHeight()), 0, 0);
                    sideBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 根据输入的汉字或首字母筛选城市
     *
     * @param content 输入内容
     */
    private void filterCities(String content) {
        List<District> list = new ArrayList<District>();
        // A district matches if its name contains the raw input, or its pinyin or domain contains
        // the lower-cased input. For example, "SH" is tested as "sh" against pinyin and domain.
        if (TextUtils.isEmpty(content)) {
            list = allDistricts;
        } else {
            list.clear();
            for (District c : allDistricts) {
                String name = c.getName();
                String domain = c.getDomain();
                String pinyin = c.getPinyin();
                if (name.indexOf(content.toString()) != -1
                        || pinyin.indexOf(content.toString().toLowerCase()) != -1
                        || domain.indexOf(content.toString().toLowerCase()) != -1) {
                    list.add(c);
                }
            }
        }
        // No match flips to the no-result child (index 1) and leaves the adapter holding its
        // previous data.
        if (list.size() == 0) {
            this.flipper.setDisplayedChild(1);
        } else {
            this.flipper.setDisplayedChild(0);
            cityAdapter.setDistricts(list);
        }
    }

    @Override
    protected void registerActions() {
    }

    @Override
    public void onDestroyView() {
        CommonManager.getInstance().getLocationManager().removeLocationCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadBean(IMarker operation, IOperationInfo operationInfo, IDataFillable dataFillable, Bundle extra) {

    }

    @Override
    public void onLoad(IMarker operation, IOperationInfo operationInfo, ModelOperationBean bean, Bundle extra) {

    }

    @Override
    public void onClick(View v) {
        // A hidden refresh icon means the last location succeeded, so a tap selects that city. A
        // visible icon means it failed, so a tap retries.
        if (v.getId() == refreshLayout.getId()) {
            if (refreshIcon.getVisibility() == View.GONE) {
                // 用户点击后以最后一次定位的城市为选中城市
                String currentCity = locationText.getText().toString().trim();
                boolean isCurrentCityExist = false;
                int count = allDistricts.size();
                for (int i = 0; i < count; i++) {
                    // A district counts when its name contains the displayed text. The first hit
                    // ends the scan.
                    if (allDistricts.get(i).getName().contains(currentCity)) {
                        isCurrentCityExist = true;
                        break;
                    }
                }
                if (isCurrentCityExist) {
                    selectCity(currentCity);
                } else {
                    CustomToast.getInstance().showLong(R.string.city_change_no_open);
                }

            } else {
                // The callback is registered again because onLocation removed it after the
                // previous result.
                this.refreshIcon.startAnimation(refreshAnimation);
                // 点击刷新再定位一次
                CommonManager.getInstance().getLocationManager().addLocationCallback(this);
                CommonManager.getInstance().getLocationManager().requestLocation();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == cityList.getId()) {
            // Position 0 is the header, so subtracting one indexes the adapter's current list,
            // which may be filtered.
            int cityPosition = position - 1; // header view
            if ((cityPosition >= 0) && (cityPosition <= cityAdapter.getDistricts().size())) {
                String cityName = ((District) cityAdapter.getDistricts().get(cityPosition)).getName();
                selectCity(cityName);
            }

        } else if (parent.getId() == hotGrid.getId()) {
            // The grid has no header, so the position indexes hotDistricts directly.
            String cityName = hotDistricts.get(position).getName();
            selectCity(cityName);
        }
    }

    /**
     * Takes the first district whose name is contained in cityName, the reverse of the check in
     * onClick. For example, the input "ABC" matches a district named "AB". With no match nothing
     * is saved and the screen stays open.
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
                // The result code carries the name, id, latitude and longitude extras. The native
                // city saved next is what createTitleBarInfo checks on the next visit.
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
     * 列表拖动时隐藏输入法
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list or side bar hides the keyboard. Returning false lets scrolling and
        // side-bar handling continue as normal.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        return false;
    }

    @Override
    public void onLocation(GeoLocation location) {
        // The spinner is stopped and the callback dropped, so each request is handled once. A
        // retry must register again.
        this.refreshIcon.clearAnimation();
        CommonManager.getInstance().getLocationManager().removeLocationCallback(this);
        // On failure the icon stays visible, which turns the next header tap into a retry.
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            //如果定位失败
            this.refreshIcon.setVisibility(View.VISIBLE);
            this.locationText.setText(R.string.xw_option_refresh);
            this.refreshHint.setText(R.string.city_change_location_fail);

        } else {
            this.refreshIcon.setVisibility(View.GONE);
            this.refreshHint.setText(R.string.city_change_location);
            // The shown name is read from cityStore, not from the GeoLocation object.
            this.locationText.setText(cityStore.getLocationCity());
            selectLocatedCity();
        }
    }
    /**
     * 选中的城市来自定位
     */
    private void selectLocatedCity() {
        // Saves the id of each district whose name contains the located city as the location city
        // code; if several match, the last one wins. It does not select the city or finish the
        // activity.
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


}
