/*
 * Holds everything for one backend call: a numeric id from a shared counter, a mode, a key/value
 * parameter map, optional action, name, bundle and URL, the protocol object, the issued network
 * request and the filter for its response. setMode and putParam return this, so calls can be
 * chained. cancel relies on setRequest having been called first.
 */
package com.xw.common.model.base;

import android.os.Bundle;

import com.android.volley.Request;
import com.xw.fwcore.interfaces.IDataFilter;
import com.xw.fwcore.interfaces.IProtocolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Api请求类.
 * <p/>
 * 包装了向后台请求时需要的各个参数.
 */
public class ApiRequest {
    /**
     * Guards sCounter so that constructors running on different threads never get the same id.
     */
    private static final Object sLock = new Object();
    private static long sCounter = 0;

    int mode;

    private long id;
    private IProtocolRequest apiCall = null;
    private String action = null;
    private Bundle bundle = null;
    private String name = null;
    private String url = null;

    /**
     * 请求参数
     */
    Map<String, Object> params = new HashMap<String, Object>();

    private Request<?> request;
    private IDataFilter responseHandler;

    /**
     * Pre-increments, so the first id is 1. Once the counter passes Long.MAX_VALUE - 10 it resets
     * to 0 and numbering starts again at 1, so ids stay unique only until that wrap.
     */
    private static long nextId() {
        synchronized (sLock) {
            if (sCounter > Long.MAX_VALUE - 10) {
                sCounter = 0;
            }

            return ++sCounter;
        }
    }

    public final long getId() {
        return id;
    }

    public ApiRequest() {
        id = nextId();
    }

    public ApiRequest(String name) {
        this();
        this.name = name;
    }

    /**
     * 设置请求模式
     */
    public ApiRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ApiRequest putParam(String key, Object value) {
        // A repeated key replaces the value stored earlier.
        params.put(key, value);
        return this;
    }
    
    public Object getParam(String key) {
        return params.get(key);
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    public void cancel() {
        // request is null until setRequest runs, so calling cancel before then throws
        // NullPointerException.
        request.cancel();
    }

    public IProtocolRequest getApiCall() {
        return apiCall;
    }
    public void setApiCall(IProtocolRequest apiCall) {
        this.apiCall = apiCall;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getUrl() {
        return url;
    }

    public void setResponseHandler(IDataFilter responseHandler) {
        this.responseHandler = responseHandler;
    }

    public IDataFilter getResponseHandler() {
        return responseHandler;
    }
}
