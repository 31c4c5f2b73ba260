package com.xw.common.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 选择对话框基类，子类的选项 Item 实现 Parcelable，可随 Fragment 参数保存。
 */
public abstract class BaseSelectDialog<T> extends DialogFragment {
    protected Listener<T> listener;

    /**
     * 选择事件回调
     */
    public interface Listener<T> {
        void onCancel();
    }
}
