/*
 * Shows a shop's position on a Baidu map next to the user's own position. createView reads the
 * shop coordinates and address from the activity's bundle, then initMap builds the map and picks
 * the camera target. If the shop point is known, a reverse-geocode request is sent, and the shop
 * marker is only added when onGetReverseGeoCodeResult answers. The user's position comes from the
 * cached GeoPoint, or from a LocationClient whose LocationReceiver stops it after the first
 * accepted fix. myLatLng is shared by the load callback, the button and both listeners, and any of
 * them may read it before a fix arrives.
 */
package com.xw.zeno.view.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.xw.common.location.LocationManager2;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.constant.CommonConstants;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.CommonManager;
import com.xw.zeno.R;

public class LocationFragment extends BaseFragment implements View.OnClickListener, OnGetGeoCoderResultListener {
    /**
     * Camera fallback, used when neither the shop nor the user has a positive coordinate pair.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(22.518143, 113.930614);
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * The user's position, or null until a positive cached point or a valid fix arrives.
     */
    private LatLng myLatLng;
    /**
     * Stays null unless both bundle coordinates are positive.
     */
    private LatLng shopLatLng;
    /**
     * Optional address text, which wins over the geocoded address in the marker.
     */
    private String shopAddress;
    private GeoCoder geoCoder = null;
    private TextView addressMarker;
    private LocationClient locationClient;
    /**
     * Public, so the same listener instance is registered with and kept for the LocationClient.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    private BitmapDescriptor centerIcon;
    private MyLocationConfiguration.LocationMode locationMode;
    private boolean mapLoaded = false;

    @InjectView(id = R.id.zeno_mRLMap)
    private RelativeLayout mapContainer;
    @InjectView(id = R.id.mIVMyLocation)
    private ImageView locationButton;
    private View rootView3;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                // getDouble yields 0.0 for a missing key, so the positivity test below also treats
                // absent coordinates as "no shop location". Negative values are dropped the same
                // way.
                double latitude = bundle.getDouble(CommonConstants.latitudeKey);
                double longitude = bundle.getDouble(CommonConstants.longitudeKey);
                if (latitude > 0 && longitude > 0) {
                    shopLatLng = new LatLng(latitude, longitude);
                }
                shopAddress = bundle.getString(CommonConstants.addressKey);
            }
        }
        rootView3 = inflater.inflate(R.layout.zeno_frag_location, null);
        // Injection has to run before initMap and setupListeners, because both use the injected
        // mapContainer and locationButton.
        ViewInjector.inject(this, rootView3);

        initMap();
        resolvePageName();
        setupListeners();

        return rootView3;

    }


    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        titleBarInfo.title("店铺位置");
        return titleBarInfo;
    }

    private void initMap() {
        // Inflated once and reused. Each marker snapshots it into a bitmap in
        // onGetReverseGeoCodeResult.
        addressMarker = (TextView) View.inflate(getActivity(), R.layout.zeno_layout_address_marker, null);
        BaiduMapOptions options = new BaiduMapOptions().compassEnabled(false).zoomControlsEnabled(true).rotateGesturesEnabled(false);
        mapView = new MapView(getActivity(), options);
        // Inserted at index 0, so the map is drawn beneath the container's other children, such as
        // the location button.
        mapContainer.addView(mapView, 0);
        GeoPoint p = CommonManager.getInstance().getLocationManager().getGeoPoint();

        if (p.getLatitude() > 0 && p.getLongitude() > 0) {
            myLatLng = new LatLng(p.getLatitude(), p.getLongitude());
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap = mapView.getMap();

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                Logger.error("robin", "onMapLoaded");

                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                // Both points are fitted only if both are known when the map finishes loading. A
                // fix that arrives later does not refit the view.
                if (myLatLng != null && shopLatLng != null) {
                    Logger.error("robin", "onMapLoaded mypoint:" + myLatLng.latitude + ":" + myLatLng.longitude
                            + "   shop point:" + shopLatLng.latitude + ":" + shopLatLng.longitude);
                    builder.include(myLatLng).include(shopLatLng);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                    Logger.error("robin", "onMapLoaded zoom:" + baiduMap.getMapStatus().zoom);
                }

            }
        });

        // The initial zoom is 17.5. The bounds animation on load may replace it when both points
        // exist.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(17.5f);
        baiduMap.setMapStatus(u);
        //自定义定位图标
        centerIcon = BitmapDescriptorFactory.fromResource(R.drawable.zeno_ic_map_center_location);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode,true,centerIcon));
        baiduMap.setMyLocationEnabled(true);

        // With a usable cached point, the dot is drawn at once and no LocationClient is created.
        // This means the button in onClick can't request a new fix in that case.
        if (myLatLng != null && myLatLng.latitude > 0 && myLatLng.longitude > 0) {
            showMyLocation(myLatLng);
        } else {
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            // Requests a fix every 5000 ms, in Baidu's bd09ll coordinates. The requests stop at
            // the first valid fix.
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            locationClient.start();
        }

        LatLng targetLng = DEFAULT_LOCATION;

        // For example, with no shop point and a cached user point of (22.5, 113.9), a toast is
        // shown and the camera moves to the user. With neither point, it moves to
        // DEFAULT_LOCATION. With a valid shop point, the camera is not moved here, and the result
        // depends on the geocode callback.
        if (shopLatLng != null) {
            if (shopLatLng.latitude > 0 && shopLatLng.longitude > 0) {

                targetLng = shopLatLng;

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(shopLatLng));
            } else {
                CustomToast.getInstance().showLong("该店铺尚未设置地图位置");
                if (myLatLng != null && myLatLng.latitude > 0 && myLatLng.longitude > 0) {
                    targetLng = myLatLng;
                }
                moveMapTo(targetLng);
            }
        } else {
            CustomToast.getInstance().showLong("该店铺尚未设置地图位置");
            if (myLatLng != null && myLatLng.latitude > 0 && myLatLng.longitude > 0) {
                targetLng = myLatLng;
            }
            moveMapTo(targetLng);
        }
    }

    /**
     * Only draws the "my location" dot from the coordinates. The camera is left where it is.
     */
    private void showMyLocation(LatLng myLatLng) {
        MyLocationData.Builder builder = new MyLocationData.Builder();

        builder.latitude(myLatLng.latitude).longitude(myLatLng.longitude);
        MyLocationData data = builder.build();
        baiduMap.setMyLocationData(data);
    }

