/*
 * Carries share content as a Parcelable so it can cross component boundaries, and copy returns a
 * separate instance that can be changed freely. The Parcel constructor and writeToParcel must keep
 * the same field order, because a Parcel is read back by position.
 */
package com.xw.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享参数：标题、正文、链接和图片（网络地址或本地路径）
 */
public class ShareParameter implements Parcelable {
    public String title;
    public String text;
    public String url;
    public String imageUrl;
    public String imagePath;

    public ShareParameter() {
    }

    protected ShareParameter(Parcel in) {
        title = in.readString();
        text = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
    }

    /**
     * 复制一份，供拦截器修改而不影响原参数
     */
    public ShareParameter copy() {
        // A field-by-field copy is enough here, because every field is an immutable String.
        ShareParameter parameter = new ShareParameter();
        parameter.title = title;
        parameter.text = text;
        parameter.url = url;
        parameter.imageUrl = imageUrl;
        parameter.imagePath = imagePath;
        return parameter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances; newArray lets
     * arrays of these objects be unparcelled.
     */
    public static final Creator<ShareParameter> CREATOR = new Creator<ShareParameter>() {
        @Override
        public ShareParameter createFromParcel(Parcel in) {
            return new ShareParameter(in);
        }

        @Override
        public ShareParameter[] newArray(int size) {
            return new ShareParameter[size];
        }
    };
}
