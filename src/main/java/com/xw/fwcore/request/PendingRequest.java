/*
 * Pending-stack entry that pairs a RequestConfig with its resolved URL; cacheable starts false.
 */
package com.xw.fwcore.request;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.data.ProtocolDataHolder;

/** 参数栈中的请求项
 */
public class PendingRequest {
    private RequestConfig config;
    public boolean cacheable;
    public String url;

    public PendingRequest(RequestConfig config, String url) {
        this.config = config;
        this.url = url;
        cacheable = false;
    }
    private ProtocolDataHolder callback;

    public ApiRequest getModel(){
        // The ApiRequest comes from the config when one is present, otherwise from the callback
        // holder.
        return config != null ? config.getModel() : callback.getData();
    }
}
