/*
 * Holds one request's builder with its callback, expected model class, ApiRequest, refresh flag,
 * cache time and retry count. The setters return this, so AbsXwProtocol.execute can chain them.
 */
package com.xw.fwcore.request;

import com.xw.base.KeepIntact;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;

/** 请求配置
 */
public class RequestConfig {

    private RequestBuilder request;

    private ProtocolCallback callback;
    private Class<? extends KeepIntact> modelClass;
    private ApiRequest model;
    /**
     * False by default; the request overloads in AbsXwProtocol pass true.
     */
    private boolean forceRefresh = false;
    /**
     * Starts at -1, and with no setter it stays -1 unless code inside this class changes it.
     */
    private long cacheTime = -1;
    /**
     * Defaults to 1, but AbsXwProtocol.request passes 3.
     */
    private int retryCount = 1;

    public RequestConfig(RequestBuilder request) {
        this.request = request;
    }

    public RequestBuilder getRequest() {
        return request;
    }

    public ProtocolCallback getCallback() {
        return callback;
    }

    public RequestConfig setCallback(ProtocolCallback callback) {
        this.callback = callback;
        return this;
    }

    public Class<? extends KeepIntact> getModelClass() {
        return modelClass;
    }

    public RequestConfig setModelClass(Class<? extends KeepIntact> modelClass) {
        this.modelClass = modelClass;
        return this;
    }

    public ApiRequest getModel() {
        return model;
    }

    public RequestConfig setModel(ApiRequest model) {
        this.model = model;
        return this;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public RequestConfig setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public RequestConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
