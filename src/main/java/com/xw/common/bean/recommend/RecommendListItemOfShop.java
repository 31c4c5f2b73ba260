/*
 * Represents one row in a shop-related recommendation list, holding the recommendation, the
 * counterpart's contact details and who made the recommendation. Most fields are plain get/set
 * pairs, but a few accessors derive values. setPreferenceTitle fills in default text chosen by
 * pluginId, getRecommendTime falls back to createTime, and getMiddlemanForType turns the middleman
 * type code into display text. isEmptyItem is a public flag, false unless set, with no accessor.
 */
package com.xw.common.bean.recommend;

import android.text.TextUtils;

import com.xw.base.KeepIntact;
import com.xw.common.constant.ServiceType;

/**
 * 各个行业的推荐的列表数据类
 */

public class RecommendListItemOfShop implements KeepIntact{
    private int id;//推荐ID
    private String pluginId;	//应用ID
    private String preferenceTitle;//偏好标题
    private String requirementTitle;//需求标题
    private String slogan;//推荐理由
    private int resourceId;//配置的ID
    private int middlemanType;//推荐人类型
    private int middlemanId;//推荐人Id
    private String middlemanName;//推荐人名称
    private long createTime;
    private String name;//对方名称
    private String mobile;//电话
    private long recommendTime;// 推荐时间
    private int status;// 推荐状态
    private String avatar;// 我的头像

    public boolean isEmptyItem = false;

    public RecommendListItemOfShop() {
    }

    /**
     * The parameters follow a different order from the fields (createTime, mobile, status,
     * recommendTime, name, avatar), so positional arguments must be matched with care. This
     * constructor is the only place recommendTime and name are assigned, as neither has a setter.
     */
    public RecommendListItemOfShop(int id, String pluginId, String preferenceTitle, String requirementTitle, String slogan, int resourceId, int middlemanType, int middlemanId, String middlemanName, long createTime, String mobile, int status, long recommendTime, String name, String avatar, boolean isEmptyItem) {
        this.id = id;
        this.pluginId = pluginId;
        this.preferenceTitle = preferenceTitle;
        this.requirementTitle = requirementTitle;
        this.slogan = slogan;
        this.resourceId = resourceId;
        this.middlemanType = middlemanType;
        this.middlemanId = middlemanId;
        this.middlemanName = middlemanName;
        this.createTime = createTime;
        this.mobile = mobile;
        this.status = status;
        this.recommendTime = recommendTime;
        this.name = name;
        this.avatar = avatar;
        this.isEmptyItem = isEmptyItem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPreferenceTitle() {
        return preferenceTitle;
    }

    public void setPreferenceTitle(String preferenceTitle) {
        // TextUtils.isEmpty treats both null and "" as empty. The default text depends on
        // this.pluginId, so setPluginId must be called first. If pluginId is null or matches none
        // of the four service tags, the current title is kept unchanged.
        if(TextUtils.isEmpty(preferenceTitle)){
            if(ServiceType.FindShop.getTag().equals(this.pluginId)) this.preferenceTitle = "转店偏好暂不明确";
            else if(ServiceType.TransferShop.getTag().equals(this.pluginId)) this.preferenceTitle = "找店偏好暂不明确";
            else if(ServiceType.Recruitment.getTag().equals(this.pluginId)) this.preferenceTitle = "求职偏好暂不明确";
            else if(ServiceType.Reservation.getTag().equals(this.pluginId))  this.preferenceTitle = "消费偏好暂不明确";
        }else{
            this.preferenceTitle = preferenceTitle;
        }
    }

    public String getRequirementTitle() {
        return requirementTitle;
    }

    public void setRequirementTitle(String requirementTitle) {
        this.requirementTitle = requirementTitle;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getMiddlemanType() {
        return middlemanType;
    }

    public void setMiddlemanType(int middlemanType) {
        this.middlemanType = middlemanType;
    }

    public int getMiddlemanId() {
        return middlemanId;
    }

    public void setMiddlemanId(int middlemanId) {
        this.middlemanId = middlemanId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRecommendTime() {
        // A stored value of 0 counts as unset, and createTime is returned instead. For example,
        // recommendTime 0 with createTime 1500 returns 1500.
        return recommendTime== 0 ? createTime : recommendTime;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMiddlemanName() {
        return middlemanName;
    }

    public void setMiddlemanName(String middlemanName) {
        this.middlemanName = middlemanName;
    }

    /**
     * Maps middlemanType 0 to 3 to label text, and type 3 appends the suffix to middlemanName. Any
     * other value gives an empty string.
     */
    public String getMiddlemanForType(){
        String middlemanForType ="";
        switch (middlemanType){
            case 0:
                middlemanForType = "示例平台推荐";
                break;
            case 1:
                middlemanForType = "业务员推荐";
                break;
            case 2:
                middlemanForType = "自己联系";
                break;
            case 3:
                middlemanForType = getMiddlemanName()+"推荐";
                break;
        }
        return middlemanForType;
    }
    /**
     * True exactly when middlemanType is 1, the same case that getMiddlemanForType labels as a
     * salesperson recommendation.
     */
    public boolean IsSalesman(){
        return middlemanType ==1;
    }

    /**
     * True only for middlemanType 2, the self-contact case.
     */
    public boolean IsSelf(){
        return middlemanType ==2;
    }
}
