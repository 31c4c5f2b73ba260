/*
 * One position category, given by a numeric id and a display name.
 */
package com.xw.common.bean.position;

/**
 * 职位分类
 */
public class PositionCategory {
    public int id;
    public String name;
}
