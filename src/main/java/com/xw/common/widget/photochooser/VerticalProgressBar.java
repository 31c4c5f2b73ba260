/*
 * Draws only a dark mask sized by progress, because onDraw replaces the base drawing entirely.
 * setCurrMode switches the direction and redraws.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 竖直进度条，盖在上传中的图片上，按进度画半透明遮罩。
 * mode 1（默认）从底部向上画，mode 2 从顶部向下画。
 */
public class VerticalProgressBar extends ProgressBar {
    private int currMode = 1;
    private final Paint paint = new Paint();

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style, determinate mode and a max of 100 keep the base class out of
        // spinner mode.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        paint.setColor(0x80000000);
    }

    public void setCurrMode(int mode) {
        this.currMode = mode;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 例如高 200、进度 70 时遮罩高 140
        int height = getHeight() * getProgress() / Math.max(1, getMax());
        if (currMode == 2) {
            canvas.drawRect(0, 0, getWidth(), height, paint);
        } else {
            canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), paint);
        }
    }
}
