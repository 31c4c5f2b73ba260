/*
 * Requests the industries list with page, page size and a name filter taken from keywords. The
 * call goes through TokenApi so the bearer header is attached, and no result class is given to
 * request.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;

public class IndustryApi extends TokenApi {

    public static final IndustryApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final IndustryApi INSTANCE = new IndustryApi();
    }

    private IndustryApi() {
    }

    public void requestIndustries(int[] includeIds, String keywords, int page, int pageSize,
                                  ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("industries");
        builder.addQuery("page", page)
                .addQuery("pageSize", pageSize);
        // keywords is passed as given, even when it is empty or null.
        builder.addQuery("name", keywords);
        request(builder, request, callback);
    }

}
