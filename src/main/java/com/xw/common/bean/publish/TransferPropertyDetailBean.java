/*
 * Holds the detailed conditions of a shop transfer listing (area and size figures, a floor value,
 * facility types and suitable business categories) and passes them between Android components as a
 * Parcelable. The private Parcel constructor and writeToParcel must handle the fields in the same
 * sequence, and CREATOR rebuilds instances from that stream. Helper getters turn the two lists
 * into space-joined display text or into int id arrays. fillbean copies another instance's values
 * into this one.
 */
package com.xw.common.bean.publish;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.xw.base.KeepIntact;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.constant.FacilityType;

import java.util.List;

/**
 * 转铺详细条件实体类
 */
public class TransferPropertyDetailBean implements Parcelable,KeepIntact {

    int area;// 物业面积
    int doorWidth;// 门面宽度
    String floor;// 楼层或层数
    int floorHeight;// 楼层高度
    int maxWidth;// 单间最大宽度
    int maxDeep;// 单间最大深度
    List<FacilityType> facilityItems;// 楼层设施
    List<BizCategory> industryItems;// 适合业态

    public TransferPropertyDetailBean(){}


    /**
     * Reads fields in exactly the order writeToParcel writes them. floorHeight comes before floor
     * here, unlike the declaration order. Any change to one side must be mirrored in the other, or
     * later values will be read from the wrong position.
     */
    protected TransferPropertyDetailBean(Parcel in) {
        area = in.readInt();
        doorWidth = in.readInt();
        floorHeight = in.readInt();
        floor = in.readString();
        maxWidth = in.readInt();
        maxDeep = in.readInt();
        // Lists are rebuilt with each element type's CREATOR, matching the writeTypedList calls. A
        // list written as null comes back as null.
        facilityItems = in.createTypedArrayList(FacilityType.CREATOR);
        industryItems = in.createTypedArrayList(BizCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(area);
        dest.writeInt(doorWidth);
        dest.writeInt(floorHeight);
        dest.writeString(floor);
        dest.writeInt(maxWidth);
        dest.writeInt(maxDeep);
        dest.writeTypedList(facilityItems);
        dest.writeTypedList(industryItems);
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild a bean
     * and newArray to allocate typed arrays.
     */
    public static final Creator<TransferPropertyDetailBean> CREATOR = new Creator<TransferPropertyDetailBean>() {
        @Override
        public TransferPropertyDetailBean createFromParcel(Parcel in) {
            return new TransferPropertyDetailBean(in);
        }

        @Override
        public TransferPropertyDetailBean[] newArray(int size) {
            return new TransferPropertyDetailBean[size];
        }
    };

    public int getArea() {
        return area;
    }
    public void setArea(int area) {
        this.area = area;
    }
    public List<BizCategory> getIndustryItems() {
        return industryItems;
    }

    /**
     * Joins the category names with single spaces and trims the trailing space, so names A and B
     * give "A B". A null or empty list gives an empty string.
     */
    public String getIndustryString() {
        String industryString = "";

        if (industryItems == null) {
            return industryString;
        }

        StringBuilder buffer = new StringBuilder();
        for(int i = 0, size = industryItems.size(); i < size; i++){
            buffer.append(industryItems.get(i).getName()).append(" ");
        }
        industryString = buffer.toString().trim();
        return industryString;
    }

    public void setIndustryItems(List<BizCategory> industryItems) {
        this.industryItems = industryItems;
    }

    public int getDoorWidth() {
        return doorWidth;
    }
    public void setDoorWidth(int doorWidth) {
        this.doorWidth = doorWidth;
    }
    public List<FacilityType> getFacilityItems() {
        return facilityItems;
    }
    /**
     * Returns null rather than an empty array when the list is null or empty. Otherwise it returns
     * each facility's code in list order, so codes 3 and 7 give {3, 7}.
     */
    public int[] getFacilityIds(){
        int[] ids = null;
        if(facilityItems != null && facilityItems.size() > 0){
            ids = new int[facilityItems.size()];
            for(int i=0,size = facilityItems.size();i<size;i++){
                ids[i] = facilityItems.get(i).getCode();
            }
        }
        return ids;
    }
    /**
     * Resolves each facility's name through the given Context's string resources, so the Context
     * must be non-null whenever the list has items. The result is space-joined and trimmed, as in
     * getIndustryString.
     */
    public String getFacilityString(Context mContext){
        String facilityString = "";
        if(facilityItems == null){
            return facilityString;
        }

        StringBuilder buffer = new StringBuilder();
        for(int i = 0, size = facilityItems.size(); i < size; i++){
            buffer.append(mContext.getString(facilityItems.get(i).getNameResId())).append(" ");
        }
        facilityString = buffer.toString().trim();
        return facilityString;
    }
    /**
     * Works like getFacilityIds but uses category ids: a null or empty list gives null.
     */
    public int[] getSuitableIndustryIds(){
        int[] ids = null;
        if(industryItems != null && industryItems.size() > 0){
            ids = new int[industryItems.size()];
            for(int i=0,size = industryItems.size();i<size;i++){
                ids[i] = industryItems.get(i).getId();
            }
        }
        return ids;
    }
    public void setFacilityItems(List<FacilityType> facilityItems) {
        this.facilityItems = facilityItems;
    }
    public String getFloor() {
        return floor;
    }
    public void setFloor(String floor) {
        this.floor = floor;
    }
    public int getFloorHeight() {
        return floorHeight;
    }
    public void setFloorHeight(int floorHeight) {
        this.floorHeight = floorHeight;
    }
    public int getMaxDeep() {
        return maxDeep;
    }
    public void setMaxDeep(int maxDeep) {
        this.maxDeep = maxDeep;
    }
    public int getMaxWidth() {
        return maxWidth;
    }
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**填充bean**/
    public void fillbean(TransferPropertyDetailBean bean){
        // A null argument leaves this bean unchanged. The two lists are assigned by reference, so
        // afterwards both beans share the same list objects and a change to one list shows in
        // both.
        if(bean != null){
            setArea(bean.getArea());
            setDoorWidth(bean.getDoorWidth());
            setFloorHeight(bean.getFloorHeight());
            setFloor(bean.getFloor());
            setMaxWidth(bean.getMaxWidth());
            setMaxDeep(bean.getMaxDeep());
            setFacilityItems(bean.getFacilityItems());
            setIndustryItems(bean.getIndustryItems());
        }
    }

    @Override
    public String toString() {
        return "TransferPropertDetailBean{" +
                "area=" + area +
                ", doorWide=" + doorWidth +
                ", floorHeight=" + floorHeight +
                ", floor='" + floor + '\'' +
                ", maxWidth=" + maxWidth +
                ", maxDeep=" + maxDeep +
                ", facilityItems=" + facilityItems +
                ", industryItems=" + industryItems +
                '}';
    }
}
