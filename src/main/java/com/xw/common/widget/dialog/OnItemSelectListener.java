/*
 * Callback for a row picked in a selection dialog. It receives the dialog, the row position, the
 * row id and that row's ItemInfo.
 */
package com.xw.common.widget.dialog;

import android.content.DialogInterface;

import com.xw.common.widget.ItemInfo;

public interface OnItemSelectListener {
    public void onItemSelected(DialogInterface dialog, int position, long iD, ItemInfo itemInfo);
}
