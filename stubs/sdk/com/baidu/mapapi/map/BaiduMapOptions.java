// Stand-in for the Baidu Map SDK's map view options (map service SDK; no native map/network here): kept, not used.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean rotateGesturesEnabled = true;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }
}
