/*
 * Turns list results and operation notices from the model layer into BaseListAdapter page updates.
 * bindResult records the total, then handleResult chooses a full refresh or an append from the
 * operation name, with an optional default item used when the result is empty, and brings the
 * footer flags in line with hasMore. bindStatus goes through handleOperation, which sends only the
 * default item, if any, under a nonzero action id.
 */
package com.xw.common.adapter;

import android.content.Context;

import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.view.ViewStateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 列表类数据的数据模型
 * 
 * @param <T>
 */
public abstract class ModelListAdapter<T> extends BaseListAdapter<T> {
    private int totalCount = 0;

    public ModelListAdapter(Context context, int layoutResId) {
        super(context, new ArrayList<T>(), layoutResId);
    }

    /**
     * 绑定数据
     * 
     * @param dataBean
     */
    public void bindResult(ListDataBean dataBean) {
        bindResult(dataBean, null);
    }

    /**
     * 绑定数据(带默认数据)
     * 
     * @param dataBean
     *            请求数据
     * @param pack
     *            默认数据
     */
    public final void bindResult(ListDataBean dataBean, T pack) {
        totalCount = dataBean.getTotal();
        handleResult(dataBean.getName(), dataBean.isHasMore(), dataBean.getItems(), pack);
    }

    /**
     * 操作统一处理
     * 
     * @param opBean
     */
    public void bindStatus(ModelOperationBean opBean) {
        bindStatus(opBean, null);
    }

    /**
     * 操作统一处理(带默认数据)
     * 
     * @param opBean
     *            操作
     * @param pack
     *            默认数据
     */
    public final void bindStatus(ModelOperationBean opBean, T pack) {
        handleOperation(opBean.getOperationName(), pack);
    }

    /**
     * 手动执行
     * 
     * @param op
     *            操作
     * @param hasMore
     *            是否有下一页
     * @param items
     *            数据集合
     * @param pack
     *            默认数据
     */
    protected final void handleResult(String op, boolean hasMore, List<T> items, T pack) {

        // A non-null pack turns a null or empty result into a single default item, so e.g. an
        // empty first refresh still shows the pack.
        if (pack != null) {
            if (items == null) {
                items = new ArrayList<T>();
            }
            if (items == null || items.isEmpty()) {
                items.add(pack);
            }
        }

        if (" IModelOperation#LIST_REFRESH".equals(op)) {
            // Action id 0 is the one BaseListAdapter's handlers use to replace the shown items
            // before telling the listener; a refresh drops earlier pages, a load-more appends to
            // them.
            setPageData(0, items);
        } else if ("IModelOperation#LIST_LOADMORE".equals(op)) {
            appendPageData(0, items, true);
        }

        ViewStateHolder footView = getPullView();
        if (footView != null) {
            // Footer flags change only when its visibility disagrees with hasMore; the second flag
            // follows hasMore and the first passes on isReady().
            if (hasMore && !footView.isShown()) {
                if (footView.isReady()) {
                    footView.setStateFlags(true, true);
                } else {
                    footView.setStateFlags(false, true);
                }
            } else if (!hasMore && footView.isShown()) {
                if (footView.isReady()) {
                    footView.setStateFlags(true, false);
                } else {
                    footView.setStateFlags(false, false);
                }
            }
        }
    }

    /**
     * 手动执行(带默认数据)
     * 
     * @param op
     *            操作
     * @param pack
     *            默认数据
     */
    protected final void handleOperation(String op, T pack) {
        List<T> items = null;
        if (pack != null) {
            if (items == null) {
                items = new ArrayList<T>();
            }
            if (items == null || items.isEmpty()) {
                items.add(pack);
            }
        }
        if (" IModelOperation#LIST_REFRESH".equals(op)) {
            // With a nonzero action id BaseListAdapter keeps the shown items and only reports the
            // list to its listener, though its internal merged copy is still replaced or extended.
            setPageData(258, items);
        } else if ("IModelOperation#LIST_LOADMORE".equals(op)) {
            appendPageData(258, items, true);
        }
    }
}
