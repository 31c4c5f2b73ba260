/*
 * Builds solid rounded-rectangle backgrounds, optionally outlined, as GradientDrawables.
 */
package com.xw.common.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    public static Drawable createRoundedBackground(int cornerRadius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(fillColor);
        mGradientDrawable.setCornerRadius(cornerRadius);
        // A stroke is added only when both width and color are non-zero, so the two-argument
        // overload, which passes 0 and 0, yields a borderless fill.
        if (strokeWidth > 0 && strokeColor != 0) {
            mGradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return mGradientDrawable;
    }

    public static Drawable createRoundedBackground(int cornerRadius, int fillColor) {
        return createRoundedBackground(cornerRadius, fillColor, 0, 0);
    }
}
