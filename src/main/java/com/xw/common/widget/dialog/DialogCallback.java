/*
 * A pair of dialog outcomes: onConfirm carries an untyped chosen value, onCancel carries none.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

public interface DialogCallback {
    void onConfirm(DialogInterface dialog, final Object value);

    void onCancel(DialogInterface dialog);
}
