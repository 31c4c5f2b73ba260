/*
 * Confirmation dialog that shows a piece of text centred in the body and copies that text to the
 * clipboard when the user confirms. Either choice then dismisses the dialog.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import com.xw.base.util.ClipboardUtil;
import com.xw.common.AppResources;

public class CopyTextDialog extends ConfirmDialog {

    private String text;

    public CopyTextDialog(final Context context) {
        super(context);
        getPositiveButton().setTextColor(
                context.getResources().getColor(AppResources.ColorResources.color_80d033));
        getNegativeButton().setTextColor(
                context.getResources().getColor(AppResources.ColorResources.color_b4b4b4));

        getMessageView().setTextColor(
                context.getResources().getColor(AppResources.ColorResources.color_333333));
        getMessageView().setGravity(Gravity.CENTER);

        // The listener reads the text field when the tap happens, so it copies whatever the last
        // setText stored.
        setListener(new ConfirmListener() {

            @Override
            public void onResult(boolean confirm, int which) {
                if (confirm) {
                    ClipboardUtil.copyText(context, text);
                }
                dismiss();
            }
        });
    }

    /**
     * Stores the text for copying and shows the same string as the message. Until this is called,
     * the text to copy is null.
     */
    public void setText(String text) {
        this.text = text;
        setMessage(text);
    }

}
