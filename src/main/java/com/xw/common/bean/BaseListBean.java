/*
 * One page of list results, with the items, the total count and a cursor string from the response.
 */
package com.xw.common.bean;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

/**
 * 列表返回: objects 为当前页，totalCount 为总条数
 */
public class BaseListBean<T> implements IProtocolBean {

    public List<T> objects;
    public int totalCount;
    public String cursor;
}
