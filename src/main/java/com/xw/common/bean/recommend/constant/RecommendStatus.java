/*
 * Maps integer recommendation status codes to enum constants holding a label string resource, with
 * lookup by code and label resolution through a Context.
 */
package com.xw.common.bean.recommend.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 推荐状态
 */
public enum RecommendStatus {

    /**
     * Code -1 is also what fromCode returns for any unmatched code.
     */
    Unknown (-1, R.string.xw_gender_unknown),
    Wait(0,R.string.xw_handleresult_wait),
    Contacted(1,R.string.xw_handleresult_contacted),
    Seen(2,R.string.xw_handleresult_finded_shop),
    Deal(3,R.string.xw_handleresult_succeed),
    not_fit(4,R.string.xw_handleresult_not_fit),
    Error(5,R.string.xw_handleresult_error),
    FindNotFit(6,R.string.xw_handleresult_find_not_fit);

    private int code;
    private int labelResId;

    RecommendStatus(int code, int labelResId) {
        this.code = code;
        this.labelResId = labelResId;
    }

    public int getCode() {
        return code;
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * Searches linearly by code: 6 returns FindNotFit, while codes outside -1 to 6 return Unknown.
     */
    public static RecommendStatus fromCode(int code) {
        for(RecommendStatus type : RecommendStatus.values()){
            if(type.getCode()==code){
                return type;
            }
        }
        return Unknown;
    }

    /**
     * Goes through fromCode, so any int produces a label string.
     */
    public static String getLabel(Context context, int code) {
        return context.getResources().getString(RecommendStatus.fromCode(code).getLabelResId());
    }

}
