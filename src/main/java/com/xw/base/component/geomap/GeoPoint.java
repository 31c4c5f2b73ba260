/*
 * Plain latitude/longitude holder in degrees that can be Java-serialized. The no-argument
 * constructor leaves both values at 0.0, and the setters can change each value later.
 */
package com.xw.base.component.geomap;

import java.io.Serializable;

/**
 * A latitude/longitude pair in degrees.
 */
public class GeoPoint implements Serializable {
    /**
     * A fixed id lets streams written earlier still be read after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    public GeoPoint() {
    }

    /** Longitude first, as every caller passes it. */
    public GeoPoint(double longitude, double latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
