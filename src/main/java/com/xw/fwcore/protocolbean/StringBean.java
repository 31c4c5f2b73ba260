/*
 * Holds one nullable String result, set only at construction; the no-argument form leaves it null.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 字符串返回，如 result:"abc"，或列表项 {"value":"abc"}
 */
public class StringBean implements IProtocolBean {
    private String value;

    public StringBean() {
    }

    public StringBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
