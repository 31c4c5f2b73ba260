/*
 * Pairs the request that was sent with the JSON it got back, so a handler can read the request's
 * id, parameters and action next to the response data.
 */
package com.xw.common.model.base;

import com.xw.base.json.JsonObjectPlus;

/**
 * Api请求结果类.
 *
 */
public class ApiResult {
    /**
     * 请求对象
     */
    ApiRequest request;

    /**
     * 返回的json数据
     */
    JsonObjectPlus json;

    public ApiResult(ApiRequest request, JsonObjectPlus json) {
        this.request = request;
        this.json = json;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public JsonObjectPlus getJson() {
        return json;
    }
}
