package com.xw.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.common.widget.ActionCallback;
import com.xw.common.widget.ListChangeListener;
import com.xw.fwcore.view.ViewStateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 列表类数据的Adapter
 * 
 * @param <T>
 */
public abstract class BaseListAdapter<T> extends MutableItemAdapter<T> implements ActionCallback {

    /*
     * 内部集合，以兼容加载更多功能
     */
    private List<T> mergedItems = null;
    // 回调
    private ListChangeListener callback;

    // 下拉操作接口
    private ViewStateHolder pullView;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param items
     *            数据
     * @param layoutResId
     *            LayoutId
     */
    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        super(context, items, layoutResId);
        // Accumulates every page received so far. Each post sends a copy of it to the handler.
        mergedItems = new ArrayList<T>();
    }

    /**
     * 设置双向监听
     * 
     * @param callback
     *            监听对象
     */
    public void setDataListener(ListChangeListener callback) {
        this.callback = callback;
        if (callback instanceof ViewStateHolder) {
            this.pullView = (ViewStateHolder) callback;
        }
    }

    /**
     * 返回pullview
     * 
     * @return view
     */
    protected ViewStateHolder getPullView() {
        return this.pullView;
    }

    /**
     * 
     * 合并所有要显示的数据
     * 
     * @param items
     *            新数据集
     * @param append
     *            是否追加
     * @return 最终结果
     */
    private List<T> mergeItems(List<T> items, boolean append) {
        // On append, null items leave the list unchanged. On replace, null items empty it.
        if (append) {
            if (items != null) {
                this.mergedItems.addAll(items);
            }
        } else {
            this.mergedItems.clear();
            if (items != null) {
                this.mergedItems.addAll(items);
            }
        }
        // A copy is returned so later merges on the caller's thread cannot change a list already
        // queued to the handler.
        return new ArrayList<T>(this.mergedItems);
    }

    /**
     * 刷新数据
     * 
     * @param actionId
     *            操作标识
     * @param pageItems
     *            新数据集
     */
    public void setPageData(int actionId, List<T> pageItems) {
        postPageData(actionId, -1999, pageItems);
    }

    /**
     * 追加数据
     * 
     * @param actionId
     *            操作标识
     * @param pageItems
     *            数据
     * @param append
     *            是否追加
     */
    public void appendPageData(int actionId, List<T> pageItems, boolean append) {
        // This merges according to the append flag through postAppendData.
        postAppendData(actionId, -1999, pageItems, append);
    }

    /**
     * 异步刷新数据
     * 
     * @param actionId
     * @param totalPages
     * @param pageItems
     */
    public void postPageData(int actionId, int totalPages, List<T> pageItems) {
        List<T> items = this.mergeItems(pageItems, false);
        // Merging happens now on the caller's thread, while setting the items and notifying happen
        // later on the handler's thread.
        this.handler.obtainMessage(MESSAGE_LOAD, actionId, totalPages, items).sendToTarget();
    }

    /**
     * 
     * 异步追加数据
     * 
     * @param actionId
     *            操作标识
     * @param totalPages
     *            总页数
     * @param pageItems
     *            数据(页)
     * @param append
     *            是否追加
     */
    public void postAppendData(int actionId, int totalPages, List<T> pageItems, boolean append) {
        List<T> items = this.mergeItems(pageItems, append);
        this.handler.obtainMessage(MESSAGE_APPEND, actionId, totalPages, items).sendToTarget();
    }

    /**
     * 刷新数据
     * 
     * @param id
     *            操作标识
     * @param totalPages
     *            总页数
     * @param pageItems
     *            数据(所有)
     */
    private void handleLoad(int id, int totalPages, List<T> pageItems) {
        // Only action id 0 replaces the adapter rows and refreshes them. Other ids only inform the
        // callback.
        if (id == 0) {
            super.setItems(pageItems);
            super.notifyDataSetChanged();
        }
        if (callback != null) {
            // The callback gets the full merged list, not just the new page.
            callback.onRefreshResult(id, totalPages, pageItems);
        }
    }

    /**
     * 
     * 追加数据
     * 
     * @param actionId
     *            操作标识
     * @param totalPages
     *            总页数
     * @param pageItems
     *            数据(所有)
     */
    private void handleAppend(int actionId, int totalPages, List<T> pageItems) {
        if (actionId == 0) {
            super.setItems(pageItems);
            super.notifyDataSetChanged();
        }
        if (callback != null) {
            // The callback gets the full merged list after the append.
            callback.onLoadMoreResult(actionId, totalPages, pageItems);
        }
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that creates the adapter, so
     * construction must happen on a thread with a Looper.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            int id = msg.arg1;
            int totalPages = msg.arg2;
            // obj is always the copied list from postPageData or postAppendData, so this unchecked
            // cast holds.
            List<T> pageItems = (List<T>) msg.obj;
            switch (what) {
                case MESSAGE_LOAD:
                    handleLoad(id, totalPages, pageItems);
                    break;
                case MESSAGE_APPEND:
                    handleAppend(id, totalPages, pageItems);
                    break;
                default:
                    break;
            }
        }

    };

    private static final int MESSAGE_LOAD = 100;
    private static final int MESSAGE_APPEND = 101;


}
