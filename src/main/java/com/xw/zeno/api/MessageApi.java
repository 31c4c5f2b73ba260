/*
 * Fetches one page of messages filtered by read state and type, and parses the response into
 * MessageListBean.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;
import com.xw.zeno.protocolbean.message.MessageListBean;

public class MessageApi extends TokenApi {

    public static final MessageApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final MessageApi INSTANCE = new MessageApi();
    }

    private MessageApi() {
    }

    public void requestMessages(Integer read, Integer type, Integer page, Integer pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("messages");
        // All four arguments are boxed Integers joined with an empty string, so a page of 2
        // becomes "2" and any null argument reaches the query as the text null.
        builder.addQuery("read", read + "")
                .addQuery("type", type + "")
                .addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "");
        request(builder, request, callback, MessageListBean.class);
    }

}
