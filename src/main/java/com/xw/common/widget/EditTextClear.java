/*
 * EditText with a clear button. It shows a clear icon on the right only while focused, editable
 * and non-empty, and a tap inside that icon's area empties the text. Focus changes and text
 * changes both update the icon's visibility. The widget claims the real focus listener for itself
 * and forwards focus events to any listener set from outside. Text changes are forwarded to an
 * optional callback.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时在右侧显示清除图标（布局中设置的drawableRight，缺省用系统图标），点击清空
 */
public class EditTextClear extends EditText implements View.OnFocusChangeListener {

    private Drawable clearDrawable;
    private TextChangedCallBack textChangedCallBack;
    private OnFocusChangeListener outerFocusListener;
    /**
     * Checked on every focus and text change, so a read-only field never shows the icon.
     */
    private boolean editable = true;

    public EditTextClear(Context context) {
        super(context);
        init();
    }

    public EditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Index 2 of getCompoundDrawables is the right drawable, so a drawableRight set in XML becomes
     * the clear icon.
     */
    private void init() {
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set here; with
        // 40px text the icon is 48px square.
        clearDrawable.setBounds(0, 0, size, size);
        // Goes to super because the overridden setter below only stores an outer listener; calling
        // it here would never install the focus handling.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(textWatcher);
        // Starts hidden, which also removes any XML drawableRight until the field is focused and
        // has text.
        setClearIconVisible(false);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // 保留清除图标的焦点处理，外部监听在其后回调
        outerFocusListener = l;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    /**
     * A touch counts as a tap on the icon when it is released between the start of the right
     * compound padding and the inner padding. With width 500, paddingRight 10 and total right
     * padding 66, that is x between 434 and 490.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Clearing triggers the text watcher, which hides the icon because the text is now
            // empty.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Losing focus always hides the icon; gaining focus shows it only if there is already text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && editable && getText().length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Updates the icon only while focused, so text set in code on an unfocused field leaves the
     * icon hidden.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isFocused()) {
                setClearIconVisible(editable && s.length() > 0);
            }
            if (textChangedCallBack != null) {
                textChangedCallBack.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void setTextChangedCallBack(TextChangedCallBack textChangedCallBack) {
        this.textChangedCallBack = textChangedCallBack;
    }

    /**
     * 设置是否可编辑，不可编辑时不能获得焦点且不显示清除图标
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
        // Turning editing back on does not show the icon by itself; it reappears on the next focus
        // or text change.
        if (!editable) {
            setClearIconVisible(false);
        }
    }

    /**
     * 输入内容变化回调
     */
    public interface TextChangedCallBack {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
