/*
 * Draws the crop overlay: four dark bands around a centered square, then a 2px white outline of
 * that square. The square's side is the view width minus the padding on each side.
 */
package com.xw.common.widget.dialog.photoselect.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 截图框：盖在 ClipImageView 上，框外画半透明遮罩，框内留空并描白边。
 * 框为居中正方形，左右各留 padding，ClipImageView 按同一个 padding 裁剪。
 */
public class ClipView extends View {
    /** 截图框左右留白（px） */
    public static int padding = 60;

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, width 720, height 1280 and padding 60 give a 600px square from y 340 to
        // 940. The side bands cover only that span, so no two bands overlap.
        int size = width - 2 * padding;
        int top = (height - size) / 2;
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, top + size, width, height, maskPaint);
        canvas.drawRect(0, top, padding, top + size, maskPaint);
        canvas.drawRect(width - padding, top, width, top + size, maskPaint);
        canvas.drawRect(padding, top, width - padding, top + size, borderPaint);
    }
}
