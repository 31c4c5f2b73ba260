/*
 * Organization roles, each pairing a numeric value with a string resource id. valueOf(int) turns a
 * number back into a constant.
 */
package com.xw.common.model.base;

import com.xw.base.KeepIntact;
import com.xw.common.AppResources;

/**
 * 组织内角色
 */
public enum OrganizationRole implements KeepIntact
{
    //成员
    MEMBER(1, AppResources.StringRes.organization_role_menber),
    //创建者
    OWNER(3, AppResources.StringRes.organization_role_owner),
    //游客
    TOURIST(4, AppResources.StringRes.organization_role_tourist);
    
    private int value;
    private int stringId;
    /**
     * Set only by the three-argument constructor, which no constant uses, so getImageId returns 0
     * for every role.
     */
    private int imageId;
    public int getValue(){ return value; }
    public int getStringId(){ return stringId; }
    public int getImageId(){ return imageId; }
    
    private OrganizationRole(int val, int stringId, int imgId){
        value = val;
        this.stringId = stringId;
        this.imageId = imgId;
    }
    
    private OrganizationRole(int val, int stringId){
        value = val;
        this.stringId = stringId;
    }
    
    /**
     * Maps 1 to MEMBER, 2 to OWNER, and 3 or any other number to TOURIST, so this method never
     * returns null.
     */
    public static OrganizationRole valueOf(int role) {
        OrganizationRole orgRole;
        switch (role) {
            case 1: // 成员
                orgRole = MEMBER;
                break;
            case 2: // 拥有者
                orgRole = OWNER;
                break;
            case 3: // 游客
                orgRole = TOURIST;
                break;
            default:
                orgRole = TOURIST;
                break;
        }

        return orgRole;
    }
}
