/*
 * Download addresses and MD5 sums for the district, industry and position data files, plus a
 * version. The bean can be passed between components as a Parcelable.
 */
package com.xw.common.bean.basicdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 基础数据（区域、行业、职位）下载地址和MD5
 */
public class BasicDataUrlBean implements IProtocolBean, Parcelable {

    private int version;
    private String districtUrl;
    private String districtMD5;
    private String industryUrl;
    private String industryMD5;
    private String positionUrl;
    private String positionMD5;

    public BasicDataUrlBean() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them: version, then the URL and MD5
     * for district, industry and position. Reordering either side would put each string into the
     * wrong field.
     */
    protected BasicDataUrlBean(Parcel in) {
        version = in.readInt();
        districtUrl = in.readString();
        districtMD5 = in.readString();
        industryUrl = in.readString();
        industryMD5 = in.readString();
        positionUrl = in.readString();
        positionMD5 = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel, which is why it must be
     * public, static and named CREATOR.
     */
    public static final Creator<BasicDataUrlBean> CREATOR = new Creator<BasicDataUrlBean>() {
        @Override
        public BasicDataUrlBean createFromParcel(Parcel in) {
            return new BasicDataUrlBean(in);
        }

        @Override
        public BasicDataUrlBean[] newArray(int size) {
            return new BasicDataUrlBean[size];
        }
    };

    @Override
    public int describeContents() {
        // The value 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeInt(version);
        dest.writeString(districtUrl);
        dest.writeString(districtMD5);
        dest.writeString(industryUrl);
        dest.writeString(industryMD5);
        dest.writeString(positionUrl);
        dest.writeString(positionMD5);
    }

    public int getVersion() {
        return version;
    }

    public String getDistrictUrl() {
        return districtUrl;
    }

    public String getDistrictMD5() {
        return districtMD5;
    }

    public String getIndustryUrl() {
        return industryUrl;
    }

    public String getIndustryMD5() {
        return industryMD5;
    }

    public String getPositionUrl() {
        return positionUrl;
    }

    public String getPositionMD5() {
        return positionMD5;
    }
}
