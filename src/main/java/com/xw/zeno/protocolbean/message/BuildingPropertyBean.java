/*
 * Describes a property building as a plain bean: private fields, one getter and one setter per
 * field, and no logic beyond storing and returning values. Most values, including fees, areas,
 * counts and heights, are kept as strings exactly as given, so callers must parse or format them.
 * Only floor and floorSum are ints. Nothing initialises the fields, so an unset string reads as
 * null and an unset int as 0.
 */
package com.xw.zeno.protocolbean.message;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 物业建筑信息.
 */

public class BuildingPropertyBean implements IProtocolBean {

    /**
     * 建议经营行业
     */
    private String recommendOperate;
    /**
     * 建议经营行业_字面量
     */
    private String recommendOperateNo;
    /**
     * 风险描述
     */
    private String riskDescribe;

    /**
     * 物业名称
     */
    private String propertyName;
    /**
     * 该物业的性质
     */
    private String propertyType;
    /**
     * 上级物业
     */
    private String superiorProperty;
    /**
     *  业主
     */
    private String landlord;
    /**
     * 建筑形状
     */
    private String buildingShape;
    /**
     * 楼层
     */
    private int floor;
    /**
     * 层数
     */
    private int floorSum;
    /**
     * 拆迁风险
     */
    private String demolitionRisk;

    /**
     * 房租
     */
    private String rent;
    /**
     * 水费
     */
    private String waterFee;
    /**
     * 电费
     */
    private String electricityFee;
    /**
     * 燃气费
     */
    private String gasFee;
    /**
     * 物业费
     */
    private String propertyFee;
    /**
     * 明档
     */
    private String openSpace;
    /**
     * 进深
     */
    private String depth;
    /**
     * 可使用面积
     */
    private String usageArea;
    /**
     * 层高
     */
    private String floorHeight;
    /**
     * 停车 停车位数量
     */
    private String parkSum;

    /**
     * 停车位面积
     */
    private String stallArea;

    /**
     * 取暖方式
     */
    private String heaterFee;

    /**
     * Returns the parking-space count as text; its field comment marks it as a count, yet nothing
     * converts it or checks that it is a number.
     */
    public String getParkSum() {
        return parkSum;
    }

    public void setParkSum(String parkSum) {
        this.parkSum = parkSum;
    }

    /**
     * Stall area is stored as text with no unit recorded in this bean, so callers decide how to
     * display it.
     */
    public String getStallArea() {
        return stallArea;
    }

    public void setStallArea(String stallArea) {
        this.stallArea = stallArea;
    }

    public String getSuperiorProperty() {
        return superiorProperty;
    }

    public void setSuperiorProperty(String superiorProperty) {
        this.superiorProperty = superiorProperty;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * Pairs with getRecommendOperateNo, whose field comment marks it as the literal form of the
     * same recommended industry; the two are stored independently and nothing keeps them in step.
     */
    public String getRecommendOperate() {
        return recommendOperate;
    }

    public void setRecommendOperate(String recommendOperate) {
        this.recommendOperate = recommendOperate;
    }

    public String getRecommendOperateNo() {
        return recommendOperateNo;
    }

    public void setRecommendOperateNo(String recommendOperateNo) {
        this.recommendOperateNo = recommendOperateNo;
    }

    public String getUsageArea() {
        return usageArea;
    }

    public void setUsageArea(String usageArea) {
        this.usageArea = usageArea;
    }

    public String getFloorHeight() {
        return floorHeight;
    }

    public void setFloorHeight(String floorHeight) {
        this.floorHeight = floorHeight;
    }

    /**
     * Floor is an int, so an unset floor reads as 0 rather than null, and callers cannot tell an
     * unset floor from a real 0.
     */
    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * floorSum holds the number of storeys per its field comment; nothing ties it to floor, so
     * floor may exceed it.
     */
    public int getFloorSum() {
        return floorSum;
    }

    public void setFloorSum(int floorSum) {
        this.floorSum = floorSum;
    }

    public String getOpenSpace() {
        return openSpace;
    }

    public void setOpenSpace(String openSpace) {
        this.openSpace = openSpace;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    /**
     * Rent, like the other fee getters below, returns raw text; no currency or period is recorded
     * here.
     */
    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getWaterFee() {
        return waterFee;
    }

    public void setWaterFee(String waterFee) {
        this.waterFee = waterFee;
    }



    public String getElectricityFee() {
        return electricityFee;
    }

    public void setElectricityFee(String electricityFee) {
        this.electricityFee = electricityFee;
    }

    public String getPropertyFee() {
        return propertyFee;
    }

    public void setPropertyFee(String propertyFee) {
        this.propertyFee = propertyFee;
    }

    public String getGasFee() {
        return gasFee;
    }

    public void setGasFee(String gasFee) {
        this.gasFee = gasFee;
    }

    /**
     * Despite the name, the field comment calls this the heating method, so it holds a description
     * rather than an amount.
     */
    public String getHeaterFee() {
        return heaterFee;
    }
    public void setHeaterFee(String heaterFee) {
        this.heaterFee = heaterFee;
    }

    public String getBuildingShape() {
        return buildingShape;
    }

    public void setBuildingShape(String buildingShape) {
        this.buildingShape = buildingShape;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    /**
     * Demolition risk is free text here; riskDescribe holds the separate description of that risk.
     */
    public String getDemolitionRisk() {
        return demolitionRisk;
    }

    public void setDemolitionRisk(String demolitionRisk) {
        this.demolitionRisk = demolitionRisk;
    }

    public String getLandlord() {
        return landlord;
    }

    public void setLandlord(String landlord) {
        this.landlord = landlord;
    }

    public String getRiskDescribe() {
        return riskDescribe;
    }

    public void setRiskDescribe(String riskDescribe) {
        this.riskDescribe = riskDescribe;
    }
}
