/*
 * Sends API requests for subclasses. The request overloads put the builder, ApiRequest, callback
 * and bean class into a RequestConfig. dispatch then resolves the URL, records requests that carry
 * an Authorization header on the shared ParameterStack, and passes the config to the shared
 * ApiRequestSender. The static helpers build insertion-ordered parameter maps.
 */
package com.xw.fwcore.request;

import com.xw.base.util.Logger;
import com.xw.common.config.AppConfig;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.cache.ApiRequestSender;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.LinkedHashMap;
import java.util.Map;

/** 基础数据请求
 */
public abstract class AbsXwProtocol {

    public static final LinkedHashMap<String, Object> newParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        return params;
    }

    public static final void putParam(LinkedHashMap<String, Object> map, String key, Object value) {
        // Any null argument is logged and the entry is skipped, so this helper never adds null
        // keys or values to the map.
        if (map == null || key == null || value == null) {
            Logger.errorWithTag("AbsXwProtocol","putParam>>>parameter is invalid, map=" + map + ",key=" + key + ",value=" + value);
            return;
        }
        map.put(key, value);
    }

    public final void request(RequestBuilder requestBuilder, ApiRequest modelQuest, ProtocolCallback callback) {
        // The bean class comes from the request's API call, so modelQuest and its getApiCall()
        // must be non-null.
        request(requestBuilder, modelQuest, callback, modelQuest.getApiCall().getBeanClass());
    }

    public final void request(RequestBuilder requestBuilder, ApiRequest modelQuest, ProtocolCallback callback, Class<? extends IProtocolBean> beanClass) {
        // Defaults used here are three retries and a forced refresh.
        execute(requestBuilder, modelQuest, callback, beanClass, 3, true);
    }

    public final void execute(RequestBuilder requestBuilder, ApiRequest modelQuest, ProtocolCallback callback, Class<? extends IProtocolBean> beanClass, int retryCount, boolean forceRefresh) {
        RequestConfig config = new RequestConfig(requestBuilder);
        config.setCallback(callback)
                .setModelClass(beanClass)
                .setRetryCount(retryCount)
                .setModel(modelQuest)
                .setForceRefresh(forceRefresh);
        dispatch(config, modelQuest.getUrl());
    }


    protected void dispatch(RequestConfig config, String url) {

        if (url == null) {
            // Runs only when the request has no URL. For example, base "s", path "/a/b" and query
            // "?x=1" give "s/a/b?x=1".
            url = buildUrl(AppConfig.getBaseUrl(), config.getRequest().getPath(), config.getRequest().buildQueryString());
        }

        Map<String, String> headers = config.getRequest().getHeaders();
        // Only requests with an Authorization header are recorded, and each one stays pending
        // until ParameterStack.remove matches its ApiRequest.
        if (headers != null && headers.containsKey("Authorization")) {
            ParameterStack.getInstance().push(new PendingRequest(config, url));
        }

        Logger.error("ParameterStack.size=" + ParameterStack.getInstance().getPending().size());

        ApiRequestSender.getInstance().sendRequest(config, url);
    }

    /**
     * With a null path the server URL is returned unchanged and the query is ignored; otherwise
     * one leading slash is dropped from the path and a slash is added to the server URL if it
     * lacks one.
     */
    private static String buildUrl(String serverUrl, String path, String queryString) {
        String buf = serverUrl;
        if (path != null) {
            if (!buf.endsWith("/")) {
                buf += "/";
            }
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            buf = buf + path;
            // Blank query strings are dropped, and a leading "?" is stripped so the separator is
            // not doubled.
            if (queryString != null && queryString.trim().length() > 0) {
                if (queryString.startsWith("?")) {
                    queryString = queryString.substring(1);
                }
                buf = buf + "?" + queryString;
            }
        }
        return buf;
    }



}
