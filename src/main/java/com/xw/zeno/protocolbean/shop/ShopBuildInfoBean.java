/*
 * Holds a shop's building and owner details, sends them to the server through toJSON and offers
 * display getters for the decimal measurements. Each of the six measurement getters turns a null,
 * zero or negative BigDecimal into an empty string and otherwise returns its toString form, so
 * forms show a blank instead of 0. getGeoPoint builds a point from the stored coordinates. Code
 * fields such as floor, shape, risk and propertyRight follow the value tables in their field
 * comments.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.base.component.geomap.GeoPoint;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺所在的建筑信息相关
 */

public class ShopBuildInfoBean implements IProtocolBean, Serializable {
    /**
     * 建筑信息ID.
     */
    public int id;
    /**
     * 建筑地址.
     */
    public String address;
    /**
     * 面积.
     */
    public BigDecimal area;
    /**
     * 城市 ID.
     */
    public int city;
    /**
     * 费用.
     */
    public int cost;
    /**
     * 进深.
     */
    public BigDecimal deep;
    /**
     * 区域 ID.
     */
    public int district;
    /**
     * 门宽.
     */
    public BigDecimal doorWidth;
    /**
     * 电费.
     */
    public int electricityFee;
    /**
     * 楼层信息：0-一层，1-1.5 层，2-二层，3-二层+夹层，4-三层，5-四层，6-五层及以上，7-地下一层，8-地 下一层+夹层，9-地下二层，10-楼上，11-地上+地下， 12-地上+地下+夹层，13-露天，14-其它.
     */
    public String floor;
    /**
     * 楼层总数.
     */
    public int floorNum;
    /**
     * 燃气费.
     */
    public int gasFee;
    /**
     * 层高.
     */
    public BigDecimal height;

    /**
     * 地址纬度.
     */
    public double latitude;
    /**
     * 地址经度.
     */
    public double longitude;
    /**
     * 附近是否有街道边 0.否 1.是.
     */
    public int nearStreet;

    /**
     * 物业 ID.
     */
    public int parentProperty;
    /**
     * 物业名称.
     */
    public String parentPropertyName;
    /**
     * 位置说明.
     */
    public int positionDesc;

    /**
     * 物业所拥有的铺位数量.
     */
    public int propertyCatNum;
    /**
     * 物业费.
     */
    public int propertyFee;
    /**
     * 物业是否有不诚信行为.
     */
    public String propertyMatch;
    /**
     * 安装使用户外广告牌（门招牌）不需要证件 1:需要 0:不需要.
     */
    public int propertyOutArea;
    /**
     * 物业产权：0-产权所有，1-无完整产权证 2.租赁 3.转让.
     */
    public int propertyRight;

    /**
     * 建议经营行业Id.
     */
    public String recommendarIndustry;

    /**
     * 出租价格.
     */
    public int rent;

    /**
     * 拆迁风险：0-无拆迁计划或拆迁补偿已谈好，1-1 年 以上，2-一年内.
     */
    public int risk;
    /**
     * 拆迁风险描述.
     */
    public String riskDescription;

    /**
     * 业主身份证号码.
     */
    public String ownerIdentity;
    /**
     * 业主详细地址.
     */
    public String ownerAddress;
    /**
     * 业主生日.
     */
    public long ownerBirthday;
    /**
     * 业主业务描述.
     */
    public String ownerDescription;
    /**
     * 业主email.
     */
    public String ownerEmail;
    /**
     * 业主手机号码.
     */
    public String ownerMobile;
    /**
     * 业主姓名.
     */
    public String ownerName;
    /**
     * 业主昵称.
     */
    public String ownerNickname;
    /**
     * 业主QQ账号.
     */
    public String ownerQq;
    /**
     * 业主微信账号.
     */
    public String ownerWechat;
    /**
     * 业主性别.
     */
    public int ownerSex;
    /**
     * 业主城市Id.
     */
    public int ownerCityId;
    /**
     * 业主区域Id.
     */
    public int ownerDistrictId;

    /**
     * 建筑形状：0-框架，1-方正，2-不规则，3-其他.
     */
    public int shape;

    /**
     * 适合行业 Ids.
     */
    public String suitIndustry;
    /**
     * 不适合行业 Ids.
     */
    public String unsuitIndustry;
    /**
     * 使用面积：单位：平方米.
     */
    public BigDecimal useArea;
    /**
     * 空调费.
     */
    public int warmAirFee;
    /**
     * 水费.
     */
    public int waterFee;
    /**
     * 宽度：单位：米.
     */
    public BigDecimal width;

