/*
 * Groups the province, city, district and area records of one location and picks the most specific
 * usable one. getCity, getDistrict and getArea replace a null field with a stored placeholder of
 * id -1 and an empty name; getProvice has no such fallback and can return null.
 */
package com.xw.base.component.district;

import com.xw.base.KeepIntact;

import java.io.Serializable;

public class DistrictCollections implements KeepIntact, Serializable {
    private static final long serialVersionUID = -2368646244264307677L;

    private District provice;
    private District city;
    private District district;
    private District area;

    public District getProvice() {
        return provice;
    }

    public District getCity() {
        if (city == null) {
            city = new District(-1, "");
        }
        return city;
    }

    public District getDistrict() {
        if (district == null) {
            district = new District(-1, "");
        }
        return district;
    }

    public District getArea() {
        if (area == null) {
            area = new District(-1, "");
        }
        return area;
    }

    /**
     * Note the parameter order: area comes first, before province, city and district.
     */
    public DistrictCollections(District area, District provice, District city, District district) {
        this.area = area;
        this.provice = provice;
        this.city = city;
        this.district = district;
    }

    public DistrictCollections() {
    }

    public void setProvice(District provice) {
        this.provice = provice;
    }

    public void setCity(District city) {
        this.city = city;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public void setArea(District area) {
        this.area = area;
    }

    @Override
    public String toString() {
        return "DistrictCollections{" +
                "provice=" + provice +
                ", city=" + city +
                ", district=" + district +
                ", area=" + area +
                '}';
    }

    /**
     * get the first district available.
     * find order: district => area => city => provice
     */
    public District getDistrictCommon() {
        // Reads the fields directly, so it creates no placeholders, and counts an id only above
        // zero. Example: district id -1, area null and city id 12 return the city; when none
        // qualify, the province is returned as it is, possibly null.
        if (district != null && district.getId() > 0) {
            return district;
        } else if (area != null && area.getId() > 0) {
            return area;
        } else if (city != null && city.getId() > 0) {
            return city;
        } else {
            return provice;
        }
    }
}
