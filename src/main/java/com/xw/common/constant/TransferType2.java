/*
 * Maps transfer type codes -1 to 2 to string resources; no accessors or lookup are declared, so
 * the fields are only set.
 */
package com.xw.common.constant;

import com.xw.common.R;

/**
 * 转租 类型
 */
public enum TransferType2 {
    Unknown(-1, R.string.xw_gender_unknown),// 未知
    all(0, R.string.xw_all),// 无限制
    Transfer(1, R.string.xw_transfer_type_transfer),// 转让
    Rent(2, R.string.xw_transfer_type_rent);// 转租


    private int value;
    private int textResId;

    private TransferType2(int value, int textResId) {
        this.value = value;
        this.textResId = textResId;
    }

}
