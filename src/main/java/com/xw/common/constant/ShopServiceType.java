/*
 * Maps numeric shop service codes to a label resource and, except for Unknown, an icon resource.
 * Lookups from a code fall back to Unknown rather than null.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 店铺服务标识
 */
public enum ShopServiceType {
    /**
     * Built with the two-argument constructor, so getIconResId returns 0 for this constant.
     */
    Unknown(-1, R.string.xw_gender_unknown),
    Card(1, R.string.xw_shop_service_card, R.drawable.zeno_ic_ser_swipe_card),
    Alipay(2, R.string.xw_shop_service_alipay,R.drawable.zeno_ic_ser_alipay),
    Wechat(3, R.string.xw_shop_service_wechat,R.drawable.zeno_ic_ser_wechat),
    Parlor(4, R.string.xw_shop_service_parlor,R.drawable.zeno_ic_ser_box),
    Wifi(5, R.string.xw_shop_service_wifi,R.drawable.zeno_ic_ser_wifi),
    reservation(6, R.string.xw_shop_service_reservation,R.drawable.zeno_ic_ser_reseve),
    TakeOut(7, R.string.xw_shop_service_takeout,R.drawable.zeno_ic_ser_take_out_food),
    PrintInvoice(8, R.string.xw_shop_service_print_invoice,R.drawable.zeno_ic_ser_invoice),
    HandwritingInvoice(9, R.string.xw_shop_service_handwriting_invoice,R.drawable.zeno_ic_ser_hand_invoice);


    private int value;
    private int textResId;
    private int iconResId;

    /**
     * Leaves iconResId at the int default of 0.
     */
    private ShopServiceType(int value, int textResId) {
        this.value = value;
        this.textResId = textResId;
    }

    private ShopServiceType(int value, int textResId, int iconResId) {
        this.value = value;
        this.textResId = textResId;
        this.iconResId = iconResId;
    }


    public int getValue() {
        return value;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getIconResId(){return iconResId;}

    /**
     * Scans values() in declaration order; a code with no match, such as 0 or 10, returns Unknown
     * and never null.
     */
    public static ShopServiceType fromValue(int value) {
        for (ShopServiceType en : ShopServiceType.values()) {
            if (en.getValue() == value) {
                return en;
            }
        }
        return Unknown;
    }

    /**
     * Resolves the code through fromValue, so an unknown code shows Unknown's label; context must
     * be non-null.
     */
    public static String getText(Context context, int value) {
        return context.getResources().getString(fromValue(value).getTextResId());
    }


}
