package com.xw.fwcore.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 空返回（result 为 null 时实例化）
 */
public class EmptyBean implements IProtocolBean {
}
