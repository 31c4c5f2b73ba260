package com.xw.zeno.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * 人员基础信息
 */

public class PersonnelBaseInfoBean implements IProtocolBean, Serializable {
    /**
     * 手机号.
     */
    public String mobile;
    /**
     * 住址.
     */
    public String address;
    /**
     *
     * 生日.
     */
    public long birthday;
    /**
     * 城市 id.
     */
    public int cityId;
    /**
     * 区域 id.
     */
    public int districtId;
    /**
     * email 地址.
     */
    public String email;
    /**
     * 员工性别.
     */
    public int gender;
    /**
     * 员工 ID.
     */
    public int id;
    /**
     * 昵称.
     */
    public String nickname;
    /**
     * QQ 账号.
     */
    public String otherAccountQq;
    /**
     * 微信账号.
     */
    public String otherAccountWx;
    /**
     * 其他描述.
     */
    public String otherDescription;
    /**
     * 真实姓名.
     */
    public String realName;

}
