/*
 * Holds one region record (numeric id, name, coordinates, pinyin and domain) that can pass between
 * Android components as a Parcel or be saved through Java serialization. CREATOR rebuilds
 * instances through the Parcel constructor, which reads the fields back in the same order
 * writeToParcel writes them.
 */
package com.xw.base.component.district;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;

import java.io.Serializable;

public class District implements Parcelable, KeepIntact, Serializable {
    /**
     * Changing this value makes previously serialized District objects fail to deserialize.
     */
    private static final long serialVersionUID = -2368646244264307676L;

    private int id;
    private String name;
    private double longitude;
    private double latitude;
    private String pinyin;
    private String domain;

    public District() {
    }

    /**
     * Leaves longitude and latitude at 0.0 and pinyin and domain null; DistrictCollections uses it
     * with id -1 and an empty name as a placeholder.
     */
    public District(int id, String name) {
        this.name = name;
        this.id = id;
    }

    public District(int id, String name, double longitude, double latitude, String pinyin, String domain) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pinyin = pinyin;
        this.domain = domain;
    }

    /**
     * Read order must match writeToParcel exactly, so a new field has to be added at the same
     * position in both methods or every later value shifts.
     */
    protected District(Parcel in) {
        id = in.readInt();
        name = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        pinyin = in.readString();
        domain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(pinyin);
        dest.writeString(domain);
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds only plain values and no file descriptors.
        return 0;
    }

    public static final Creator<District> CREATOR = new Creator<District>() {
        @Override
        public District createFromParcel(Parcel in) {
            return new District(in);
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "District{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", pinyin='" + pinyin + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }
}
