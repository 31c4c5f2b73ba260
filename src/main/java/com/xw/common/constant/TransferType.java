/*
 * Lists transfer kinds, each with a code and a label resource, and lets a constant be written to
 * and read from a Parcel by its ordinal.
 */
package com.xw.common.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.xw.common.AppResources;

/**
 * 类描述：转让类型
 * 类名称：com.xw.common.constant.TransferType
 */
public enum TransferType implements Parcelable {
    Unknown(
            0x00,
            AppResources.StringRes.xw_all),
    Transfer(
            0x01,
            AppResources.StringRes.xw_transfer_type_transfer),
    Rent(
            0x02,
            AppResources.StringRes.xw_transfer_type_rent);

    private int code;
    private int nameResId;

    TransferType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    public static final Creator<TransferType> CREATOR = new Creator<TransferType>() {

        @Override
        public TransferType createFromParcel(Parcel source) {
            // Reads the ordinal written by writeToParcel; the values 0 to 2 map back to Unknown,
            // Transfer and Rent, and any other value throws ArrayIndexOutOfBoundsException.
            return TransferType.values()[source.readInt()];
        }

        @Override
        public TransferType[] newArray(int size) {
            return new TransferType[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
