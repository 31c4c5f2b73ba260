/*
 * Wraps a location client. The constructor registers the caller's listener, applies the default
 * options and starts the client, so results reach that listener without further calls. locateOnce
 * reapplies the options, starts the client again and asks for a fix, while start and stop control
 * the scanning.
 */
package com.xw.common.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import com.xw.base.component.geomap.GeoLocationCallback;

import java.util.Vector;

/**
 * 类描述：定位功能封装类
 * 类名称：com.xw.common.location.LocationHelper
 */
public class LocationHelper {
    private LocationClient client = null;
    private LocationClientOption clientOption = null;
    private Vector<GeoLocationCallback> listeners = new Vector<>();
    private Context context;

    public LocationHelper(Context context,BDLocationListener bdLocationListener){
        this.context=context;
        init(context,bdLocationListener);
    }

    /**
     * 单次定位请求
     */
    public void locateOnce() {
        // A fresh option object is built and applied on each call, so each new scan uses the
        // defaults.
        configureOption();
        start();
        client.requestLocation();
    }

    /**
     * @param bdLocationListener 定位监听器
     * 初始化定位处理类
     */
    private void init(Context context,BDLocationListener bdLocationListener) {
        client = new LocationClient(context);
        client.registerLocationListener(bdLocationListener);
        configureOption();
        start();
    }

    //默认配置
    private void configureOption() {
        clientOption = new LocationClientOption();
        //打开GPS
        clientOption.setOpenGps(true);
        //坐标类型
        clientOption.setCoorType("bd09ll");
        //间隔扫描时间
        clientOption.setScanSpan(5000);
        //返回地址信息
        clientOption.setIsNeedAddress(true);
        // Options take effect only once they are set on the client, so init must create the client
        // before it calls configureOption.
        client.setLocOption(clientOption);
    }

    /**
     * 开启定位
     */
    public void start() {
        if (client != null) {
            client.start();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (client != null) {
            client.stop();
        }
    }
}
