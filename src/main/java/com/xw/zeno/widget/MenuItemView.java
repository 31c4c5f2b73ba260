/*
 * Every constructor calls init after TextView has read its XML attributes, so rows built in code
 * and rows inflated from XML get the same setup.
 */
package com.xw.zeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.xw.zeno.R;

/**
 * “我的”页的菜单行：标题文字（布局中的 android:text）在左，右侧带进入箭头，整行可点击
 */
public class MenuItemView extends TextView {

    public MenuItemView(Context context) {
        super(context);
        init();
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        // Passing 0 for the other three slots clears them, which also replaces any compound
        // drawables set in XML.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xw_ic_arrow_right_gray, 0);
        // Makes the row take touches and show its pressed state even before a click listener is
        // set.
        setClickable(true);
    }
}
