/*
 * Asks for the count of messages matching a read flag and parses the reply as an IntegerBean.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.fwcore.request.RequestBuilder;

public class MessageCountApi extends TokenApi {

    private MessageCountApi() {
    }

    public static final MessageCountApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final MessageCountApi INSTANCE = new MessageCountApi();
    }

    public void requestUnreadCount(int read, ProtocolCallback callback, ApiRequest request) {
        // The int read flag becomes query text by concatenation, so a read value of 0 is sent as
        // "0".
        RequestBuilder builder = RequestBuilder.get().withPath("messages/count").addQuery("read", read + "");
        request(builder, request, callback, IntegerBean.class);
    }

}
