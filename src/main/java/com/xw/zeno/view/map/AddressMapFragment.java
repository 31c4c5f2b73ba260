/*
 * Lets the user pick a city, area, optional district and street address, shown over a Baidu map
 * that moves to the best matching place. Start values come from the intent bundle and set a search
 * level: address 4, district 3, area 2, city 1. Each POI city search that fails or finds nothing
 * drops one level and searches again, until level 0 moves the map to a fixed default point. The
 * city is chosen in another screen through onActivityResult, the area and district in a picker
 * dialog, and typing in the address field searches one second after the last edit. On confirm, the
 * fields are checked and returned with the map center's coordinates as the activity result.
 */
package com.xw.zeno.view.map;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.xw.common.location.LocationManager2;
import com.xw.base.component.district.District;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.InputUtils;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.constant.CommonConstants;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.DrawableUtils;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.TopToast;
import com.xw.common.widget.dialog.AreaDistrictPickerDialog;
import com.xw.common.widget.round.RoundTextView;
import com.xw.zeno.R;
import com.xw.zeno.controller.AddressMapController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;

import java.util.List;

/**
 * 地址选择
 */
public class AddressMapFragment extends BaseFragment implements View.OnClickListener, OnGetPoiSearchResultListener {
    /**
     * Fallback map center, used when neither the intent nor the cached location gives coordinates,
     * and when the search falls below level 1.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(22.518143, 113.930614);
    @InjectView(id = R.id.xwb_mRLMap)
    private RelativeLayout mapContainer;
    @InjectView(id = R.id.tv_city)
    private RoundTextView cityView;
    @InjectView(id = R.id.tv_area)
    private RoundTextView areaView;
    @InjectView(id = R.id.et_address)
    private EditText addressEdit;
    @InjectView(id = R.id.mIVMyLocation)
    private ImageView myLocationButton;

    /**
     * Search levels from most to least specific; searchPoi picks its keyword by the current level,
     * and each failed search lowers the level by one.
     */
    private static int ADDRESS_LEVEL = 4;
    private static int DISTRICT_LEVEL = 3;
    private static int AREA_LEVEL = 2;
    private static int CITY_LEVEL = 1;
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * Device position; the my-location button only trusts it when both coordinates are positive.
     */
    private LatLng myLatLng;
    /**
     * Only created when the cached location has no positive coordinates; otherwise it stays null.
     */
    private LocationClient locationClient;
    private LocationReceiver locationReceiver = new LocationReceiver();
    /**
     * Debounce pair: edits to the address field repost searchRunnable on this handler.
     */
    private Handler searchHandler;
    private Runnable searchRunnable;
    private View rootView2;
    private AreaDistrictPickerDialog districtPicker;
    // 地址
    protected int cityId;
    protected String cityName;
    /**
     * Optional at submit, but if set, its id must be positive.
     */
    private District selectedDistrict;
    /**
     * Required at submit with a positive id.
     */
    private District selectedArea;
    private String addressText;
    /**
     * Initial map center; when it comes from the intent, centerFixed stops the search on map load
     * from moving the map.
     */
    private LatLng centerLatLng;
    private boolean addressRequired;
    private boolean cityLimited;
    /**
     * When set, clicks on city and area only show a toast.
     */
    private boolean halfEdit;
    /**
     * Taken from the intent with a default of 50 and applied as a length filter on the address
     * field.
     */
    private int maxAddressLength;//限制地址长度

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBarInfo.title("详细地址");
        titleBarInfo.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        titleBarInfo.showBottomLine = false;
        titleBarInfo.backgroundRes = R.color.xw_white;
        return titleBarInfo;
    }

    @Override
    protected boolean onNavigationClick(View v, int itemId) {
        // The keyboard is hidden before validation, so any toast is not covered by it.
        if (itemId == TitleBarItem.ID_CONFIRM) {
            Logger.error("确定");
            InputUtils.hideSoftInput(getActivity(), addressEdit);
            submitAddress();
            return true;
        }

        return super.onNavigationClick(v, itemId);
    }

    private void submitAddress() {
        // Checks run in order, city then area then address, and only the first failure is shown.
        // The district is optional, but a present district needs a positive id. The address is
        // only checked, trimmed, when addressRequired is set. Example: city 5 with area 12 and no
        // district passes.
        if (cityId <= 0) {
            CustomToast.getInstance().showLong("请选择城市");
        } else if ((selectedDistrict != null && selectedDistrict.getId() <= 0) || (selectedArea == null) || selectedArea != null && selectedArea.getId() <= 0) {
            CustomToast.getInstance().showLong("请选择区域");
        } else if (addressRequired && TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            CustomToast.getInstance().showLong("请填写地址");
        } else {
            Intent intent = new Intent();
            intent.putExtra("city_id", cityId);
            intent.putExtra(CommonConstants.cityNameKey, cityName);
            // selectedArea is not null here, because the previous branch rejects a null area.
            intent.putExtra("area_id", selectedArea.getId());
            intent.putExtra(CommonConstants.areaNameKey, selectedArea.getName());
            if (selectedDistrict != null) {
                intent.putExtra("district_id", selectedDistrict.getId());
                intent.putExtra("district", selectedDistrict.getName());
            }
            intent.putExtra(CommonConstants.addressKey, addressEdit.getText().toString());
            // The coordinates come from the map's current center pixel rather than the search hit,
            // so a map the user has dragged is returned as dragged; they are left out when the
            // projection is unavailable.
            LatLng latLng = getCenterLatLng();
            if (latLng != null) {
                intent.putExtra(CommonConstants.latitudeKey, latLng.latitude);
                intent.putExtra(CommonConstants.longitudeKey, latLng.longitude);
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishPage();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each intent part that is present overwrites searchLevel, so the last matching check wins
        // and the level is the most specific part given. Example: city 5 "A", no area, address "B"
        // gives level 4; with nothing given, the field keeps its initial 4.
        Bundle intent = getIntentBundle();
        if (intent != null) {
            String cityTmpName = intent.getString(CommonConstants.cityNameKey);
            // Bundle.getInt returns 0 for a missing key, so an absent id fails the positive check.
            int cityTmpId = intent.getInt("city_id");
            if (cityTmpId > 0 && !TextUtils.isEmpty(cityTmpName)) {
                searchLevel = CITY_LEVEL;
                cityId = cityTmpId;
                cityName = cityTmpName;
            }
            int areaTmpId = intent.getInt("area_id");
            String areaTmpName = intent.getString(CommonConstants.areaNameKey);
            if (areaTmpId > 0 && !TextUtils.isEmpty(areaTmpName)) {
                searchLevel = AREA_LEVEL;
                selectedArea = new District(areaTmpId, areaTmpName);
            }
            int districtTmpId = intent.getInt("district_id");
            String districtTmpName = intent.getString("district");
            if (districtTmpId > 0 && !TextUtils.isEmpty(districtTmpName)) {
                searchLevel = DISTRICT_LEVEL;
                selectedDistrict = new District(districtTmpId, districtTmpName);
            }
            addressText = intent.getString(CommonConstants.addressKey);
            if (!TextUtils.isEmpty(addressText)) {
                searchLevel = ADDRESS_LEVEL;
            }
            // Missing doubles read as 0.0, so a zero on either axis means there is no start
            // center.
            double lat = intent.getDouble(CommonConstants.latitudeKey);
            double lng = intent.getDouble(CommonConstants.longitudeKey);
            if (lat != 0 && lng != 0) {
                centerLatLng = new LatLng(lat, lng);
            }
            halfEdit = intent.getBoolean("isHalfEdit");
            addressRequired = intent.getBoolean("isAddressRequired");
            cityLimited = intent.getBoolean("cityLimit");
            maxAddressLength = intent.getInt(ExtraKeys.maxLengthKey, 50);
            Logger.error("sam city:" + cityTmpName + " area:" + areaTmpName + " district:" + districtTmpName + " address:" + addressText);
        }

        // Turns a null address into "", so that setText and the address-level keyword get an empty
        // string.
        addressText = TextUtils.isEmpty(addressText) ? "" : addressText;
        // Without a city from the intent, the session city id is used; cityName stays unset until
        // initSearchHandler finds that city's district.
        if (cityId == 0) {
            cityId = UserNavigator.getInstance().getUserSession().getCityId();
        }
        rootView2 = inflater.inflate(R.layout.zeno_frag_address_map, null);
        // Injection must come before initMapView, which uses the injected views; initSearchHandler
        // runs after it and may overwrite the city label.
        ViewInjector.inject(this, rootView2);
        initMapView();
        initSearchHandler();
        bindListeners();
        return rootView2;
    }

    private void initMapView() {
        addressEdit.setBackgroundDrawable(DrawableUtils.createRoundedBackground(DisplayUtil.dpToPx(2.0F), getResources().getColor(R.color.xw_white_20_percent)));
        // setFilters replaces any filters the field already had, so the length limit is the only
        // one.
        addressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxAddressLength)});

        BaiduMapOptions options = new BaiduMapOptions().compassEnabled(false).zoomControlsEnabled(false)
                .rotateGesturesEnabled(false);

        mapView = new MapView(getActivity(), options);
        mapContainer.addView(mapView, 0);
        // Search results come back to this fragment's onGetPoiResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        GeoPoint geoPoint = CommonManager.getInstance().getLocationManager().getGeoPoint();
        myLatLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
        // myLatLng was just built, so only the sign checks matter. A location client is set up
        // when either coordinate is not positive, polling every 5000 ms in bd09ll coordinates. It
        // is started only when there is no start center, so a fix never moves a center taken from
        // the intent.
        if (myLatLng == null || !(myLatLng.latitude > 0) || !(myLatLng.longitude > 0)) {
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(locationReceiver);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            if (centerLatLng == null) locationClient.start();
        }

        // Center priority: intent coordinates, which also set centerFixed; then the cached
        // location if both coordinates are non-zero; then DEFAULT_LOCATION.
        if (centerLatLng == null) {
            centerLatLng = DEFAULT_LOCATION;
            if (geoPoint.getLatitude() != 0 && geoPoint.getLongitude() != 0) {
                centerLatLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
            }
        } else {
            centerFixed = true;
        }

        baiduMap = mapView.getMap();
        // Zoom is applied first and the center second, as two separate status updates.
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(17.5f);
        baiduMap.setMapStatus(zoom);
        MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(centerLatLng);
        baiduMap.setMapStatus(u1);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Only an unfixed center starts the search chain; a fixed center keeps the
                // coordinates the caller passed in.
                if (!centerFixed) {
                    searchPoi();
                } else {
                    Logger.errorWithTag("sam", "onMapLoaded");
                }
            }
        });

        cityView.setText(cityName);

        // The picker must exist before setCurrentCity is called on it.
        initDistrictPicker();
        districtPicker.setCurrentCity(cityId);
        // The area label is only set here when both area and district are present;
        // initSearchHandler also covers the case of an area alone.
        if (selectedArea != null && selectedDistrict != null) {
            String addressTmp = FormatUtils.joinWithSpaces(new String[]{selectedArea != null ? selectedArea.getName() : "", selectedDistrict != null ? selectedDistrict.getName() : ""});
            areaView.setText(addressTmp);
        }
        // The text is set before bindListeners adds the watcher, so filling the field at start
        // does not trigger a debounced search.
        addressEdit.setText(addressText);
        if (addressRequired) {
            addressEdit.setHint("地址");
        } else {
            addressEdit.setHint("地址" + " (选填)");
        }
    }

    // ------------信息修改移动地图并且更新中间经纬度
    private boolean centerFixed = false;
    private int searchLevel = ADDRESS_LEVEL;

    /**
     * Recenters the map and keeps the current zoom.
     */
    private void moveMapTo(LatLng latLng) {
        MapStatusUpdate u4 = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.setMapStatus(u4);
    }

    private void initSearchHandler() {
        // Looks up the district for cityId; a hit with a positive id replaces cityId and cityName,
        // which also fills in the name when the id came from the session.
        District districtTmp = CommonManager.getInstance().getDistrictManager().getDistrict(cityId);
        if (districtTmp != null && districtTmp.getId() > 0) {
            cityId = districtTmp.getId();
            cityName = districtTmp.getName();
            cityView.setText(districtTmp.getName());
        }
        if (selectedArea != null && selectedArea.getId() > 0 && !TextUtils.isEmpty(selectedArea.getName())) {
            String addressTmp = FormatUtils.joinWithSpaces(new String[]{selectedArea.getName(), selectedDistrict != null && !TextUtils.isEmpty(selectedDistrict.getName()) ? selectedDistrict.getName() : ""});
            areaView.setText(addressTmp);
        }

        // Posts to the main looper, so the runnable reads the EditText and starts searches on the
        // UI thread.
        searchHandler = new Handler(getActivity().getMainLooper());
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.debug("sam search run() by address complete");
                // The runnable copies the trimmed text into addressText and forces the address
                // level, so the next search uses what was typed.
                addressText = addressEdit.getText().toString().trim();
                searchLevel = ADDRESS_LEVEL;
                searchPoi();
            }
        };
    }

    private void bindListeners() {
        myLocationButton.setOnClickListener(this);
        cityView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit cancels the pending search and reposts it 1000 ms later, so only a
                // pause of one second runs a search. Example: three characters typed 300 ms apart
                // cause one search, one second after the third.
                if (searchHandler != null && searchRunnable != null) {
                    Logger.debug("sam afterTextChanged remove and send runnable");
                    searchHandler.removeCallbacks(searchRunnable);
                    searchHandler.postDelayed(searchRunnable, 1000);
                }
            }
        });
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                if (!halfEdit) {

                    // cityLimited chooses the restricted city picker; both pickers report back
                    // through onActivityResult with the same request code.
                    if (cityLimited) {
                        AddressMapController.getInstance().openMyCitySelect(this, RequestCode.citySelectRequest);
                    } else {
                        AddressMapController.getInstance().openCitySelect(this, RequestCode.citySelectRequest);
                    }
                } else {
                    showToast("您没权限修改，请联系您的客服");
                }
                break;
            case R.id.tv_area:
                if (!halfEdit) {
                    initDistrictPicker();
                    districtPicker.show();
                } else {
                    showToast("您没权限修改，请联系您的客服");
                }
                break;
            case R.id.mIVMyLocation:
                // With a usable position the map just recenters; otherwise the location client is
                // started again, and its first good fix moves the map.
                if (myLatLng != null && myLatLng.latitude > 0 && myLatLng.longitude > 0) {
                    moveMapTo(myLatLng);
                } else {
                    if (locationClient != null) locationClient.start();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's own result code with data counts; missing extras read as 0 and
        // null.
        if (requestCode == RequestCode.citySelectRequest && resultCode == RequestCode.citySelectResult && data != null) {
            int cityTmpId = data.getIntExtra("city_id", 0);
            String cityTmpName = data.getStringExtra("city_name");
            this.cityId = cityTmpId;
            this.cityName = cityTmpName;
            cityView.setText(cityName);
            initDistrictPicker();
            // Area and district belong to the old city, so they are cleared, and submit then asks
            // for an area again.
            selectedDistrict = null;
            selectedArea = null;
            areaView.setText("");
            districtPicker.setCurrentCity(cityId);
            // addressText holds the last debounced or intent text, not the live field contents, so
            // a pending edit is not yet part of this choice.
            if (!TextUtils.isEmpty(addressText)) {
                searchLevel = ADDRESS_LEVEL;
            } else {
                searchLevel = CITY_LEVEL;
            }
            searchPoi();
        }
    }

    /**
     * Either argument may be null; both are stored as given, and a search runs from the address
     * level if there is address text, else from the district level.
     */
    private AreaDistrictPickerDialog.Callback pickerListener = new AreaDistrictPickerDialog.Callback() {
        @Override
        public void onConfirm(District areaItem, District item) {
            String addressTmp = FormatUtils.joinWithSpaces(new String[]{areaItem == null ? "" : areaItem.getName(), item == null ? "" : item.getName()});
            areaView.setText(addressTmp);
            selectedDistrict = item;
            selectedArea = areaItem;
            if (!TextUtils.isEmpty(addressText)) {
                searchLevel = ADDRESS_LEVEL;
            } else {
                searchLevel = DISTRICT_LEVEL;
            }
            searchPoi();
        }

        @Override
        public void onCancel() {

        }
    };

    private void initDistrictPicker() {
        // Created lazily once and reused, so the listener is attached only one time.
        if (districtPicker == null) {
            districtPicker = CommonManager.getInstance().getDialogFactory().createAreaDistrictPickerDialog(getActivity());
            districtPicker.setAutoConfirm(false);
            districtPicker.setListener(pickerListener);
        }
    }

    private void searchPoi() {
        Logger.error("sam search Level :" + searchLevel);
        // A level of 0 or below ends the fallback chain at the default point without another
        // search.
        if (searchLevel <= 0) {
            moveMapTo(DEFAULT_LOCATION);
        } else {
            StringBuilder keyWords = new StringBuilder();
            if (ADDRESS_LEVEL == searchLevel) {
                keyWords.append(addressText);
            } else if (DISTRICT_LEVEL == searchLevel) {
                keyWords.append(selectedDistrict == null ? "" : selectedDistrict.getName());
            } else if (AREA_LEVEL == searchLevel) {
                keyWords.append(selectedArea == null ? "" : selectedArea.getName());
            } else if (CITY_LEVEL == searchLevel) {
                keyWords.append(cityName);
            } else {
                keyWords.append(cityName);
            }
            Logger.info("sam search city:" + cityName + " keywod:" + keyWords.toString());
            // An empty keyword falls back to the city name. Example: level 3 with no district
            // searches for cityName.
            if (keyWords.length() <= 0) {
                keyWords.append(cityName);
            }

            // A null city name is sent as "".
            poiSearch.searchInCity(new PoiCitySearchOption().city(TextUtils.isEmpty(cityName) ? "" : cityName).keyword(keyWords.toString()));
        }
    }

    private PoiSearch poiSearch = null;

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Each failed or empty search lowers the level by one and searches again. Example: address
        // "X" not found at 4 tries the district at 3, the area at 2, the city at 1, then at 0
        // moves to DEFAULT_LOCATION.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Logger.info("sam 未找到结果");// 未找到结果

            searchLevel = searchLevel - 1;
            searchPoi();
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            // Only the first POI is used; a missing first entry or location falls through to the
            // next level down.
            if (allPoi != null && allPoi.size() > 0) {
                PoiInfo poiInfo = allPoi.get(0);
                if (poiInfo != null && poiInfo.location != null) {
                    Logger.error("sam location latitude:" + poiInfo.location.latitude + " longitude:" + poiInfo.location.longitude);
                    moveMapTo(poiInfo.location);
                    return;
                }
            }
            searchLevel = searchLevel - 1;
            searchPoi();
            Logger.error("sam 未找到位置");
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            searchLevel = searchLevel - 1;
            searchPoi();
            Logger.error("sam 搜索报错了！");
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        //获取Place详情页检索结果
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Converts the map view's center pixel to coordinates through the projection; it returns null
     * when the map is gone or the conversion throws. The local variable hides the field of the
     * same name.
     */
    public LatLng getCenterLatLng() {
        LatLng centerLatLng = null;
        if (mapView != null && baiduMap != null) {
            try {
                int center_x = mapView.getWidth() / 2;
                int center_y = mapView.getHeight() / 2;
                centerLatLng = baiduMap.getProjection().fromScreenLocation(new Point(center_x, center_y));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return centerLatLng;
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignored after the map is destroyed, and a failed fix is skipped. The first good fix
            // recenters the map and stops further updates.
            if (bdLocation != null && mapView != null && LocationManager2.isValidFix(bdLocation)) {
                // Storing the fix also lets the my-location button recenter directly from now on.
                myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                moveMapTo(myLatLng);
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The MapView lifecycle is forwarded by hand, guarded because mapView is set to null in
        // onDestroy.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 销毁时执行mapView.onDestroy()，实现地图生命周期管理
        try {
            // Teardown order: the search is destroyed, then the location client is stopped, then
            // the map. Setting mapView to null makes any late location callback a no-op through
            // the receiver's check.
            if (poiSearch != null) {
                poiSearch.destroy();
                poiSearch = null;
            }
            if (locationClient != null) {
                locationClient.stop();
            }
            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchHandler != null) {
            // Drops a pending debounced search, which would otherwise call searchPoi after
            // poiSearch has been set to null.
            searchHandler.removeCallbacks(searchRunnable);
        }
        searchHandler = null;
        searchRunnable = null;
        super.onDestroy();
    }

    private void showToast(String str) {
        // Uses TopToast for permission messages, while the submit checks use CustomToast.
        TopToast.getInstance().showLong(str);
    }
}
