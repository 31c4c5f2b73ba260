/*
 * Declares the Parcelable item type for the area-range selector, whose dialog behaviour comes
 * entirely from BaseSelectDialog. Each item holds a code, a label and integer minimum and maximum
 * bounds.
 */
package com.xw.common.widget.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 面积选择器<br>
 * <br>
 * 属性: {@link Item}
 *
 * @see BaseSelectDialog
 */
public class SelectAreaRangeDialog extends BaseSelectDialog<SelectAreaRangeDialog.Item> {

    public static class Item implements Parcelable {
        public int code;
        public String label;
        public int minValue;
        public int maxValue;

        public Item() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them: code, label, minValue,
         * maxValue. Changing one order without the other corrupts restored items.
         */
        protected Item(Parcel in) {
            code = in.readInt();
            label = in.readString();
            minValue = in.readInt();
            maxValue = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(label);
            dest.writeInt(minValue);
            dest.writeInt(maxValue);
        }

        /**
         * Android uses CREATOR to rebuild items from a Parcel through the protected constructor.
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
