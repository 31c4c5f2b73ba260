package com.xw.common.model.base;

/**
 * 数据模型被观察者接口
 * 
 */
public interface Subject {
    
    /**
     * 添加观察者
     */
    public void registerObserver(Observer observer);
    
    /**
     * 移除观察者
     */
    public void unregisterObserver(Observer observer);
}
