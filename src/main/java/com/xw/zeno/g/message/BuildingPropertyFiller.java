/*
 * Copies a BuildingPropertyBean's building, floor, fee, property and landlord values into private
 * fields through the bean's getters, and reports through the return value whether the argument was
 * that bean type. No accessors are declared here, so the copied values are only held inside this
 * object.
 */
package com.xw.zeno.g.message;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.message.BuildingPropertyBean;

public class BuildingPropertyFiller implements IDataFillable {
	
	private String  parkSum;
	private String  stallArea;
	private String  superiorProperty;
	private String  propertyName;
	private String  recommendOperateNo;
	private String  recommendOperateNo2;
	private String  usageArea;
	private String  floorHeight;
	private int  floor;
	private int  floorSum;
	private String  openSpace;
	private String  depth;
	private String  rent;
	private String  waterFee;
	private String  electricityFee;
	private String  propertyFee;
	private  String  gasFee;
	private  String  heaterFee;
	private  String  buildingShape;
	private  String  propertyType;
	private  String  demolitionRisk;
	private  String  landlord;
	@Override
	public boolean fillDataWithBean(IProtocolBean obj) {
		boolean result = false;

        // For null or any other bean type, every field keeps its earlier value and the method
        // returns false.
        if (obj instanceof BuildingPropertyBean) {
        	result = true;
        	BuildingPropertyBean data = (BuildingPropertyBean) obj;
        	
        	parkSum = data.getParkSum();
        	stallArea = data.getStallArea();
        	superiorProperty = data.getSuperiorProperty();
        	propertyName = data.getPropertyName();
        	recommendOperateNo = data.getRecommendOperateNo();
        	// recommendOperateNo2 is read from getRecommendOperate, not from a second numbered
        	// getter.
        	recommendOperateNo2 = data.getRecommendOperate();
        	usageArea = data.getUsageArea();
        	floorHeight = data.getFloorHeight();
        	// Only floor and floorSum are held as ints; every other value here is kept as the
        	// string the bean returns, with no parsing or unit handling.
        	floor = data.getFloor();
        	floorSum = data.getFloorSum();
        	openSpace = data.getOpenSpace();
        	depth = data.getDepth();
        	rent = data.getRent();
        	waterFee = data.getWaterFee();
        	electricityFee = data.getElectricityFee();
        	propertyFee = data.getPropertyFee();
        	gasFee = data.getGasFee();
        	heaterFee = data.getHeaterFee();
        	buildingShape = data.getBuildingShape();
        	propertyType = data.getPropertyType();
        	demolitionRisk  = data.getDemolitionRisk();
        	landlord = data.getLandlord();
         }
        return result;
	}

}
