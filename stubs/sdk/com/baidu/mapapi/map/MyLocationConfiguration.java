// Stand-in for the Baidu Map SDK's my-location layer settings (map service SDK; no native map/network here).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final LocationMode mode;
    final boolean directionEnabled;
    final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor marker) {
        this.mode = mode;
        this.directionEnabled = directionEnabled;
        this.marker = marker;
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
