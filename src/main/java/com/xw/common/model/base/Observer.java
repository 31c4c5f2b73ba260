package com.xw.common.model.base;

/**
 * 数据模型观察者接口
 */
public interface Observer {
}
