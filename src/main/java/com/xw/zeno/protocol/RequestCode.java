/*
 * Keeps every code as a compile-time int constant, grouped by feature in hex blocks: 0x10x for
 * user, 0x11x for city selection, 0x12x for search and 0x13x for publishing. Alternate names are
 * written as references to a base constant, so they always share its value. Because of this, a
 * switch can hold only one name per value, since two aliases would give duplicate case labels.
 */
package com.xw.zeno.protocol;

/**
 * 页面请求码和返回码。子页面 setResult 的码与父页面判断的码名字不同时取相同的值。
 * CommonConstants 中同义的码: registerSuccessCode = registerLoginSuccess, findPwdSuccessCode = findPasswordSuccess,
 * RESULT_CODE_PROFILE = RESULT_BACK_TO_HOME。
 */
public final class RequestCode {

    /******* 用户 *********/
    public static final int register = 0x101;
    public static final int findPassword = 0x102;
    public static final int registerLoginSuccess = 0x103;
    public static final int findPasswordSuccess = 0x104;
    public static final int REQUEST_MY_PROFILE = 0x105;
    public static final int RESULT_BACK_TO_HOME = 0x106;
    public static final int SETTING = 0x107;
    public static final int RESULT_LOGOUT = 0x108;
    public static final int registerLoginFailCode = 0x109;

    /******* 城市选择：选择页以 SELECT_CITY 返回 *********/
    public static final int SELECT_CITY = 0x110;
    public static final int CITY_SELECTED = SELECT_CITY;
    public static final int RESULT_SELECT_CITY = SELECT_CITY;
    public static final int citySelectResult = SELECT_CITY;
    /**
     * The two city request codes differ (0x111 and 0x112) while the result code is shared, so a
     * caller tells the two requests apart by requestCode.
     */
    public static final int REQUEST_SELECT_CITY = 0x111;
    public static final int citySelectRequest = 0x112;

    /******* 搜索 *********/
    public static final int SEARCH_FILTER = 0x120;
    public static final int HOME_PAGE_SEARCH = 0x121;
    public static final int HOME_PAGE_MANAGE = 0x122;
    /**
     * This equals HOME_PAGE_MANAGE (0x122), not SEARCH_FILTER (0x120).
     */
    public static final int HOME_PAGE_SEARCH_FILTER = HOME_PAGE_MANAGE;
    public static final int SEARCH_RESULT_CODE = 0x123;
    public static final int SHOP_DETAIL = 0x124;

    /******* 发布 *********/
    public static final int BASE_INFO = 0x130;
    public static final int RESULT_SAVE = 0x131;
    public static final int BASE_INFO_RESULT = RESULT_SAVE;
    public static final int LEASE_INFO = 0x132;
    public static final int LEASE_INFO_RESULT = LEASE_INFO;
    public static final int BUSINESS_INFO = 0x133;
    public static final int BUSINESS_INFO_RESULT = BUSINESS_INFO;
    public static final int PROPERTY_CONSTRUCTION = 0x134;
    /**
     * Here the request pair (0x134) and the result pair (0x135) have different values, unlike
     * LEASE_INFO and BUSINESS_INFO, whose result names reuse the request value.
     */
    public static final int BUILD_INFO = PROPERTY_CONSTRUCTION;
    public static final int RESULT_PROPERTY_CONSTRUCTION = 0x135;
    public static final int BUILD_INFO_RESULT = RESULT_PROPERTY_CONSTRUCTION;
    /**
     * EDIT_DESC and the seven names after it all resolve to 0x136, and each can serve as either a
     * request code or a result code.
     */
    public static final int EDIT_DESC = 0x136;
    public static final int EDIT_DESC_RESULT = EDIT_DESC;
    public static final int REQUEST_EDIT_DESCRIPTION = EDIT_DESC;
    public static final int RESULT_EDIT_DESCRIPTION = EDIT_DESC;
    public static final int descriptionRequest = EDIT_DESC;
    public static final int descriptionResult = EDIT_DESC;
    public static final int REQUEST_EDIT_ITEM = EDIT_DESC;
    public static final int RESULT_EDIT_OK = EDIT_DESC;

    private RequestCode() {
    }
}
