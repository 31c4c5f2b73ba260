package com.xw.base.component.bizcategory;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The parcel holds name, id and sort in that order. The Parcel constructor and writeToParcel must
 * keep the same order.
 */
public class BizCategory implements Parcelable,Serializable {

	protected BizCategory(Parcel in) {
		name = in.readString();
		id = in.readInt();
		sort = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(id);
		dest.writeInt(sort);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads delegate to the protected Parcel constructor.
	 */
	public static final Creator<BizCategory> CREATOR = new Creator<BizCategory>() {
		/**
		 * Create a new instance of the Parcelable class, instantiating it from
		 * the given Parcel whose data had previously been written by {@link Parcelable#writeToParcel
		 * Parcelable.writeToParcel()}.
		 *
		 * @param source The Parcel to read the object's data from.
		 * @return Returns a new instance of the Parcelable class.
		 */
		@Override
		public BizCategory createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		/**
		 * Create a new array of the Parcelable class.
		 *
		 * @param size Size of the array.
		 * @return Returns an array of the Parcelable class, with every entry
		 * initialized to null.
		 */
		@Override
		public BizCategory[] newArray(int size) {
			return newArrayOf(size);
		}

		public BizCategory readFromParcel(Parcel source) {

			return new BizCategory(source);
		}

		public BizCategory[] newArrayOf(int size) {
			return new BizCategory[size];
		}

	};

    private String name;
    private int id;
	private int sort;

    /**
     * sort stays 0 unless setSort is called.
     */
    public BizCategory(int id, String name) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

	@Override
	public String toString() {
		// sort is left out of this text.
		return "BizCatgoryItem [name=" + name + ", id=" + id + "]";
	}

	public void setSort(int sort){
		this.sort = sort;
	}
}
