/*
 * Error for a protocol request. It holds a numeric code, a message, the originating ApiRequest and
 * an optional ErrorBean. A non-empty message in the ErrorBean takes precedence over the message
 * given at construction.
 */
package com.xw.common.protocol;

import com.xw.common.model.base.ApiRequest;
import com.xw.fwcore.protocolbean.ErrorBean;

public class ProtocolError {

    private int code;
    private String message;
    private ApiRequest request;

    public ApiRequest getRequest() {
        return request;
    }

    public void setRequest(ApiRequest request) {
        this.request = request;
    }

    public ProtocolError(int code, String message, ApiRequest request) {
        this.code = code;
        this.message = message;
        this.request = request;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // A null bean, a null bean message or an empty bean message all fall back to the
        // constructor message.
        if (errorBean != null && errorBean.message != null && !errorBean.message.equals("")) {
            return errorBean.message;
        }
        return message;
    }

    public void setErrorBean(ErrorBean bean) {
        this.errorBean = bean;
    }

    public ErrorBean getErrorBean() {
        return errorBean;
    }

    private ErrorBean errorBean;

    @Override
    public String toString() {
        // Prints the constructor message field, not the bean message that getMessage may return.
        return "ProtocolError [code=" + code + ", message=" + message + "]";
    }


}
