/*
 * Response envelope holding the server response code, an error bean and a normal payload of type
 * T.
 */
package com.xw.fwcore.protocolbean;

import com.xw.base.json.JsonObjectPlus;

public class ResponseBean<T> extends JsonObjectPlus {

    // 返回请求码
    public int serverResponseCode;
    // 响应结果
    public ErrorBean error;
    public T normal;
}
