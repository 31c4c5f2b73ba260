/*
 * ViewPager based on HackyViewPager for photo paging, with both standard constructors. It also
 * declares its own page-change listener type that adds nothing to ViewPager's.
 */
package com.xw.common.photoliarary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import uk.co.senab.photoview.sample.HackyViewPager;

/**
 * 图片浏览用的ViewPager（缩放图片时不因多点触控出错）
 */
public class TouchViewPager extends HackyViewPager {

    public TouchViewPager(Context context) {
        super(context);
    }

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面切换监听
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