    private void resolvePageName() {

    }

    private void setupListeners() {
        locationButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Recenters on the user when a position is known. Otherwise it restarts the client, which
        // only exists if no cached point was usable.
        if (locationButton == v) {
            if (myLatLng != null) {
                moveMapTo(myLatLng);
            } else {
                if (locationClient != null) {
                    locationClient.start();
                }
            }

        }
    }

    private void moveMapTo(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult ret) {

        // A failed lookup adds no marker and moves the map to the user's own position instead, if known.
        if (ret != null && ret.error == SearchResult.ERRORNO.NO_ERROR) {
            //获取反向地理编码结果
            try {
                String address = ret.getAddress();
                // The marker position comes from the geocoder's result, not from shopLatLng.
                // fromView renders the TextView's current text into the icon.
                addressMarker.setText(!TextUtils.isEmpty(shopAddress) ? shopAddress : address);
                MarkerOptions options = new MarkerOptions().position(ret.getLocation())
                        .icon(BitmapDescriptorFactory.fromView(addressMarker));
                baiduMap.addOverlay(options);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (myLatLng != null) {
                moveMapTo(myLatLng);
            }

        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {

        // Nulling mapView here is what makes LocationReceiver ignore fixes that arrive after
        // destruction. Any exception during teardown is logged, so super.onDestroy still runs.
        try {
            if (geoCoder != null) {
                geoCoder.destroy();
                geoCoder = null;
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
        super.onDestroy();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            // Rejected fixes are ignored, and the client keeps polling every 5000 ms.
            if (!LocationManager2.isValidFix(location)) {
                return;
            }

            myLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());

            showMyLocation(myLatLng);

            // Stopping after the first accepted fix makes this a one-shot update. The dot is
            // moved, but the camera is not.
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }

}
