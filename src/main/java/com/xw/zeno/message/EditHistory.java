/*
 * Singleton paged list model for edit-history records, filtered by the values stored through
 * setQuery. Callers set the query first; every later page request, including load-more, reuses
 * those stored fields until setQuery is called again. Because the instance is shared, a new query
 * from one screen changes what any other getInstance user loads next.
 */
package com.xw.zeno.message;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.HistoryApi;
import com.xw.zeno.protocol.ApiCall;

public class EditHistory extends AbsListModel {

    private Integer operateType;
    private Integer objectId;
    private String operator;
    private long startTime;
    private long endTime;
    private String sorts;
    private String order;

    private static class Holder {
        private static EditHistory instance = new EditHistory();
    }

    public static EditHistory getInstance() {
        return Holder.instance;
    }

    /**
     * Replaces all seven filter fields at once, with no merging with the previous query; null
     * Integer and String arguments are stored as null.
     */
    public void setQuery(Integer operateType, Integer objectId, String operator, long startTime, long endTime, String sorts, String order) {
        this.operateType = operateType;
        this.objectId = objectId;
        this.operator = operator;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sorts = sorts;
        this.order = order;
    }

    @Override
    protected void doRequest(ApiRequest request, int startPage, int pageSize, boolean loadMore) {
        request.setApiCall(ApiCall.Edit_Histroy);
        HistoryApi.getInstance().requestHistories(startPage, pageSize, operateType, objectId, operator, startTime, endTime, sorts, order, this, request);

    }
}
