/*
 * Shows a bottom-anchored dialog around a two-column district picker, and initView presets that
 * picker to the city from the location manager. On confirm it reads the left and right values from
 * the picker, replaces any null with a placeholder District, and passes both to Callback. The
 * cancel button and dialog cancellation both report onCancel. setCurrentCity switches the picker's
 * city and, while autoConfirm is on, reports the new values at once in the same way, without
 * showing or dismissing the dialog.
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

import com.xw.base.component.district.District;
import com.xw.base.util.Logger;
import com.xw.common.R;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.AreaDistrictPicker;

/**
 * 二级地区选择控件对话框
 */
public class AreaDistrictPickerDialog extends Dialog {
	private AreaDistrictPicker picker;
	private View contentView;
	private TextView cancelButton;
	private TextView confirmButton;

	/**
	 * Starts true, so every setCurrentCity call fires onConfirm unless setAutoConfirm(false) is
	 * called first.
	 */
	private boolean autoConfirm = true;
	/**
	 * Holds the last value read by confirm or setCurrentCity; stays null until one of them runs,
	 * and the null fallbacks apply only when a listener is set.
	 */
	protected District leftDistrict;
	protected District rightDistrict;

	private Context context;
	private Callback listener;

	/**
	 * 二级地区选择器对话框 构造函数
	 * 
	 * @param context
	 */
	public AreaDistrictPickerDialog(Context context) {
		super(context, R.style.BizcategoryDialogTheme);
		this.context = context;

		// Runs after super() because it needs this dialog's window and calls setContentView on it.
		initView();
	}

	/**
	 * 设置事件回调对象
	 * 
	 * @param listener
	 */
	public void setListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Inflated with a null parent, so the layout root's size params are ignored; the window
		// attributes below decide width and height instead.
		contentView = LayoutInflater.from(context).inflate(R.layout.xw_area_district_picker_dialog, null);
		cancelButton = (TextView) contentView.findViewById(R.id.xw_mTVCancel);
		confirmButton = (TextView) contentView.findViewById(R.id.xw_mTVConfirm);
		picker = (AreaDistrictPicker) contentView.findViewById(R.id.xw_mPicker);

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
				// Values are read from the picker at click time, not tracked while the wheels
				// scroll.
				leftDistrict = picker.getLeftCurrentValue();
				rightDistrict = picker.getRightCurrentValue();
				if (listener != null) {
					// 用户未滚动第一级"地区"列表时，使用默认值
					if (leftDistrict == null) {
						leftDistrict = new District(0, "");
					}
					if (rightDistrict == null) {
						rightDistrict = new District(leftDistrict.getId(), "");
					}
					listener.onConfirm(leftDistrict, rightDistrict);
				}

				// The null checks are needed because with no listener the fallbacks above are
				// skipped, so either value can still be null here.
				Logger.info("leftCurrentValue:" + (leftDistrict != null ? leftDistrict.getName() : "null") + " rightCurrentVaule:" + (rightDistrict != null ? rightDistrict.getName() : "null"));
				dismiss();
			}
		});

		// 对话框被取消时，同样回调取消事件
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					// Cancelling the dialog, e.g. with the back key, also reports onCancel. The
					// cancel button's dismiss() does not come here, so each path reports it once.
					listener.onCancel();
				}
				AreaDistrictPickerDialog.this.dismiss();
			}
		});

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.bottomDialogWindowAnim);
		this.setContentView(contentView);

		// Full width, content height, pinned to the bottom: the dialog shows as a bottom sheet
		// using the window animation set above.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;

		window.setAttributes(lp);
		// Calls the picker directly rather than this.setCurrentCity, so no auto-confirm fires
		// while the constructor runs, before any listener could be set.
		picker.setCurrentCity(CommonManager.getInstance().getLocationManager().getCityId());
	}

	/**
	 * 设置"取消"文字颜色
	 * 
	 * @param colorId
	 */
	public void setCancelTextColor(int colorId) {
		// setTextColor takes a resolved color value, so colorId must be a color, not a resource
		// id.
		cancelButton.setTextColor(colorId);
	}

	/**
	 * 设置"确定"文字颜色
	 * 
	 * @param colorId
	 */
	public void setConfirmTextColor(int colorId) {
		confirmButton.setTextColor(colorId);
	}

	/**
	 * 当需要在选择地区的时候，实时切换城市列表时，调用该方法
	 * 
	 * @param cityId
	 */
	public void setCurrentCity(int cityId) {
		// The picker is switched first so that the values read below belong to the new city.
		picker.setCurrentCity(cityId);
		if (autoConfirm) {
			leftDistrict = picker.getLeftCurrentValue();
			rightDistrict = picker.getRightCurrentValue();
			if (listener != null) {
				// 用户未滚动第一级"地区"列表时，使用默认值
				if (leftDistrict == null) {
					leftDistrict = new District(0, "");
				}
				if (rightDistrict == null) {
					rightDistrict = new District(leftDistrict.getId(), "");
				}
				listener.onConfirm(leftDistrict, rightDistrict);
			}
		}
	}

	/**
	 * 根据参数设置是否在选择器中显示“不限”选项 .
	 * 
	 * @param flag
	 */
	public void setShowAllCity(boolean flag) {
		if (picker != null) {
			picker.setIfAllCity(flag);
		}
	}

	/**
	 * 根据参数设置是否在地区滚轮中显示“不限”选项 .
	 * 
	 * @param flag
	 */
	public void setShowAllArea(boolean flag) {
		if (picker != null) {
			picker.setIfAllArea(flag);
		}
	}

	/**
	 * 当调用{@link #setCurrentCity(int)}后，是否自动回调{@link Callback#onConfirm(District, District)}
	 * 
	 * @param flag
	 *            true：自动回调；false：不会回调 .
	 */
	public void setAutoConfirm(boolean flag) {
		autoConfirm = flag;
	}

	/**
	 * 获取地区选择器对象 .
	 * 
	 * @return {@link AreaDistrictPicker}
	 */
	public AreaDistrictPicker getPicker() {
		// Lets callers configure the picker beyond the setters this dialog offers.
		return picker;
	}

	/**
	 * 地区选取事件回调类
	 */
	public interface Callback {

		/**
		 * 取消选择时，回调该接口
		 * 
		 */
		public void onCancel();

		/**
		 * 确定选择时，回调该接口
		 * 
		 * @param leftDistrict
		 *            左边地区
		 * @param rightDistrict
		 *            右边地区
		 */
		public void onConfirm(District leftDistrict, District rightDistrict);
	}

}
