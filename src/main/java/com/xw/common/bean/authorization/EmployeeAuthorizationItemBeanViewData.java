/*
 * One entry in the employee permission picker. The constructor sets code, name and type; typeName
 * is left null until assigned.
 */
package com.xw.common.bean.authorization;

/**
 * 员工权限选择中的一项；分组项的 code 为权限类型，name 为类型名
 */
public class EmployeeAuthorizationItemBeanViewData {

    public int code;
    public String name;
    public int type;
    public String typeName;

    public EmployeeAuthorizationItemBeanViewData(int code, String name, int type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }
}
