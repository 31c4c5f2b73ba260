/*
 * Declares the Parcelable item type for the custom rent-range selector, whose dialog behaviour
 * comes from BaseSelectDialog. Each item holds a code, a label and long minimum and maximum rent
 * bounds.
 */
package com.xw.common.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义租金区间选择器<br>
 * <br>
 * 属性: {@link Item}
 *
 * @see BaseSelectDialog
 */
public class SelectCustomRentRangeDialog extends BaseSelectDialog<SelectCustomRentRangeDialog.Item> {


    public static class Item implements Parcelable {
        public int code;
        public String label;
        public long minRent;
        public long maxRent;

        /**
         * Package-private, so code outside this package cannot build an item directly.
         */
        Item() {
        }

        /**
         * The field order and the int/long types must match writeToParcel exactly: code as int,
         * label, minRent and maxRent as longs.
         */
        protected Item(Parcel in) {
            code = in.readInt();
            label = in.readString();
            minRent = in.readLong();
            maxRent = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(label);
            dest.writeLong(minRent);
            dest.writeLong(maxRent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses CREATOR to restore items from a Parcel through the protected constructor.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

}
