/*
 * Maps integer handling-result codes to enum constants that carry a short label and a full label
 * string resource, and looks up display text by code.
 */
package com.xw.common.bean.recommend.constant;

import android.content.Context;

import com.xw.common.R;

/**
 * 推荐 处理结果
 */
public enum RecommendHandleResult {

    /**
     * Built with the two-argument constructor, so its fullLabelResId stays 0.
     */
    Unknown (-1, R.string.xw_gender_unknown),
    Wait(0,R.string.xw_handleresult_wait,R.string.xw_handleresult_wait),
    Invitation(1,R.string.xw_handleresult_Invitation,R.string.xw_handleresult_Invitation_fullname),
    Interviewed(2,R.string.xw_handleresult_interviewed,R.string.xw_service_confirm_interviewed),
    not_fit(3,R.string.xw_handleresult_not_fit,R.string.xw_handleresult_not_fit),
    Hire(4,R.string.xw_handleresult_hire,R.string.xw_handleresult_recruitment_offer),
    Time_out(5,R.string.xw_handleresult_time_out,R.string.xw_handleresult_time_out_untreated);


    private int code;
    private int labelResId;
    private int fullLabelResId;

    RecommendHandleResult(int code, int labelResId) {
        this.code = code;
        this.labelResId = labelResId;
    }

    RecommendHandleResult(int code, int labelResId, int fullLabelId) {
        this.code = code;
        this.labelResId = labelResId;
        this.fullLabelResId = fullLabelId;
    }

    public int getCode() {
        return code;
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * Scans values() in declaration order and returns the constant with a matching code. Unmatched
     * codes give Unknown, so 4 gives Hire and 9 gives Unknown.
     */
    public static RecommendHandleResult fromCode(int code) {
        for(RecommendHandleResult type : RecommendHandleResult.values()){
            if(type.getCode()==code){
                return type;
            }
        }
        return Unknown;
    }

    /**
     * Resolves the short label, never the full one. An unknown code still resolves through
     * Unknown's resource.
     */
    public static String getLabel(Context context, int code) {
        return context.getResources().getString(RecommendHandleResult.fromCode(code).getLabelResId());
    }
}
