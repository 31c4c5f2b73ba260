/*
 * General-purpose dialog with a title, a message and up to three buttons (positive, neutral,
 * negative). Both constructors inflate the default layout, bind the views by id and attach one
 * shared click listener to all three buttons. setButtons shows only the buttons that are given
 * text. A tap is mapped to the matching DialogInterface BUTTON_ constant, passed to the
 * OnButtonClickListener, and then, unless auto-dismiss is off, the dialog closes.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xw.common.AppResources;

public class MessageDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView neutralButton;
    private TextView negativeButton;
    private OnButtonClickListener listener;
    private View contentView;

    private int pendingResult = 0;
    /**
     * The layout used when setupContent gets neither a view nor a nonzero layout id.
     */
    private int layoutResId = AppResources.LayoutResources.xw_dlg_common;
    private boolean autoDismiss = true;

    public MessageDialog(Context context) {
        super(context, AppResources.StyleResources.CommonDialog);
        setupContent(0, null);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        setupContent(0, null);
    }

    /**
     * A given view takes priority over a layout id, and a zero id keeps the default layout. The
     * layout must contain all five ids, because bindViews calls setOnClickListener on the three
     * buttons and a missing button view would be null there.
     */
    private void setupContent(int layoutResId, View contentView) {
        if (contentView != null) {
            this.contentView = contentView;
        } else {
            if (layoutResId != 0) {
                this.layoutResId = layoutResId;
            }
            this.contentView = LayoutInflater.from(getContext()).inflate(this.layoutResId, null);
        }
        bindViews(this.contentView);
        super.setContentView(this.contentView);
    }

    private void bindViews(View contentView) {
        titleView = (TextView) contentView.findViewById(AppResources.IdResources.xw_dialog_title);
        messageView = (TextView) contentView.findViewById(AppResources.IdResources.xw_dialog_message);
        positiveButton = (TextView) contentView.findViewById(AppResources.IdResources.xw_dialog_btn_positive);
        neutralButton = (TextView) contentView.findViewById(AppResources.IdResources.xw_dialog_btn_neutral);
        negativeButton = (TextView) contentView.findViewById(AppResources.IdResources.xw_dialog_btn_negative);
        positiveButton.setOnClickListener(clickListener);
        neutralButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The BUTTON_ constants are nonzero, so a result of 0 means the clicked view was none
            // of the three buttons, and the click is ignored.
            int result = 0;
            if (v == positiveButton) {
                result = BUTTON_POSITIVE;
            } else if (v == neutralButton) {
                result = BUTTON_NEUTRAL;
            } else if (v == negativeButton) {
                result = BUTTON_NEGATIVE;
            }
            if (result == 0) {
                return;
            }
            if (listener != null) {
                listener.onButtonClick(getDialogInterface(), result);
            }
            // The listener runs before the dialog is dismissed, so it still sees the dialog open.
            if (autoDismiss) {
                dismiss();
            }
        }
    };

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Any title, even an empty one, makes the title view visible.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * A resource id of 0 hides that button. Any other id is resolved to a string and passed to the
     * text overload.
     */
    public boolean setButtons(int positiveResId, int neutralResId, int negativeResId) {
        return setButtons(positiveResId == 0 ? null : getContext().getString(positiveResId),
                neutralResId == 0 ? null : getContext().getString(neutralResId),
                negativeResId == 0 ? null : getContext().getString(negativeResId));
    }

    /**
     * Two-button form: the neutral button is always hidden.
     */
    public boolean setButtons(String positiveText, String negativeText) {
        return setButtons(positiveText, null, negativeText);
    }

    /**
     * Each null hides its button. A non-null text is set on its button and the button is shown.
     */
    public boolean setButtons(String positiveText, String neutralText, String negativeText) {
        int value = 0;
        if (positiveText == null) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            value |= BUTTON_POSITIVE;
        }
        if (neutralText == null) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            value |= BUTTON_NEUTRAL;
        }
        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            value |= BUTTON_NEGATIVE;
        }
        // The constants are ORed only as a nonzero flag. The result is true when at least one
        // button is visible, and (null, null, null) returns false.
        return value != 0;
    }

    /**
     * With false, taps still reach the listener, but the dialog stays open until the caller
     * dismisses it.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Lets the anonymous click listener hand this dialog to the callback, because inside that
     * listener "this" refers to the listener itself.
     */
    private DialogInterface getDialogInterface() {
        return this;
    }
}
