/*
 * Generic container for a page of items with a name, a has-more flag and a total count, populated
 * only through its plain setters.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;

import java.util.List;

public class ListDataBean<T extends IDataFillable> implements IDataFillable{
    private List<T> items;
    private String name;
    private boolean hasMore;
    private int total;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns false for every bean, so items, name, hasMore and total must be set directly by the
     * caller.
     */
    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        return false;
    }
}
