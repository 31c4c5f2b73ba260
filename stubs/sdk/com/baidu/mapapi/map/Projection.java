// Stand-in for the Baidu Map SDK's screen/map projection (map service SDK; no native map/network here): a plain
// Mercator-style scale around the map centre (256-pixel world tiles at the zoom level).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, status.zoom));
        double dx = point.x - map.view.getWidth() / 2.0;
        double dy = point.y - map.view.getHeight() / 2.0;
        double latitude = status.target.latitude - dy * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(latitude, status.target.longitude + dx * degreesPerPixel);
    }
}
