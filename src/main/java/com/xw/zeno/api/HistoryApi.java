/*
 * Builds a GET request on the histories path, with paging, type, target and operator filters as
 * query values. The response is parsed into EditHistoryBean through the TokenApi base, which adds
 * the bearer header.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;
import com.xw.zeno.protocolbean.message.EditHistoryBean;

public class HistoryApi extends TokenApi {

    public static final HistoryApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HistoryApi INSTANCE = new HistoryApi();
    }

    private HistoryApi() {
    }

    public void requestHistories(int page, int pageSize, Integer operateType,
                                 Integer objectId, String operator, long startTime, long endTime, String sorts,
                                 String order, ProtocolCallback callback, ApiRequest request) {

        RequestBuilder builder = RequestBuilder.get().withPath("histories");
        // The Integer filters become text by string concatenation, so a null operateType or
        // objectId is sent as the text null.
        builder.addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "")
                .addQuery("type", operateType + "")
                .addQuery("targetId", objectId + "")
                .addQuery("operator", operator);
        request(builder, request, callback, EditHistoryBean.class);
    }

}
