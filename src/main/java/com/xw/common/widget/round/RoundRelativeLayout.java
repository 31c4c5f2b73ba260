/*
 * Clips this RelativeLayout's children to a rounded rectangle whose corner radius is half the
 * shorter side: onSizeChanged rebuilds the single clip path for each new size, and dispatchDraw
 * applies it around the children's drawing.
 */
package com.xw.common.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 两端为半圆裁剪子View的RelativeLayout：按高度和宽度中较小者的一半做圆角，正方形时即为圆形（用于头像等）
 */
public class RoundRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // For 200x80 the radius is 40, which gives semicircular left and right ends; for 100x100
        // it is 50, which gives a circle.
        float radius = Math.min(w, h) / 2f;
        clipPath.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only children are clipped, because the layout's own background is drawn before
        // dispatchDraw; restore drops the clip once the children are done.
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
