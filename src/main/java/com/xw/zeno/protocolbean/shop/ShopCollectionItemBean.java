/*
 * Holds one shop-preference list item: the ids and names of its industry and district, decimal
 * area and rent, update time and cover photo.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.zeno.protocolbean.PhotoInfo;

import java.math.BigDecimal;

/**
 * 铺位偏好bean.
 */
public class ShopCollectionItemBean implements IProtocolBean, IDataFillable {

    /**
     * 铺位的id.
     */
    public int shopId;
    /**
     * 标题.
     */
    public String title;
    /**
     * 面积.
     */
    public BigDecimal area;
    /**
     * 行业Id.
     */
    public int industryId;
    /**
     * 区域Id.
     */
    public int districtId;
    /**
     * 行业名称.
     */
    public String industryName;
    /**
     * 区域名称.
     */
    public String districtName;

    /**
     * 铺位价格.
     */
    public BigDecimal rent;
    /**
     * 铺位价格单位.
     */
    public String rentUnit;
    /**
     * 更新时间.
     */
    public long updateTime;

    /**
     * 封面图片.
     */
    public PhotoInfo photo;

    @Override
    public boolean fillDataWithBean(final IProtocolBean bean) {
        // Always returns false and reads nothing from the given bean.
        return false;
    }

    public String getArea() {
        // A null area shows as "0" rather than blank, unlike the positive-only getters elsewhere;
        // a set area such as 45.0 returns "45.0", keeping its scale.
        if (area == null) {
            return new BigDecimal("0").toString();
        }
        return area.toString();
    }
}
