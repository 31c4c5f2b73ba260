/*
 * Horizontal tab strip kept in step with a ViewPager. Tabs come from a LinearLayout child in the
 * layout, or are generated from the adapter's page titles when setViewPager finds no children.
 * bindTabs wires each tab's click to either the external listener or a page switch. The page
 * listener feeds currentPosition and currentPositionOffset to onDraw, which slides the indicator.
 * selectTab marks the chosen tab, scrolls it toward the centre and redraws.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的标签条：标签取布局中的子View（LinearLayout的各子项），
 * 布局中没有时按PagerAdapter的页标题生成；当前页的标签选中并在下方画指示线
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Either the first child from inflation or one created lazily by getTabsContainer.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private OnClickTabListener onClickTabListener;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    /**
     * Together these describe where the indicator sits: currentPosition is the page being scrolled
     * from, and the offset in [0,1) is how far it has moved toward the next page.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so generated tabs with weight 1 share the
        // full width.
        setFillViewport(true);
        // Without this, the view would skip onDraw and the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // The indicator is 2dp high; at density 3 this is 6 pixels.
        indicatorHeight = (int) (getResources().getDisplayMetrics().density * 2);
        indicatorPaint.setColor(0xff1976d2);
    }

    /**
     * Adopts an inflated LinearLayout child as the tab row and attaches click handlers to its
     * children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
            tabsContainer = (LinearLayout) getChildAt(0);
        }
        bindTabs();
    }

    /**
     * Creates and adds a horizontal row only when none was inflated, so later calls always return
     * the same container.
     */
    private LinearLayout getTabsContainer() {
        if (tabsContainer == null) {
            tabsContainer = new LinearLayout(getContext());
            tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return tabsContainer;
    }

    /**
     * Must be called after the adapter is set: it reads getAdapter to build tabs and reads the
     * current item to select the first tab.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        LinearLayout container = getTabsContainer();
        PagerAdapter adapter = pager.getAdapter();
        // Tabs are generated only into an empty container, so tabs from the layout are never
        // replaced or added to.
        if (container.getChildCount() == 0 && adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                // Zero width with weight 1 makes all generated tabs equally wide.
                container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
        // Runs again so that tabs just generated also get click handlers.
        bindTabs();
        pager.addOnPageChangeListener(pageListener);
        selectTab(pager.getCurrentItem());
    }

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }

    private void bindTabs() {
        if (tabsContainer == null) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            final int position = i;
            // Each handler captures its own index, so the position reported is the tab's index in
            // the container.
            tabsContainer.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An external listener takes over completely; in that case the pager is not
                    // switched and the listener must do it if needed.
                    if (onClickTabListener != null) {
                        onClickTabListener.onClickTab(v, position);
                    } else if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                }
            });
        }
    }

    /**
     * Clears the drag offset so the indicator snaps under the selected tab.
     */
    private void selectTab(int position) {
        currentPosition = position;
        currentPositionOffset = 0f;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab where possible: with a 360px strip and a 120px tab at left 500, the
            // scroll target is 500 - 120 = 380.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    /**
     * Drag progress only moves the indicator; tab selection states and scrolling change only when
     * a page is selected.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    /**
     * Skips drawing when there are no tabs or the position is outside the tab range, for example
     * before a pager is attached.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer == null || tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // 滑动过程中指示线向下一个标签过渡
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Interpolates both edges: from a tab at 0..100 toward a tab at 100..250 with offset
            // 0.5, the indicator spans 50..175.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * 标签点击监听
     */
    public interface OnClickTabListener {
        void onClickTab(View tab, int position);
    }
}
