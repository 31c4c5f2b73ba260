/*
 * Singleton model that requests the unread message count. Each loadMessageCount call builds a
 * fresh request tagged as the message-count call and passes it, with this model as receiver, to
 * the API. dispatchModelResult forwards every result and bean to dispatchSuccess without checking
 * them.
 */
package com.xw.zeno.message;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.AbsProtocolModel;
import com.xw.zeno.api.MessageCountApi;
import com.xw.zeno.protocol.ApiCall;

/**
 * 消息数量的Model，通过对应请求，返回的Bean；
 *
 */
public class MessageCount extends AbsProtocolModel {

    private static class Holder {
        private static MessageCount instance = new MessageCount();
    }

    public static MessageCount getInstance() {
        return Holder.instance;
    }

    public void loadMessageCount(int read) {

        // A new request per call, so successive loads do not share request state.
        ApiRequest request = new ApiRequest();
        request.setApiCall(ApiCall.Message_Count);
        MessageCountApi.getInstance().requestUnreadCount(read, this, request);
    }

    @Override
    public void dispatchModelResult(ApiResult result, IProtocolRequest request, String entityTag, IProtocolBean protocolBean) {
        dispatchSuccess(result,protocolBean);
    }
}
