// Stand-in for the Baidu Map SDK's point of interest (search service SDK; no network here).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public LatLng location;

    public PoiInfo(LatLng location) {
        this.location = location;
    }
}
