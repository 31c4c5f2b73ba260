/*
 * One industry entry of the basic data file: code, name and two related industry names.
 */
package com.xw.common.bean.basicdata;

/**
 * 行业数据文件中的一行
 */
public class Industrybean {
    public int code;
    public String name;
    public String shopIndustryName;
    public String engageIndustryName;
}
