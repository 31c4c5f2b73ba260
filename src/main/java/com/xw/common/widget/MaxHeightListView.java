/*
 * ListView whose height is capped. When a maximum is set, measurement is bounded by it in AT_MOST
 * mode, so a short list wraps its content and a long one stops at the cap and scrolls.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可限制最大高度的ListView，内容超出时在最大高度内滚动
 */
public class MaxHeightListView extends ListView {

    /**
     * 最大高度（像素），不大于0时不限制
     */
    private int listViewMaxHeight = 0;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListViewMaxHeight(int listViewMaxHeight) {
        this.listViewMaxHeight = listViewMaxHeight;
        requestLayout();
    }

    /**
     * The cap replaces the parent's height spec entirely: with a 300px cap, a list with 200px of
     * rows measures 200, even under an exact height from the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listViewMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
