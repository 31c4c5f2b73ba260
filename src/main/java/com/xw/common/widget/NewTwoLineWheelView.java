/*
 * Generic two-wheel picker. Each column is a WheelView backed by a BeanAdapter that shows
 * WheelViewBean labels and returns their values. setItems loads the left column and calls
 * onLeftItemChanged so subclasses can fill the right column through setRightItems. Moving the left
 * wheel makes the same call again. Both adapters render the wheel's current row with the "current"
 * size and colour.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.R;
import com.xw.common.adapter.GenericWheelAdapter;
import com.xw.common.bean.WheelViewBean;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 两列滚轮选择控件，每一项为{@link WheelViewBean}（显示文字+值）
 */
public class NewTwoLineWheelView<T> extends LinearLayout {

    private WheelView leftWheel;
    private WheelView rightWheel;
    private BeanAdapter leftAdapter;
    private BeanAdapter rightAdapter;

    /**
     * Sizes are passed to TextView.setTextSize(float) and so are read as sp. The setters only
     * store the new values, so they affect rows drawn afterward.
     */
    private int textSize = 16;
    private int textColor = 0xffaaaaaa;
    private int currentTextSize = 16;
    private int currentTextColor = 0xff333333;

    public NewTwoLineWheelView(Context context) {
        super(context);
        initView();
    }

    public NewTwoLineWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The layout must contain wheels with the ids xw_mWVLeft and xw_mWVRight; both are set up the
     * same way and are not cyclic.
     */
    private void initView() {
        inflate(getContext(), R.layout.xw_view_two_line_picker, this);
        leftWheel = (WheelView) findViewById(R.id.xw_mWVLeft);
        rightWheel = (WheelView) findViewById(R.id.xw_mWVRight);
        leftAdapter = new BeanAdapter(getContext(), leftWheel);
        rightAdapter = new BeanAdapter(getContext(), rightWheel);
        setupWheel(leftWheel, leftAdapter);
        setupWheel(rightWheel, rightAdapter);

        // invalidateWheel redraws the rows so the highlight follows the new current item.
        leftWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheel.invalidateWheel(true);
                // Any subclass rebuild of the right column runs on every left change, whether from
                // the user or from setCurrentItem.
                onLeftItemChanged(getLeftCurrentValue());
            }
        });
        rightWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheel.invalidateWheel(true);
            }
        });
    }

    /**
     * Three visible rows; the shadow colour uses the same value for all three gradient stops.
     */
    private void setupWheel(WheelView wheel, BeanAdapter adapter) {
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(3);
        wheel.setCyclic(false);
        wheel.setWheelBackground(R.drawable.wheel_bg_light);
        wheel.setWheelForeground(R.drawable.wheel_val_light);
        wheel.setShadowColor(0xaaaaaa, 0xaaaaaa, 0xaaaaaa);
    }

    /**
     * 左列切换后回调，子类可据此刷新右列
     */
    protected void onLeftItemChanged(T leftValue) {
    }

    /**
     * 设置左列数据及两列的当前位置
     */
    public void setItems(List<WheelViewBean<T>> items, int leftCurrentId, int rightCurrentId) {
        // Order matters: the left column is set first, then the right column is filled by the
        // subclass hook, and only after that can the right index be applied.
        showItems(leftWheel, leftAdapter, items, leftCurrentId);
        // Called here explicitly so the right column is filled even when the left index did not
        // change.
        onLeftItemChanged(getLeftCurrentValue());
        // An out-of-range right index is ignored, so the right wheel stays at the index 0 chosen
        // when the subclass filled it.
        if (rightAdapter.getItemsCount() > rightCurrentId) {
            rightWheel.setCurrentItem(rightCurrentId);
        }
    }

    /**
     * 设置右列数据及当前位置
     */
    public void setRightItems(List<WheelViewBean<T>> items, int rightCurrentId) {
        showItems(rightWheel, rightAdapter, items, rightCurrentId);
    }

    /**
     * A null list becomes an empty one. A current index past the end falls back to 0: asking for 5
     * among 3 items selects the first.
     */
    private void showItems(WheelView wheel, BeanAdapter adapter, List<WheelViewBean<T>> items, int current) {
        adapter.updateItems(items != null ? items : new ArrayList<WheelViewBean<T>>());
        wheel.setCurrentItem(current < adapter.getItemsCount() ? current : 0);
        wheel.invalidateWheel(true);
    }

    public T getLeftCurrentValue() {
        return valueAt(leftWheel, leftAdapter);
    }

    public T getRightCurrentValue() {
        return valueAt(rightWheel, rightAdapter);
    }

    /**
     * Returns null when the column is empty or the wheel's index is outside the list, so callers
     * must handle null.
     */
    private T valueAt(WheelView wheel, BeanAdapter adapter) {
        int index = wheel.getCurrentItem();
        List<WheelViewBean<T>> items = adapter.getItems();
        return index >= 0 && index < items.size() ? items.get(index).value : null;
    }

    /**
     * No invalidate here, so visible rows keep their old size until they are redrawn.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setCurrentTextSize(int currentTextSize) {
        this.currentTextSize = currentTextSize;
    }

    /**
     * Each adapter holds its own wheel so it can compare rows with that wheel's current item.
     */
    private class BeanAdapter extends GenericWheelAdapter<WheelViewBean<T>> {
        private final WheelView wheel;

        BeanAdapter(Context context, WheelView wheel) {
            super(context);
            this.wheel = wheel;
        }

        /**
         * Label comes from the bean, so the wheel shows text while valueAt returns the bean's
         * value.
         */
        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index).label;
        }

        /**
         * Uses the inherited position of the row being configured; only the row at the wheel's
         * current item gets the highlighted size and colour.
         */
        @Override
        protected void configureItem(int index, TextView textView) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setLines(1);
            // 当前项使用选中字号与颜色
            if (position == wheel.getCurrentItem()) {
                textView.setTextColor(currentTextColor);
                textView.setTextSize(currentTextSize);
            } else {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
            textView.setPadding(10, 15, 10, 15);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
