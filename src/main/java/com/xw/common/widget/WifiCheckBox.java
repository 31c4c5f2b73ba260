/*
 * CheckBox built from a Context whose button drawable is replaced at construction by a fixed
 * selector from AppResources.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.xw.common.AppResources;

public class WifiCheckBox extends CheckBox {

    public WifiCheckBox(Context context) {
        super(context);
        applyStyle(context, null);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        super.setButtonDrawable(AppResources.DrawableRes.xw_sl_wifi_selector);
    }

}
