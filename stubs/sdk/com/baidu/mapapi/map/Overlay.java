// Stand-in for the Baidu Map SDK's overlay added to the map (map service SDK; no native map/network here).
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
