/*
 * One-column wheel selector built on BaseSelectDialog. It also acts as a DialogInterface cancel
 * listener that forwards a cancel to the inherited listener's onCancel. It declares a Parcelable
 * item made of a code and a label.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一维滚动选择器<br><br>
 *
 * 属性: {@link Item}
 *
 * @see BaseSelectDialog
 */
public class SelectWheelOneLineDialog<T> extends BaseSelectDialog<T> implements DialogInterface.OnCancelListener {


    @Override
    public void onCancel(DialogInterface dialog) {
        // listener is inherited from BaseSelectDialog. When it is null, a cancel does nothing
        // here.
        if (listener != null) {
            listener.onCancel();
        }
    }


    public static class Item implements Parcelable {
        public int code;
        public String label;

        Item() {
        }

        /**
         * Reads code and then label, the same order that writeToParcel writes them.
         */
        protected Item(Parcel in) {
            code = in.readInt();
            label = in.readString();
        }

        /**
         * Anything that renders items through toString shows the label, or "null" when no label is
         * set.
         */
        @Override
        public String toString() {
            return label;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(label);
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
