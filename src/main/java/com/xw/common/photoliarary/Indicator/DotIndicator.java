/*
 * Draws a page indicator that is either a row of circles or, once the page count exceeds maxDots,
 * a centred "current/total" text. setPageInfo and setCurrentPage store the state and invalidate,
 * and onDraw reads pageCount, currentPage and maxDots to pick the mode and place the shapes.
 * onMeasure uses the same radius, spacing and page count. Width always comes from the dot row.
 * Height comes from either one dot diameter or the text height. Both paints start white and can be
 * replaced through setFillColor and setStrokeColor.
 */
package com.xw.common.photoliarary.Indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.xw.common.AppResources;

public class DotIndicator extends View {


    /**
     * Outlines one circle per page. fillPaint then paints a solid circle over the current page's
     * outline.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int position = 0;

    private int startIndex = 0;

    private int pageCount = 1;
    private int currentPage = 0;

    /**
     * Radius in raw pixels, not scaled by density, unlike the text size set in initPaints.
     */
    private int dotRadius = 4;

    /**
     * Gap between neighbouring circles. With both values at 4, the centre-to-centre step is 2*4+4
     * = 12 px.
     */
    private int dotSpacing = dotRadius;


    private int textHeight;

    /**
     * Above this many pages the view switches from circles to text. setUpLimit replaces it without
     * redrawing or remeasuring.
     */
    private int maxDots = 10;

    private float density;

    public DotIndicator(Context context) {
        super(context);
        initPaints(Color.WHITE, Color.WHITE);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray=context.obtainStyledAttributes(attrs,
                AppResources.StyleableIds.CirclePageIndicator);

        typedArray.recycle();
        initPaints(Color.WHITE, Color.WHITE);
    }

    public void setUpLimit(int upLimit) {
        this.maxDots = upLimit;
    }

    /**
     * Only redraws. Measured width and height depend on pageCount, so a changed count takes a new
     * size only at the next measure pass.
     */
    public void setPageInfo(int totalPageCount, int curPos) {
        this.pageCount = totalPageCount;
        this.startIndex = curPos;
        this.invalidate();
    }


    /**
     * Not range-checked. The value picks the filled circle's slot by the same position formula as
     * the outlines, or the number shown in text mode.
     */
    public void setCurrentPage(int page) {
        this.currentPage = page;
        this.invalidate();
    }


    private void initPaints(int fillColor, int strokeColor) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);


        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);


        textPaint.setColor(Color.parseColor("#ffffff"));
        density = getResources().getDisplayMetrics().density;
        // 18 is scaled by screen density, so the text keeps its physical size across screens.
        textPaint.setTextSize(18*density);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative above the baseline, so descent - top spans the whole glyph box. For
        // example, top -20 and descent 5 give ceil(25)+2 = 27 px.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dot mode example: with paddingLeft 0, radius 4 and spacing 4, page 2 gets its centre at
        // 0+4+2*12 = 28.
        if (this.pageCount <= maxDots) {
            for (int i = 0; i < this.pageCount; i++) {
                canvas.drawCircle(getPaddingLeft() + dotRadius + i * (dotRadius * 2 + dotSpacing),
                        getPaddingTop() + dotRadius,
                        dotRadius, strokePaint);
            }
            canvas.drawCircle(getPaddingLeft() + dotRadius + currentPage * (dotRadius * 2 + dotSpacing),
                    getPaddingTop() + dotRadius,
                    dotRadius, fillPaint);
        } else {
            // Text mode example: currentPage 2 of 15 draws "3/15", centred horizontally from the
            // measured width minus the text's own width.
            String text = (currentPage + 1) + "/" + pageCount;
            float textWidth = Layout.getDesiredWidth(text, textPaint);
            // The baseline is at paddingTop minus the font's top metric.
            canvas.drawText(currentPage + 1 + "/" + pageCount, (getMeasuredWidth() - textWidth) / 2, getPaddingTop() - textPaint.getFontMetrics().top, textPaint);
        }
        // 在点个数小于等于最大限制点个数时，进行点的绘制，否则绘制文字，中间以分隔符/分隔
    }

    private int measureWidth(int widthMeasureSpec) {
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int result;

        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Dot-row width applies even in text mode. 5 pages with radius 4 and spacing 4 give
            // 5*8+4*4 = 56 plus horizontal padding, and AT_MOST clamps this to the offered size.
            result = getPaddingLeft() + getPaddingRight() + pageCount * 2 * dotRadius + (pageCount - 1) * dotSpacing;
            if (specModel == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);

        // onMeasure must call setMeasuredDimension, or the framework throws.
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureHeight(int heightMeasureSpec) {
        int specModel = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int result;
        // In text mode the height ignores the spec mode, even EXACTLY, and is padding plus
        // textHeight.
        if (pageCount > maxDots) {
            result = getPaddingTop() + getPaddingBottom() + textHeight;
        } else {
            if (specModel == MeasureSpec.EXACTLY) {
                result = specSize;
            } else {
                // Dot mode: one diameter plus vertical padding, e.g. 8 px with radius 4 and no
                // padding.
                result = getPaddingTop() + getPaddingBottom() + dotRadius * 2;
                if (specModel == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    /**
     * Each colour setter mutates the shared paint and redraws. The constructors set both colours
     * to white.
     */
    public void setFillColor(int color) {
        this.fillPaint.setColor(color);
        this.invalidate();
    }

    public void setStrokeColor(int color) {
        this.strokePaint.setColor(color);
        this.invalidate();
    }

}
