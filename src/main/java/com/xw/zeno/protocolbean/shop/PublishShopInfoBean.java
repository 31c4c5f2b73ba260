/*
 * Bundles everything needed to publish a shop: building info, shop details, operators, employees,
 * certificates and collection items.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布店铺所需信息的总实体.
 */

public class PublishShopInfoBean implements IProtocolBean {

    /**
     * 店铺建筑信息.
     */
    public ShopBuildInfoBean buildInfo;
    /**
     * 店铺详细信息.
     */
    public ShopDetailInfoBean shopInfo;
    /**
     * 经营人员列表.
     */
    public List<PersonnelInfoBean> bossList;
    /**
     * 员工列表.
     */
    public List<PersonnelInfoBean> employeeList;
    /**
     * 资质证件列表.
     */
    public List<CertificatesBean> certificateList;
    /**
     * 店铺挑选列表.
     */
    public List<ShopCollectionItemBean> collectionList;

    /**
     * The four lists start empty so callers can add to them at once; buildInfo and shopInfo stay
     * null until assigned.
     */
    public PublishShopInfoBean() {
        bossList = new ArrayList<>();
        employeeList = new ArrayList<>();
        certificateList = new ArrayList<>();
        collectionList = new ArrayList<>();
    }
}
