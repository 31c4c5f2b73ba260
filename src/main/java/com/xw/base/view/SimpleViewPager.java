/*
 * ViewPager whose touch handling is gated by one flag. While paging is disabled, both touch paths
 * return false before the ViewPager logic sees the event.
 */
package com.xw.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages can still be changed with setCurrentItem.
 */
public class SimpleViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public SimpleViewPager(Context context) {
        super(context);
    }

    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnable(boolean enable) {
        this.pagingEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so a disabled pager never passes the event to ViewPager.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here stops the pager from taking gestures away from its child views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
