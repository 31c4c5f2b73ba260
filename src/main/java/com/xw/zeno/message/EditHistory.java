package com.xw.zeno.message;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.HistoryApi;
import com.xw.zeno.protocol.ApiCall;

/**
 * Single shared instance, so the query set by setQuery applies to every caller until it is set
 * again.
 */
public class EditHistory extends AbsListModel {

    private Integer targetId;
    private Integer targetType;
    private String startDate;
    private long startTime;
    private long endTime;
    private String keyword;
    private String ownerName;

    private static class Holder {
        private static EditHistory instance = new EditHistory();
    }

    public static EditHistory getInstance() {
        return Holder.instance;
    }

    public void setQuery(Integer targetId, Integer targetType, String startDate, long startTime, long endTime, String keyword, String ownerName) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.keyword = keyword;
        this.ownerName = ownerName;
    }

    @Override
    protected void doRequest(ApiRequest request, int startPage, int pageSize, boolean loadMore) {
        request.setCallback(ApiCall.Edit_Histroy);
        // Before any setQuery call, the Integer fields are null and both times are 0.
        HistoryApi.getInstance().requestHistories(startPage, pageSize, targetId, targetType, startDate, startTime, endTime, keyword, ownerName, this, request);

    }
}
