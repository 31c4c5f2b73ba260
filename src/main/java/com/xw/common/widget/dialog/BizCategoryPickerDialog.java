/*
 * Shows a bottom dialog with a two-level category picker, a first level and a second level. On
 * confirm it reads both current values from the picker at click time, passes them to Callback
 * unchanged, and dismisses. The cancel button reports onCancel and dismisses. No OnCancelListener
 * is installed, so closing through Dialog cancellation calls no Callback method. The show-all
 * setters and the data provider are forwarded to the picker.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.common.R;
import com.xw.common.widget.BizCategoryPicker;

/**
 * 分类实现类(选择从业方向)
 */
public class BizCategoryPickerDialog extends Dialog {
	private BizCategoryPicker picker;
	private View contentView;
	private TextView cancelButton;
	private TextView confirmButton;

	protected BizCategory superCategory;
	protected BizCategory subCategory;

	private Context context;
	private Callback listener;

	/**
	 * The listener is read when a button is clicked, so it may be set any time before the click.
	 */
	public void setListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * 分类Dialog 构造函数
	 * 
	 * @param context
	 */
	public BizCategoryPickerDialog(Context context) {
		super(context, R.style.BizcategoryDialogTheme);
		this.context = context;

		initView();
	}

	/**
	 * 显示
	 */
	public void show() {
		// Only delegates, so showing does no extra setup.
		super.show();
	}

	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.xw_bizcategorypicker_dialog, null);
		cancelButton = (TextView) contentView.findViewById(R.id.xw_bizcategory_dialog_cancel);
		confirmButton = (TextView) contentView.findViewById(R.id.xw_bizcategory_dialog_confirm);
		picker = (BizCategoryPicker) contentView.findViewById(R.id.xw_dialog_bizcategory_picker);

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
				// The values are passed on exactly as the picker returns them; no placeholder
				// replaces a null, so onConfirm can get null arguments.
				superCategory = null;
				subCategory = null;
				superCategory = picker.getSuperCurrentValue();
				subCategory = picker.getSubCurrentValue();
				if (listener != null) {
					listener.onConfirm(superCategory, subCategory);
				}
				// Dismisses whether or not a listener is set.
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
	 * 设置取消按钮字体颜色
	 * 
	 * @param colorId
	 */
	public void setCancelTextColor(int colorId) {
		// colorId must be a resolved color value, since setTextColor takes a color, not a resource
		// id.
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
	 * 是否显示一级分类： 不限
	 * 
	 * @param flag
	 *            true:显示 false：不显示
	 */
	public void setShowAllSuper(boolean flag) {
		// Forwarded to the picker, which decides whether the first-level wheel offers an unlimited
		// entry.
		if (picker != null) {
			picker.setIfAllSuperCategory(flag);
		}
	}

	/**
	 * 是否显示二级分类： 不限
	 * 
	 * @param flag
	 *            true:显示 false：不显示
	 */
	public void setShowAllSub(boolean flag) {
		if (picker != null) {
			picker.setIfAllSubCategory(flag);
		}
	}

	/**
	 * 设置数据接口对象
	 * 
	 * @param provider
	 * 
	 */
	public void setDataProvider(BizCategoryRepository provider) {
		// The picker reads its categories from this provider.
		if (picker != null) {
			picker.setDataProvider(provider);
		}
	}

	/**
	 * Only delegates to Dialog.dismiss.
	 */
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Lets callers configure the picker directly.
	 */
	public BizCategoryPicker getPicker() {
		return picker;
	}

	/**
	 * 分类选取事件回调类
	 */
	public interface Callback {

		/**
		 * 取消选择时，回调该接口
		 */
		public void onCancel();

		/**
		 * 确定选择时，回调该接口
		 * 
		 * @param superCurrentValue
		 *            大类名称
		 * @param subCurrentValue
		 *            小类名称
		 */
		public void onConfirm(BizCategory superCurrentValue, BizCategory subCurrentValue);
	}

}
