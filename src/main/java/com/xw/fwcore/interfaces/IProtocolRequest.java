/*
 * Describes a request by its response bean class, its match against another request, and
 * cacheability.
 */
package com.xw.fwcore.interfaces;

/**
 * 一些信息接口，用以获取模型信息
 */
public interface IProtocolRequest {
    Class<? extends IProtocolBean> getBeanClass();
    boolean matches(IProtocolRequest entry);
    boolean isCacheable();

}
