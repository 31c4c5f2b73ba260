/*
 * Represents a person linked to a shop and keeps the shared base details in practitionersVo. It
 * serialises them two ways: toBossJSON for operators and toStaffJSON for employees. Both forms
 * flatten the base fields into the top level and read them through getPersonnelBaseInfo, which
 * recreates practitionersVo if it was nulled. The boss form adds stock and type, while the staff
 * form adds entry date, quit flag, quit date and job description.
 */
package com.xw.zeno.protocolbean.shop;

import android.text.TextUtils;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员信息
 */

public class PersonnelInfoBean implements IProtocolBean, IDataFillable, Serializable {

    /**
     * 状态
     */
    public int status;

    /**
     * 后台返回的员工关联表 Id
     */
    public long id;
    /**
     * 创建人
     */
    public String creator;
    /**
     * 入职时间
     */
    public long enterDate;
    /**
     * 是否离职
     */
    public int isQuit;

    /**
     * 职务说明
     */
    public String jobDescription;
    /**
     * 职位 id
     */
    public int positionId;

    /**
     * 员工基础信息
     */
    public PersonnelBaseInfoBean practitionersVo = new PersonnelBaseInfoBean();
    /**
     * 离职日期
     */
    public long quitDate;

    /**
     * 商铺 ID
     */
    public int shopId;

    /**
     * 股份.
     */
    public BigDecimal stock;

    /**
     * 人员类型.
     */
    public int type;

    @Override
    public boolean fillDataWithBean(final IProtocolBean bean) {
        // Always returns false without reading the given bean.
        return false;
    }

    /**
     * 获取名字.
     *
     * @return 名字
     */
    public String getTextName() {
        // Prefers the real name and falls back to the nickname when the real name is null or
        // empty; the nickname may itself be null. Without base info the result is an empty string.
        if (practitionersVo != null) {
            return TextUtils.isEmpty(practitionersVo.realName) ? practitionersVo.nickname : practitionersVo.realName;
        } else {
            return "";
        }
    }

    /**
     * 获取股份.
     *
     * @return 大于 0 时的股份，否则为空串
     */
    public String getStock() {
        // Null, zero and negative stock all show as an empty string. For example, 0 gives "" while
        // 12.50 gives "12.50", because BigDecimal keeps its scale.
        if (stock == null || stock.compareTo(new BigDecimal(0)) <= 0) {
            return "";
        } else {
            return stock.toString();
        }
    }

    /**
     * 获取基础信息.
     */
    public PersonnelBaseInfoBean getPersonnelBaseInfo() {
        // Replaces a null practitionersVo with a fresh empty instance and stores it, so later
        // calls return the same object and edits to it persist.
        if (practitionersVo == null) {
            practitionersVo = new PersonnelBaseInfoBean();
        }
        return practitionersVo;
    }

    /**
     * 经营人员 toJSON.
     */
    public JSONObject toBossJSON() {
        JSONObject result = new JSONObject();
        try {
            // 详细信息
            PersonnelBaseInfoBean infoBean = getPersonnelBaseInfo();

            // Status and id come from this bean; the keys after them come from the base info.
            result.put("status", status);
            result.put("id", id);
            result.put("address", infoBean.address);
            result.put("birthday", infoBean.birthday);
            result.put("email", infoBean.email);
            result.put("gender", infoBean.gender);
            result.put("mobile", infoBean.mobile);
            result.put("nickname", infoBean.nickname);
            result.put("realName", infoBean.realName);
            result.put("cityId", infoBean.cityId);
            result.put("districtId", infoBean.districtId);
            result.put("otherAccountQq", infoBean.otherAccountQq);
            result.put("otherAccountWx", infoBean.otherAccountWx);
            result.put("otherDescription", infoBean.otherDescription);

            result.put("shopId", shopId);
            // Stock goes in as a BigDecimal; when it is null the key is left out, because
            // JSONObject.put removes a key given a null value.
            result.put("stock", stock);
            result.put("type", type);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly built object is still
            // returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 员工 toJSON.
     */
    public JSONObject toStaffJSON() {
        JSONObject result = new JSONObject();
        try {
            // 详细信息
            PersonnelBaseInfoBean infoBean = getPersonnelBaseInfo();

            result.put("status", status);
            result.put("id", id);
            result.put("address", infoBean.address);
            result.put("birthday", infoBean.birthday);
            result.put("email", infoBean.email);
            result.put("gender", infoBean.gender);
            result.put("mobile", infoBean.mobile);
            result.put("nickname", infoBean.nickname);
            result.put("realName", infoBean.realName);

            result.put("otherAccountQq", infoBean.otherAccountQq);
            result.put("otherAccountWx", infoBean.otherAccountWx);
            result.put("otherDescription", infoBean.otherDescription);
            result.put("cityId", infoBean.cityId);
            result.put("districtId", infoBean.districtId);

            // Dates go out as the raw long values stored in the bean, with no formatting.
            result.put("enterDate", enterDate);
            result.put("isQuit", isQuit);
            result.put("jobDescription", jobDescription);
            result.put("quitDate", quitDate);
            result.put("shopId", shopId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
