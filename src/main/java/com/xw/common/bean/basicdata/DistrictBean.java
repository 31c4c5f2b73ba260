/*
 * One district entry of the basic data file: code, name, status and two pinyin forms.
 */
package com.xw.common.bean.basicdata;

/**
 * 区域数据文件中的一行
 */
public class DistrictBean {
    public int code;
    public String name;
    public int status;
    public String pinyin;
    public String py;
}
