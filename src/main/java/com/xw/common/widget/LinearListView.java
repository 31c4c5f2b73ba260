/*
 * Vertical LinearLayout that shows every item of a ListAdapter at once, with no view recycling.
 * setAdapter unhooks the old adapter's observer, clears the children, registers a fresh observer
 * and creates one view per position. The inner observer repeats the clear-and-rebuild whenever the
 * adapter reports a change. setListOriention can switch the axis after construction.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {

    ListAdapter adapter;
    /**
     * The observer currently registered on adapter; a new one is created on each setAdapter call
     * with a non-null adapter.
     */
    AdapterDataObserver dataObserver;


    public LinearListView(Context context) {
        super(context);
        initOrientation();
    }


    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }


    @SuppressLint("NewApi")
    public LinearListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOrientation();
    }


    @SuppressLint("NewApi")
    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initOrientation();
    }


    /**
     * 设置默认的排列方式为竖直
     */
    private void initOrientation() {
        // 设置对齐方式。
        super.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 得到当前的适配器
     */
    public ListAdapter getmAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            // Unregistering first stops the previous adapter from rebuilding this view after it
            // has been replaced.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        // 首先进行移除所有的View。
        super.removeAllViews();
        // 将适配器进行赋值操作。
        this.adapter = adapter;
        // 给适配器进行设置监听。
        if (this.adapter != null) {
            dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            addItemViews(this.adapter);
        }
        requestLayout();
    }

    private void addItemViews(ListAdapter adapter) {
        if (adapter != null) {
            // 得到孩子的总和。
            int total = adapter.getCount();
            for (int itemPosition = 0; itemPosition < total; itemPosition++) {
                // 让适配器开始布局。
                View itemView = adapter.getView(itemPosition, null, this);
                super.addView(itemView);
            }

        }
    }

    /**
     * 设置列表排列方式
     */
    public void setListOriention(int orientaion) {
        setOrientation(orientaion);
    }
    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            // removeAllViewsInLayout clears the children without requesting a layout, so the
            // requestLayout below triggers one pass after all items are re-added.
            LinearListView.this.removeAllViewsInLayout();
            LinearListView.this.addItemViews(adapter);
            LinearListView.this.requestLayout();

        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }

    }

}
