/*
 * Maps transfer status codes 1 to 4 to label resources; Unknown holds code 0 and is the lookup
 * fallback.
 */
package com.xw.common.constant;

import android.content.Context;

import com.xw.common.R;

public enum TransferStatus {
    Unknown(0, R.string.xw_gender_unknown),
    NoTransfer(1, R.string.transfer_status_no_transfer),
    InTransfer(2, R.string.transfer_status_in_transfer),
    SuccessTransfer(3, R.string.transfer_status_success_transfer),
    RentExpire(4, R.string.transfer_status_rent_expire);


    private int value;
    private int textResId;

    private TransferStatus(int value, int textResId) {
        this.value = value;
        this.textResId = textResId;
    }


    /**
     * These accessors are named getCode and getNameResId, unlike getValue and getTextResId in the
     * sibling enums.
     */
    public int getCode() {
        return value;
    }

    public int getNameResId() {
        return textResId;
    }



    /**
     * Code 0 and any unmatched code, such as 9, both return Unknown.
     */
    public static TransferStatus fromValue(int value) {
        for (TransferStatus en : TransferStatus.values()) {
            if (en.getCode() == value) {
                return en;
            }
        }
        return Unknown;
    }

    public static String getText(Context context, int value) {
        return context.getResources().getString(fromValue(value).getNameResId());
    }
}
