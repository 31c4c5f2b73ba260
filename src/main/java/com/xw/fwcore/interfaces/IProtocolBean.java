package com.xw.fwcore.interfaces;

import com.xw.base.KeepIntact;

import java.io.Serializable;

/**
 * 协议返回的数据bean
 */
public interface IProtocolBean extends KeepIntact, Serializable {
}
