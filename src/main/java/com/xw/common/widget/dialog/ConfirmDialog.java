/*
 * Shows a message with positive and negative buttons in one inflated layout and reports which
 * button was pressed to a ConfirmListener, together with the tag field. Clicks have an effect only
 * after setListener has been called; each handled click calls the listener first and then
 * dismisses the dialog.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xw.common.AppResources;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts at -1 and is passed unchanged as the tag argument of every onResult call.
     */
    private int tag = -1;
    private TextView positiveButton,negativeButton, messageView;
    private Context context;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, AppResources.StyleResources.SelectDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's root parameters are not applied until
        // setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_dlg_common, null);


        negativeButton = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_btn_negative);
        positiveButton = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_btn_positive);
        messageView = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_message);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click neither reports nor dismisses, so the dialog stays open.
        if (listener != null) {
            if (v.getId() == AppResources.IdResources.xw_dialog_btn_positive) {
                listener.onResult(true, tag);
            } else if (v.getId() == AppResources.IdResources.xw_dialog_btn_negative) {
                listener.onResult(false, tag);
            }
            // Any click that gets past the listener check dismisses the dialog, after the listener
            // has run.
            dismiss();
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setMessage(int msgResId) {
        messageView.setText(msgResId);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public TextView getPositiveButton() {
        return positiveButton;
    }

    public TextView getNegativeButton() {
        return negativeButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public interface ConfirmListener {
        void onResult(boolean isConfirm, int tag);
    }
}
