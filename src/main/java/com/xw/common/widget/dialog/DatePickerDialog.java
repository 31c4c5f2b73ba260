/*
 * Shows a bottom dialog with a date picker whose year, month and day come back as strings. On
 * confirm it reads the three strings and, only when autoConfirm is on, parses them into a Calendar
 * at midnight. A date the current time is not after gets a toast, the wheels are reset to today,
 * and the dialog stays open with no callback. In every other case onConfirm gets the strings and
 * the dialog dismisses. The cancel button and dialog cancellation both report onCancel, and the
 * min/max setters forward bounds to the picker.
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
import com.xw.base.view.CustomToast;
import com.xw.common.R;
import com.xw.common.widget.picker.DateTimePicker;

import java.util.Calendar;

/**
 * 日期选择器对话框
 */
public class DatePickerDialog extends Dialog {
	private DateTimePicker picker;
	private View contentView;
	private TextView cancelButton;
	private TextView confirmButton;

	/**
	 * Defaults to false, so the date check stays off until setAutoConfirm(true) is called.
	 */
	private boolean autoConfirm;
	/**
	 * Holds the strings last read on confirm, including ones the check then rejected.
	 */
	protected String year;

	protected String month;
	protected String day;

	private Context context;
	private Callback listener;

	/**
	 * 日期Dialog 构造函数
	 * 
	 * @param context
	 */
	public DatePickerDialog(Context context) {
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
		contentView = LayoutInflater.from(context).inflate(R.layout.xw_date_picker_dialog, null);
		cancelButton = (TextView) contentView.findViewById(R.id.xw_mTVCancel);
		confirmButton = (TextView) contentView.findViewById(R.id.xw_mTVConfirm);

		picker = (DateTimePicker) contentView.findViewById(R.id.xw_mPicker);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These strings must be decimal integers when autoConfirm is on, because
				// Integer.parseInt throws on anything else; padded values such as "03" parse fine.
				year = picker.getYear();
				month = picker.getMonth();
				day = picker.getDay();

				if (autoConfirm) {

					Calendar calendar = Calendar.getInstance();
					// Calendar months are zero-based, hence the minus one; only hour and minute
					// are zeroed, so seconds and milliseconds keep the current time's values.
					calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 0, 0);
					// Example: at 10:00 today, picking today gives today 00:00, the current time
					// is after it, and the date is accepted; picking tomorrow gives a time the
					// current time is not after, so it is rejected.
					if (!Calendar.getInstance().after(calendar)) {
						CustomToast.getInstance().showShort(context.getResources().getString(R.string.xw_employee_join_time_hint));
						Calendar c = Calendar.getInstance();
						setYear(c.get(Calendar.YEAR) + "");
						int month = c.get(Calendar.MONTH);
						// Example: Calendar.MONTH 2 is not above 8, so the month becomes "0" + 3 =
						// "03"; MONTH 10 becomes "11".
						setMonth(month > 8 ? (++month) + "" : ("0" + (++month)));
						setDay(c.get(Calendar.DAY_OF_MONTH) + "");
						// Returning here keeps the dialog open and skips onConfirm, so the user
						// must confirm again.
						return;
					}
				}
				if (listener != null) {
					listener.onConfirm(year, month, day);
				}
				// Logged only for dates that reached the callback step.
				Logger.info("year:" + year + " month:" + month + " day:" + day);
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
				// The cancel button's dismiss() does not reach this listener, so onCancel fires
				// once on either path.
				dismiss();
			}
		});
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.bottomDialogWindowAnim);
		this.setContentView(contentView);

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

	public void setYear(String year) {
		// Forwarded only when the picker exists; the picker decides which string formats it
		// accepts.
		if (picker != null) {
			picker.setYear(year);
		}
	}

	public void setMonth(String month) {
		if (picker != null) {
			picker.setMonth(month);
		}
	}

	public void setDay(String day) {
		if (picker != null) {
			picker.setDay(day);
		}
	}

	/**
	 * Bounds go straight to the picker without a null check, and setMaxYear, setMinMonth and
	 * setMinDay work the same way.
	 */
	public void setMinYear(int minyear) {
		picker.setMinYear(minyear);
	}

	public void setMaxYear(int maxyear) {
		picker.setMaxYear(maxyear);
	}

	/**
	 * 最小限制月份
	 * @param minmonth
	 */
	public void setMinMonth(int minmonth) {
		picker.setMinMonth(minmonth);
	}

	/**
	 * 最小限制天
	 * @param minday
	 */
	public void setMinDay(int minday) {
		picker.setMinDay(minday);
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
	 * 设置确定时是否要求所选日期早于当前时间，不满足时提示并重置为当前日期
	 * 
	 * @param flag
	 *            true：校验；false：不校验 .
	 */
	public void setAutoConfirm(boolean flag) {
		autoConfirm = flag;
	}

	/**
	 * 获取日期对象 .
	 * 
	 * @return {@link DateTimePicker}
	 */
	public DateTimePicker getPicker() {
		// Lets callers configure the date picker directly.
		return picker;
	}

	/**
	 * 日期选取事件回调类
	 */
	public interface Callback {

		/**
		 * 取消选择时，回调该接口
		 */
		public void onCancel();

		/**
		 * 确定选择时，回调该接口
		 * 
		 * @param year
		 *            年
		 * @param month
		 *            月
		 * @param day
		 *            日
		 */
		public void onConfirm(String year, String month, String day);
	}

}
