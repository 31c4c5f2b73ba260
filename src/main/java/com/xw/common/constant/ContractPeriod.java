/*
 * Lists contract lengths as month counts, each paired with a string resource id for its label. The
 * unknown entry uses 0 months, and the rest start at 6 months and then step by 12 months per year
 * up to 180.
 */
package com.xw.common.constant;

import com.xw.common.AppResources;

/**
 * 类描述： 合同期限枚举类
 * 类名称：com.xw.common.constant.ContractPeriod
 */
public enum ContractPeriod {
    Unknown(
            0,
            AppResources.StringRes.xw_face_to_talk),
    half_year(
            6,
            AppResources.StringRes.xw_contract_period_half_year),
    one_year(
            12,
            AppResources.StringRes.xw_contract_period_one_year),
    two_year(
            24,
            AppResources.StringRes.xw_contract_period_two_year),
    three_year(
            36,
            AppResources.StringRes.xw_contract_period_three_year),
    four_year(
            48,
            AppResources.StringRes.xw_contract_period_four_year),
    five_year(
            60,
            AppResources.StringRes.xw_contract_period_five_year),
    six_year(
            72,
            AppResources.StringRes.xw_contract_period_six_year),
    seven_year(
            84,
            AppResources.StringRes.xw_contract_period_seven_year),
    eight_year(
            96,
            AppResources.StringRes.xw_contract_period_eight_year),
    nine_year(
            108,
            AppResources.StringRes.xw_contract_period_nine_year),
    ten_year(
            120,
            AppResources.StringRes.xw_contract_period_ten_year),
    eleven_year(
            132,
            AppResources.StringRes.xw_contract_period_eleven_year),
    twelve_year(
            144,
            AppResources.StringRes.xw_contract_period_twelve_year),
    thirteen_year(
            156,
            AppResources.StringRes.xw_contract_period_thirteen_year),
    fourteen_year(
            168,
            AppResources.StringRes.xw_contract_period_fourteen_year),
    fifteen_year(
            180,
            AppResources.StringRes.xw_contract_period_fifteen_year);

    /**
     * Contract length in months; for example, three_year stores 36 and fifteen_year stores 12 × 15
     * = 180.
     */
    private int months;
    /**
     * String resource id of the label shown for this period.
     */
    private int nameResId;

    /**
     * The first argument is a month count, not a year count, so a new entry for twenty years would
     * pass 240.
     */
    ContractPeriod(int numberMonths, int nameResId) {
        this.months = numberMonths;
        this.nameResId = nameResId;
    }


}
