/*
 * Holds one industry record as public fields with no behaviour; hot and status are 1/0 flags as
 * their comments state.
 */
package com.xw.zeno.protocolbean.industry;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 行业信息
 */

public class IndustryBean implements IProtocolBean {
    public int code;
    public String name;
    public String alphabet;
    /**
     * 是否为热门行业 1是、0否
     */
    public int hot;
    /**
     * 状态 1启用，0停用
     */
    public int status;
}
