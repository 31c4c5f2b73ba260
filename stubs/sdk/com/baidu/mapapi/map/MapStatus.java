// Stand-in for the Baidu Map SDK's camera state (map service SDK; no native map/network here): centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** The zoom is left unset (NaN): applying the status keeps the map's zoom. */
        public MapStatus build() {
            return new MapStatus(target, Float.NaN);
        }
    }
}
