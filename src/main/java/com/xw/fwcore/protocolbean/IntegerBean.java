/*
 * Holds one nullable Integer result, given at construction.
 */
package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 整数返回，如 result:1
 */
public class IntegerBean implements IProtocolBean {
    private Integer value;

    public IntegerBean() {
    }

    public IntegerBean(Integer value) {
        this.value = value;
    }

    /**
     * intValue keeps only the low 32 bits, so a Long outside the int range wraps around; null
     * stays null.
     */
    public IntegerBean(Long value) {
        this.value = value == null ? null : value.intValue();
    }

    public Integer getValue() {
        return value;
    }
}
