/*
 * Error payload with a public code and message, plus a private id and service id.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IKeepIntact;

public class ErrorBean implements IKeepIntact {
    public String code;
    public String message;
    private String id;
    private String serviceId;
}