    /**
     * Leaves every field at its default: null for strings and decimals, 0 for numbers.
     */
    public ShopBuildInfoBean() {

    }

    /**
     * toJSON.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            // Every field except id is written. BigDecimal values go in as numbers, and a null
            // string or decimal leaves its key out, because JSONObject.put drops null values.
            result.put("address", address);
            result.put("area", area);
            // City and district are id ints and are sent as 0 when unset.
            result.put("city", city);
            result.put("deep", deep);
            result.put("district", district);
            result.put("doorWidth", doorWidth);
            result.put("electricityFee", electricityFee);
            result.put("floor", floor);
            result.put("floorNum", floorNum);
            result.put("gasFee", gasFee);
            result.put("height", height);
            // Latitude and longitude are sent even when never set, so an unset location goes out
            // as 0, 0.
            result.put("latitude", latitude);
            result.put("longitude", longitude);
            result.put("nearStreet", nearStreet);
            result.put("ownerIdentity", ownerIdentity);
            result.put("ownerAddress", ownerAddress);
            // The owner's birthday is sent as the stored long, unconverted.
            result.put("ownerBirthday", ownerBirthday);
            result.put("ownerDescription", ownerDescription);
            result.put("ownerEmail", ownerEmail);
            result.put("ownerMobile", ownerMobile);
            result.put("ownerName", ownerName);
            result.put("ownerNickname", ownerNickname);
            result.put("ownerQq", ownerQq);
            result.put("ownerSex", ownerSex);
            result.put("ownerWechat", ownerWechat);
            result.put("ownerCityId", ownerCityId);
            result.put("ownerDistrictId", ownerDistrictId);
            // parentProperty is the property id and parentPropertyName its name; both are sent,
            // and nothing checks that they match.
            result.put("parentProperty", parentProperty);
            result.put("parentPropertyName", parentPropertyName);
            result.put("positionDesc", positionDesc);
            result.put("propertyCatNum", propertyCatNum);
            result.put("propertyFee", propertyFee);
            result.put("propertyMatch", propertyMatch);
            result.put("propertyOutArea", propertyOutArea);
            result.put("propertyRight", propertyRight);
            result.put("recommendarIndustry", recommendarIndustry);
            result.put("rent", rent);
            // risk carries the demolition risk code (0, 1 or 2 per its field comment) and
            // riskDescription carries its text.
            result.put("risk", risk);
            result.put("riskDescription", riskDescription);
            result.put("shape", shape);
            // Suitable and unsuitable industries are each a single string of ids, passed through
            // unchanged.
            result.put("suitIndustry", suitIndustry);
            result.put("unsuitIndustry", unsuitIndustry);
            result.put("useArea", useArea);
            result.put("warmAirFee", warmAirFee);
            result.put("waterFee", waterFee);
            result.put("width", width);
        } catch (JSONException e) {
            // A JSONException is only printed; the object built so far is still returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取门宽.
     */
    public String getDoorWidth() {
        // For example, 3.50 returns "3.50" because toString keeps the scale, while 0 or -1 returns
        // "". compareTo is used rather than equals, so 0.00 also counts as zero.
        if (doorWidth != null && doorWidth.compareTo(new BigDecimal(0)) > 0) {
            return doorWidth.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取面积.
     */
    public String getArea() {
        // Applies the same rule as getDoorWidth: only a positive area is shown.
        if (area != null && area.compareTo(new BigDecimal(0)) > 0) {
            return area.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取使用面积.
     */
    public String getUseArea() {
        // Use area follows the same positive-only rule, checked on its own, so either area may be
        // blank while the other shows.
        if (useArea != null && useArea.compareTo(new BigDecimal(0)) > 0) {
            return useArea.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取层高.
     */
    public String getHeight() {
        // Height uses the same rule; a null height reads as blank rather than throwing.
        if (height != null && height.compareTo(new BigDecimal(0)) > 0) {
            return height.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取宽度.
     */
    public String getWidth() {
        // Width uses the same positive-only rule.
        if (width != null && width.compareTo(new BigDecimal(0)) > 0) {
            return width.toString();
        } else {
            return "";
        }
    }

    /**
     * 获取进深.
     */
    public String getDeep() {
        // Depth, stored as deep, uses the same rule and is written under the key deep in toJSON.
        if (deep != null && deep.compareTo(new BigDecimal(0)) > 0) {
            return deep.toString();
        } else {
            return "";
        }
    }

    /**
     * get 地址的经纬度.
     */
    public GeoPoint getGeoPoint() {
        // Builds a new point on each call from longitude and then latitude; unset coordinates give
        // a point at 0, 0.
        return new GeoPoint(longitude, latitude);
    }
}
