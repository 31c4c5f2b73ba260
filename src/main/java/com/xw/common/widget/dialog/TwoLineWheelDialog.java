/*
 * Bottom-sheet dialog wrapping a two-column wheel picker with cancel and confirm buttons. The
 * constructor inflates the layout, wires both buttons and anchors the full-width window to the
 * bottom of the screen. Callers fill the columns through setItems and setRightItems, which pass
 * the lists and start positions to the picker. Confirm reads the picker's current left and right
 * values and passes them to the OnWheelResultListener. Either button dismisses the dialog, whether
 * or not a listener is set.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xw.common.AppResources;
import com.xw.common.bean.WheelViewBean;
import com.xw.common.widget.NewTwoLineWheelView;

import java.util.List;

/**
 * 双列滚动选择器<br>
 * <br>
 * 属性: {@link OnWheelResultListener}
 */
public class TwoLineWheelDialog<T> extends Dialog {
    private TextView confirmButton;
    private TextView cancelButton;
    private NewTwoLineWheelView<T> picker;
    /**
     * Typed as Object rather than T, so onConfirm receives untyped values and callers must cast
     * them.
     */
    private OnWheelResultListener<Object> listener;

    public TwoLineWheelDialog(Context context) {
        this(context, AppResources.StyleResources.BizcategoryDialogTheme);
    }

    public TwoLineWheelDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(AppResources.LayoutResources.zeno_basic_two_line_wheelview_dialog, null);
        cancelButton = (TextView) layout.findViewById(AppResources.IdResources.xw_mTVCancel);
        confirmButton = (TextView) layout.findViewById(AppResources.IdResources.xw_mTVConfirm);
        // Unchecked cast: the view at xw_mPicker must be a NewTwoLineWheelView, and T is not
        // checked at runtime.
        picker = (NewTwoLineWheelView<T>) layout.findViewById(AppResources.IdResources.xw_mPicker);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both values are read from the picker at the moment of the tap, just before
                    // the dialog dismisses.
                    listener.onConfirm(picker.getLeftCurrentValue(), picker.getRightCurrentValue());
                }
                dismiss();
            }
        });
        // The window is set up after the content view: animation style, full width, wrapped
        // height, bottom gravity.
        Window window = this.getWindow();
        window.setWindowAnimations(AppResources.StyleResources.bottomDialogWindowAnim);
        this.setContentView(layout);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setItems(List<WheelViewBean<T>> items) {
        setItems(items, 0);
    }

    /**
     * The shorter overloads default the missing start positions to 0, so setItems(list) equals
     * setItems(list, 0, 0).
     */
    public void setItems(List<WheelViewBean<T>> items, int curLeft) {
        setItems(items, curLeft, 0);
    }

    public void setItems(List<WheelViewBean<T>> items, int leftCurrentId, int rightCurrentId) {
        picker.setItems(items, leftCurrentId, rightCurrentId);
    }


    /**
     * Passes a list to the picker for the right column only, with a start position of 0 unless one
     * is given.
     */
    public void setRightItems(List<WheelViewBean<T>> items) {
        setRightItems(items, 0);

    }

    public void setRightItems(List<WheelViewBean<T>> items, int curRight) {
        picker.setRightItems(items, curRight);
    }

    public void setListener(OnWheelResultListener<Object> listener) {
        this.listener = listener;
    }

    /**
     * Exposes the picker for setup that these methods do not cover.
     */
    public NewTwoLineWheelView<T> getPicker() {
        return picker;
    }

    /**
     * Callback for the two buttons: onConfirm gets the left and right values, onCancel gets
     * nothing.
     */
    public interface OnWheelResultListener<T> {
        public void onCancel();

        public void onConfirm(T left, T right);
    }
}
