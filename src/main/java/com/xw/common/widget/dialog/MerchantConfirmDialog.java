/*
 * Shows a message dialog with up to two text buttons. setButtons shows and labels each button
 * whose label is non-null and hides the others. One shared click listener maps the pressed view to
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, dismisses the dialog, and then passes the
 * dialog and that constant to OnButtonClickListener.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xw.common.R;

public class MerchantConfirmDialog extends Dialog {

	private TextView messageView;

	private TextView positiveButton;
	private TextView negativeButton;

	private OnButtonClickListener listener;

	public MerchantConfirmDialog(Context context) {
		super(context, R.style.CommonDialog);
		
		// clickListener is a field initializer, which runs right after super() returns, so it is
		// already non-null when bindViews attaches it here.
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.xw_dlg_merchant_confirm, null);
		bindViews(view);
		this.setContentView(view);
	}

	private void bindViews(View v) {
		messageView = (TextView) v.findViewById(R.id.xw_dialog_message);

		positiveButton = (TextView) v.findViewById(R.id.xw_dialog_btn_positive);
		negativeButton = (TextView) v.findViewById(R.id.xw_dialog_btn_negative);

		// Both buttons share one listener, which tells them apart by view identity.
		positiveButton.setOnClickListener(clickListener);
		negativeButton.setOnClickListener(clickListener);
	}

	public void setListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public OnButtonClickListener getListener() {
		return listener;
	}

	public void setMessage(CharSequence message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	/**
	 * Returns true when at least one button is visible. Example: setButtons("OK", null) gives mask
	 * 1 and true with only the positive button shown; setButtons(null, null) gives mask 0 and
	 * false with both hidden.
	 */
	public boolean setButtons(String okBtnName, String cancelBtnName) {
		int mask = 0;
		if (okBtnName == null) {
			positiveButton.setVisibility(View.GONE);
		} else {
			mask |= 1;
			positiveButton.setText(okBtnName);
			positiveButton.setVisibility(View.VISIBLE);
		}

		if (cancelBtnName == null) {
			negativeButton.setVisibility(View.GONE);
		} else {
			mask |= 2;
			negativeButton.setText(cancelBtnName);
			negativeButton.setVisibility(View.VISIBLE);
		}

		return mask != 0;
	}

	/**
	 * Private, starts true, and never assigned again in this class, so every button click
	 * dismisses.
	 */
	private boolean dismissOnClick = true;

	private final View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			int which = 0;

			if (v == positiveButton) {
				which = DialogInterface.BUTTON_POSITIVE;
			} else if (v == negativeButton) {
				which = DialogInterface.BUTTON_NEGATIVE;
			}

			// which stays 0 for any other view, and both button constants are nonzero, so only the
			// two buttons trigger anything.
			if (which != 0) {
				if (dismissOnClick) {
					// Dismisses before notifying, so the listener runs with the dialog already
					// dismissed.
					MerchantConfirmDialog.this.dismiss();
				}
				if (listener != null) {
					listener.onButtonClick(MerchantConfirmDialog.this, which);
				}
			}
		}
	};
}
