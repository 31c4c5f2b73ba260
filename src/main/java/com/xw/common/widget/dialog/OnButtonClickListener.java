/*
 * Callback for MessageDialog button taps. It receives the dialog and the DialogInterface BUTTON_
 * constant of the tapped button.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

/**
 * 按钮回调监听器，参见 {@link MessageDialog#setOnButtonClickListener}
 */
public interface OnButtonClickListener {

    void onButtonClick(DialogInterface dialog, int buttonType);
}
