/*
 * Two equal-width text tabs side by side, with the left one checked at start. Tapping either
 * checks it, unchecks the other and reports both states to the listener.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 左右两项的切换控件，点击一项时选中该项并取消另一项
 */
public class SelectView extends LinearLayout implements View.OnClickListener {

    private TextView leftView;
    private TextView rightView;
    private OnCheckedListener onCheckedListener;

    public SelectView(Context context) {
        super(context);
        init();
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        leftView = createItem();
        rightView = createItem();
        setLeftChecked(true);
        setRightChecked(false);
    }

    private TextView createItem() {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        // Six dp of padding, e.g. 18px at density 3, with twice that on the left and right.
        int padding = (int) (getResources().getDisplayMetrics().density * 6);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setOnClickListener(this);
        // Zero width with weight 1 splits the row width evenly between the two items.
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return item;
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * The setters change only their own item, so a caller using them must keep the pair exclusive
     * itself. Only a click updates both items.
     */
    public void setLeftChecked(boolean checked) {
        showChecked(leftView, checked);
    }

    public void setRightChecked(boolean checked) {
        showChecked(rightView, checked);
    }

    private void showChecked(TextView item, boolean checked) {
        item.setSelected(checked);
        // A checked item inverts the colors: white text on blue, while an unchecked item has blue
        // text on white.
        item.setTextColor(getResources().getColor(checked ? R.color.xw_white : R.color.color_1976d2));
        item.setBackgroundColor(getResources().getColor(checked ? R.color.color_1976d2 : R.color.xw_white));
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    public void onClick(View v) {
        // Any click not on the left item is treated as the right one. Both callbacks fire on every
        // click, even when the tapped item was already checked.
        boolean left = v == leftView;
        setLeftChecked(left);
        setRightChecked(!left);
        if (onCheckedListener != null) {
            onCheckedListener.onLeftChecked(left);
            onCheckedListener.onRightChecked(!left);
        }
    }

    /**
     * 选中状态变化监听
     */
    public interface OnCheckedListener {
        void onLeftChecked(boolean isChecked);

        void onRightChecked(boolean isChecked);
    }
}
