/*
 * List response shape made of items, paging meta and links; the item class is fixed at
 * construction and stays null with the no-argument constructor.
 */
package com.xw.fwcore.protocolbean;

import com.xw.base.KeepIntact;

import java.util.List;

/**
 * 返回字段处理
 */
public class XwListBean<T> implements KeepIntact {

    public List<T> items;
    public MetaBean meta;
    public List<String> links;

    private Class<?> mItemClass;
    public XwListBean(){}
    public XwListBean(Class<?> itemClass){
        mItemClass = itemClass;
    }
    public Class<?> getItemClass(){
        return mItemClass;
    }

}
