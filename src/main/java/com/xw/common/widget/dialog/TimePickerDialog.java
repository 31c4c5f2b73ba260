/*
 * Shows a bottom dialog with an hour and minute picker whose values come back as strings. On
 * confirm it reads both values at click time, passes them to Callback, logs them and dismisses.
 * The cancel button and dialog cancellation both report onCancel. The remaining setters forward
 * preselection, the hour limit, minute cycling and the minute gap to the picker.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.widget.picker.TimePicker;

/**
 * 时间选择器对话框
 *
 */
public class TimePickerDialog extends Dialog {
	private TimePicker picker;
	private View contentView;
	private TextView cancelButton;
	private TextView confirmButton;

	/**
	 * Holds the last values read on confirm; null until the first confirm.
	 */
	protected String hour;
	protected String minute;	

	private Context context;
	private Callback listener;
	
	/**
	 * 时间Dialog 构造函数
	 *
	 * @param context
	 */
	public TimePickerDialog(Context context) {
		super(context, R.style.BizcategoryDialogTheme);
		this.context = context;

		initView();
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * 显示
	 */
	public void show() {
		super.show();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.xw_time_picker_dialog, null);
		cancelButton = (TextView) contentView.findViewById(R.id.xw_mTVCancel);
		confirmButton = (TextView) contentView.findViewById(R.id.xw_mTVConfirm);

		picker = (TimePicker) contentView.findViewById(R.id.xw_mPicker);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss() does not fire the OnCancelListener, so a cancel-button click reports
				// onCancel once. Back-key cancels report it from the listener below.
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No check is made here, so whatever strings the picker returns reach onConfirm.
				hour = picker.getHour();
				minute = picker.getMinute();

				if (listener != null) {
					listener.onConfirm(hour, minute);
				}
				Logger.info("hours:" + hour + " minutes:" + minute);
				dismiss();
			}
		});
		// 如果dialog被cancel，则会回调listener.如：DialogInterface.OnCancelListener
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel();
				}
				// Closes the dialog after reporting the cancel.
				dismiss();
			}	
		});
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.bottomDialogWindowAnim);
		this.setContentView(contentView);

		// Full width, content height, pinned to the bottom so the picker shows as a bottom sheet.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;

		window.setAttributes(lp);
	}
	/**
	 * 销毁
	 */
	public void dismiss() {
		super.dismiss();
	}
	
	public void setHour(String hour) {
		// Preselects the hour wheel only when the picker exists; setMinute does the same for
		// minutes.
		if (picker != null) {
			picker.selectHour(hour);
		}
	}

	public void setMinute(String minute) {
		if (picker != null) {
			picker.selectMinute(minute);
		}
	}
	public void setMaxHour(int maxHour) {
		// Forwarded without a null check; the picker applies the limit to its hour wheel.
		picker.setMaxHour(maxHour);
	}
	
	/**
	 * 设置分钟滚轮是否循环
	 * @param flag
	 */
	public void setMinuteCyclic(boolean flag) {
		picker.setMinuteCyclic(flag);
	}

	/**
	 * 设置取消按钮字体颜色
	 * 
	 * @param colorId
	 */
	public void setCancelTextColor(int colorId) {
		cancelButton.setTextColor(colorId);
	}

	/**
	 * 设置确定按钮字体颜色
	 * 
	 * @param colorId
	 */
	public void setConfirmTextColor(int colorId) {
		confirmButton.setTextColor(colorId);
	}
	
	
	/**
	 * 当调用时候，则设置滚轮上一行与之相隔gap
	 * @param gap
	 */
	public void setMinuteGap(int gap){
		// Forwarded to the picker's setMinutGap, which decides the minute step.
		picker.setMinutGap(gap);
	}
	
	/**
	 * 时间选取事件回调类
	 */
	public interface Callback {

		/**
		 * 取消选择时，回调该接口
		 */
		public void onCancel();

			
		/**
		 * 确定选择时，回调该接口
		 * 
		 * @param hours 时
		 * @param minutes 分
		 */
		public void onConfirm(String hours, String minutes);
	}
}
