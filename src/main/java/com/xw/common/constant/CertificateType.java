/*
 * Enumerates certificate kinds with an int code and a label resource, resolving raw codes to
 * constants via fromCode and to display names via getName with a Context. Unmatched codes fall
 * back to Unknown (-1), while 0 is a real code that belongs to Other.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.AppResources;

/**
 * 类描述：证件类型
 * 类名称：com.xw.common.constant.CertificateType
 */
public enum CertificateType {
    Unknown(-1, AppResources.StringRes.xw_gender_unknown),
    Business(1, AppResources.StringRes.certificates_type_business_license), //营业执照
    Tax(2, AppResources.StringRes.certificates_type_tax_registration_certificate), //税务登记证
    Organization(3, AppResources.StringRes.certificates_type_organization_code_certificate), //组织机构代码证
    Hygiene(4, AppResources.StringRes.certificates_type_hygiene_licence), //卫生许可证
    Safety(5, AppResources.StringRes.certificates_type_safety_permits), //安全许可证
    Catering(6, AppResources.StringRes.certificates_type_catering_service_license), //餐饮服务许可证
    Food(7, AppResources.StringRes.certificates_type_food_circulation_permit), //食品流通许可证
    Liquor(8, AppResources.StringRes.certificates_type_liquor_wholesale_license), //酒类经营许可证
    /**
     * Because code 0 belongs to Other and not Unknown, fromCode(0) returns Other, while
     * fromCode(-1) or fromCode(9) returns Unknown.
     */
    Other(0, AppResources.StringRes.zeno_blank); //其他

    private int code;
    private int nameResId;

    CertificateType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    public int getCode() {
        return code;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Returns the first constant in declaration order whose code equals the argument; the codes
     * are distinct, so at most one can match.
     */
    public static CertificateType fromCode(int code) {
        for (CertificateType gt : values()) {
            if (gt.getCode() == code)
                return gt;
        }

        return Unknown;
    }

    /**
     * 获取证件类型名称
     */
    public static String getName(Context context, int code) {
        return context.getResources().getString(fromCode(code).getNameResId());
    }
}
