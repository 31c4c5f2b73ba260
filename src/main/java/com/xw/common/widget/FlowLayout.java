/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the available width. onMeasure and onLayout use the same wrapping rule: spacing between
 * children, dividerWidth reserved on both sides of every row, and GONE children skipped. onLayout
 * collects each row and hands it to layoutLine, which aligns the row horizontally.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

    /**
     * 同一行相邻子View的间距（像素）
     */
    private int horizontalSpacing = 0;
    /**
     * 行间距（像素）
     */
    private int verticalSpacing = 0;
    /**
     * 每行两端留出的宽度（像素）
     */
    private int dividerWidth = 0;
    /**
     * 每行的水平对齐方式
     */
    private int gravity = Gravity.LEFT;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * Sums row heights and gaps and takes the widest row as the content width. With no visible
     * children, the height is just the vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, so measurement keeps every child on one
        // row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With width 300, no padding and dividerWidth 10, rows may use 280 pixels.
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight() - 2 * dividerWidth;
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against this layout's own specs, without subtracting padding
            // or dividers.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // lineWidth > 0 keeps the first child on every row even if it alone is wider than the
            // limit. With 100px children and 10px spacing in 280px, the third child would reach
            // 320, so it starts a new row.
            if (lineWidth > 0 && !unbounded && lineWidth + horizontalSpacing + w > maxLineWidth) {
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is counted only between children, never before the first one on a row.
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row has no trailing verticalSpacing.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the requested width at an AT_MOST limit and ignores it for an EXACTLY
        // spec.
        int width = usedWidth + getPaddingLeft() + getPaddingRight() + 2 * dividerWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Uses the actual width given to the layout, recomputing the same rows that measurement found
     * for that width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight() - 2 * dividerWidth;
        int lineStart = 0, lineWidth = 0, lineHeight = 0, top = getPaddingTop();
        int count = getChildCount();
        // Runs one step past the last child, with a null child, so the final row is laid out too.
        for (int i = 0; i <= count; i++) {
            View child = i < count ? getChildAt(i) : null;
            if (child != null && child.getVisibility() == GONE) {
                continue;
            }
            // 换行或结束时摆放上一行
            if (child == null || (lineWidth > 0 && lineWidth + horizontalSpacing + child.getMeasuredWidth() > maxLineWidth)) {
                // Passes the index range [lineStart, i), which may include GONE children that
                // layoutLine skips, and the space left over. With two 100px children and 10px
                // spacing in 280, that leaves 70.
                layoutLine(lineStart, i, top, maxLineWidth - lineWidth);
                top += lineHeight + verticalSpacing;
                // The child that caused the wrap becomes the first child of the new row.
                lineStart = i;
                lineWidth = 0;
                lineHeight = 0;
            }
            if (child != null) {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            }
        }
    }

    /**
     * Left gravity leaves the row at the divider edge. Centre adds half the free width, 35 for 70
     * free, and right adds all of it. Children are top-aligned within the row.
     */
    private void layoutLine(int start, int end, int top, int freeWidth) {
        int left = getPaddingLeft() + dividerWidth;
        // The mask drops vertical bits, so gravity values such as LEFT|TOP still match the plain
        // checks.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left += freeWidth / 2;
        } else if (horizontal == Gravity.RIGHT) {
            left += freeWidth;
        }
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Spacing is added after every child, including the last, which does not matter
            // because the row ends there.
            left += child.getMeasuredWidth() + horizontalSpacing;
        }
    }
}
