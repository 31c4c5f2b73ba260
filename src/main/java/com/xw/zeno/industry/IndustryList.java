/*
 * Singleton paged list model for industries. The base list model supplies the start page and page
 * size; doRequest tags the request as the industries call and passes both filter arguments as
 * null, with this model receiving the result.
 */
package com.xw.zeno.industry;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.model.AbsListModel;
import com.xw.zeno.api.IndustryApi;
import com.xw.zeno.protocol.ApiCall;

public class IndustryList extends AbsListModel {

    private static class Holder {
        private static IndustryList instance = new IndustryList();
    }

    public static IndustryList getInstance() {
        return Holder.instance;
    }

    @Override
    protected void doRequest(ApiRequest request, int startPage, int pageSize, boolean loadMore) {
        request.setApiCall(ApiCall.Industries);
        IndustryApi.getInstance().requestIndustries(null, null, startPage, pageSize, this, request);
    }

}
