/*
 * Limits the pager's height to that of its current page rather than its tallest page. onMeasure
 * measures every child at its natural height and records it by index, then caps its own height at
 * the current page's entry. setCurrentItem reads the same record to set the layout height when
 * pages change. Heights are known only after a measure pass, so switching before the first one
 * leaves the layout height as it was.
 */
package com.xw.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xw.base.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class InnerSimpleViewPager extends SimpleViewPager {
    private int currentPosition;//当前position;    
    private Map<Integer, Integer> childHeights = new HashMap<Integer, Integer>();//childPosition对应高度

    public InnerSimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        childHeights.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View childeView = getChildAt(i);
            // An unspecified height lets each page report its full natural height.
            childeView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            //将childPosition对应高度加入childHeights进行保存
            childHeights.put(i, childeView.getMeasuredHeight());
            Logger.errorWithTag("Marlow", "childPosition === " + i + ", childeHeights === " + childeView.getMeasuredHeight());
        }
        Logger.errorWithTag("Marlow", "currentPostion ==== " + currentPosition);
        //获取当前显示界面的高度
        Integer height = childHeights.get(currentPosition);
        //重新设置显示界面的高度，无记录时为0
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height != null ? height : 0, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (childHeights.size() > item) {
            //保存当前界面位置
            currentPosition = item;
            // When layout params exist, they are expected to be LinearLayout params, which
            // requires the parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (null == layoutParams) {
                //如果当前无布局参数，则直接创建线性布局，并设置lp:占满父控件的宽度，高度大小为当前childPosition界面的高度
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeights.get(item));
            } else
                //如果不是第一次已经有布局参数了，则只设置高度，宽度不变
                layoutParams.height = childHeights.get(item);
            //重新布局当前view，包含设置宽、高等
            setLayoutParams(layoutParams);
        }
        super.setCurrentItem(item, smoothScroll);
    }

}
