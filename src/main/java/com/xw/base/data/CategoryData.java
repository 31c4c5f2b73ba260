/*
 * Holds one category entry, made of a type, an integer code, a name and a description, which can
 * be passed between Android components as a Parcel or through Java serialization.
 */
package com.xw.base.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分类信息类
 */
public class CategoryData implements Parcelable, Serializable {

    /**
     * android.os.Parcelable规范支持类
     */
    public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {

        @Override
        public CategoryData createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return createArray(size);
        }

        public CategoryData readFromParcel(Parcel source) {
            return new CategoryData(source);
        }

        public CategoryData[] createArray(int size) {
            return new CategoryData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them: categoryType, code, name, description.
     * Changing one side alone shifts every later field.
     */
    protected CategoryData(Parcel in) {
    	categoryType = in.readInt();
        code = in.readInt();
        name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(categoryType);
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeString(description);
    }

    /** 分类类型 **/
    private int categoryType;
    /** 分类代码 **/
    private int code;
    /** 分类名称 **/
    private String name;
    /** 描述 **/
    private String description;

    public CategoryData() {

    }

    
    /**
     * Package-private, so only classes in com.xw.base.data, such as
     * SqliteCategoryData.readCategory, set code and name. categoryType and description are only
     * assigned from a Parcel.
     */
    void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }



}
