/*
 * Wraps one ViewPager that the constructors create and add at full width and height; the layout
 * does nothing else, so callers configure paging through getViewPager.
 */
package com.xw.common.widget.rollpagerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 轮播图容器，内含一个铺满的ViewPager
 */
public class RollPagerView extends RelativeLayout {

    private ViewPager viewPager;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added before any inflated children, so the pager is drawn beneath siblings added later.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
