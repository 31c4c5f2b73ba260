/*
 * One position entry of the basic data file: a numeric code and its title.
 */
package com.xw.common.bean.basicdata;

/**
 * 职位数据文件中的一行
 */
public class PositionBean {
    public int code;
    public String title;
}
