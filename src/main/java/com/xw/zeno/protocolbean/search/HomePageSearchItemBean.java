/*
 * Holds one home page search result as public fields with no behaviour; whoever renders the list
 * reads the values directly.
 */
package com.xw.zeno.protocolbean.search;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 首页搜索结果bean
 */
public class HomePageSearchItemBean implements IProtocolBean {

    public int id;
    public String name;
    public String address;
    public int parentProperty;
    public int industryId;
    public int district;
    public int transferStatus;
    public int transferFee;
    public String transferContent;
    public int rentContractMonths;
    /**
     * The begin date and updateTime are longs kept as the raw numbers received; no conversion
     * happens in this bean.
     */
    public long rentContractBeginDate;
    public int transferCanEmpty;
    public int rent;
    public int rentUnit;
    public int area;
    public double width;
    public double height;
    public double doorWidth;
    public String rentPayMode;
    public long updateTime;
    /**
     * Distance is a double and, like every field here, is 0 until set.
     */
    public double distance;
    public String firstPhotoUrl;
    public int firstPhotoId;
    public int nearStreet;
    public int checkBrand;

}
