/*
 * Envelope of a response: an id, a result that is parsed later into a bean or list, and an error
 * object with a code and message.
 */
package com.xw.common.bean;

import com.xw.fwcore.protocolbean.GenericBean;

/**
 * 返回的基类: {"id":..,"result":..,"error":{"code":..,"message":..}}
 */
public class BaseBean extends GenericBean<Object> {

    public ErrorInfo error;
    /**
     * 解析后的结果: IProtocolBean 或 BaseListBean
     */
    public Object result;

    public static class ErrorInfo {
        public int code;
        public String message;
    }
}
