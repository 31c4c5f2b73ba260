/*
 * Shows a confirmation dialog for placing a phone call, with a message, an optional phone line and
 * two buttons, and picks one of two layouts when it is built. The constructor inflates the chosen
 * layout, binds its views and wires both buttons to one shared click listener. That listener
 * reports which button was pressed to the registered OnButtonClickListener and then dismisses the
 * dialog.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xw.common.AppResources;

public class CallPhoneDialog extends Dialog {
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView phoneView;
    private OnButtonClickListener buttonClickListener;
    private boolean autoDismiss = true;
    /**
     * Turns the clicked view into DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. Both
     * constants are non-zero, so 0 means the click came from some other view and is ignored. The
     * callback runs before dismiss, so the listener still sees a showing dialog.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int which = 0;
            if (view == positiveButton) {
                which = BUTTON_POSITIVE;
            } else if (view == negativeButton) {
                which = BUTTON_NEGATIVE;
            }

            if (which != 0) {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(CallPhoneDialog.this, which);
                }

                if (autoDismiss) {
                    dismiss();
                }
            }
        }
    };

    public CallPhoneDialog(Context context, boolean singleLine) {
        super(context, AppResources.StyleResources.CommonDialog);
        initContent(context, singleLine);
    }

    private void initContent(Context context, boolean singleLine) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // The single-line layout has no phone field, so bindViews must get the same flag and skip
        // looking up xw_dialog_phone.
        if(singleLine){
            view = inflater.inflate(AppResources.LayoutResources.xw_dlg_merchant_call_phone_single_line, null);
        }else {
            view = inflater.inflate(AppResources.LayoutResources.xw_dlg_merchant_call_phone, null);
        }
        bindViews(view,singleLine);
        setContentView(view);
    }

    private void bindViews(View view,boolean singleLine) {
        messageView = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_message);
        // In single-line mode phoneView stays null, so a later setPhone does nothing.
        if(!singleLine){
            phoneView = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_phone);
        }
        positiveButton = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_btn_positive);
        negativeButton = (TextView) view.findViewById(AppResources.IdResources.xw_dialog_btn_negative);
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Writes to the phone line only; the null check turns this into a no-op for single-line
     * dialogs.
     */
    public void setPhone(CharSequence message) {
        if (phoneView != null) {
            phoneView.setText(message);
        }
    }

    /**
     * Sets the main message text in either layout.
     */
    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
