/*
 * Shows a full-window bottom dialog that hosts a multi-selection category picker fed by a
 * BizCategoryRepository. On confirm it takes the picker's selected list and, only when that list
 * is non-empty, passes it to Callback and dismisses. A null or empty selection shows a hint toast
 * and leaves the dialog open. The cancel button and dialog cancellation both report onCancel.
 * Callers set the data provider and any preselected items through the forwarding setters before
 * showing.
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

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.base.view.CustomToast;
import com.xw.common.R;
import com.xw.common.widget.picker.BizCategoryMultiPicker;

import java.util.List;

/**
 * 商户分类多项选择器实现类
 */
public class BizCategoryMultiPickerDialog extends Dialog {
	private BizCategoryMultiPicker picker;
	private View contentView;
	private TextView cancelButton;
	private TextView confirmButton;
	private TextView titleView;
	private View titleBar;

	/**
	 * Field initializers run before the constructor body, so this id is already set when initView
	 * inflates it.
	 */
	private int layoutId = R.layout.xw_biz_category_muilti_picker_dialog;

	private Context context;
	private Callback callback;

	public BizCategoryMultiPickerDialog(Context context, int theme) {
		super(context, R.style.BizcategoryDialogTheme);
		this.context = context;

		initView();
	}

	/**
	 * 设置事件回调
	 * 
	 * @param callback
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		titleBar = contentView.findViewById(R.id.xw_titlebar);
		cancelButton = (TextView) contentView.findViewById(R.id.xw_mTVCancel);
		confirmButton = (TextView) contentView.findViewById(R.id.xw_mTVConfirm);
		titleView = (TextView) contentView.findViewById(R.id.xw_mTVTitle);
		picker = (BizCategoryMultiPicker) contentView.findViewById(R.id.xw_mPicker);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCancel();
				}
				// dismiss() does not trigger the OnCancelListener below, so this click reports
				// onCancel only once.
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read from the picker only at click time; the dialog keeps no copy
				// between clicks.
				List<BizCategory> selectedItems = picker.getSelectedItems();
				// Example: a null or zero-size selection goes to the toast branch, so the user has
				// to pick at least one category or cancel.
				if (selectedItems != null && selectedItems.size() > 0) {
					if (callback != null) {
						callback.onConfirm(selectedItems);
					}
					dismiss();
				} else {
					CustomToast.getInstance().showShort(R.string.xw_category_select_hint);
				}
			}
		});

		// 对话框被取消时，同样回调取消事件
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onCancel();
				}
				BizCategoryMultiPickerDialog.this.dismiss();
			}
		});

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.bottomDialogWindowAnim);
		this.setContentView(contentView);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Both dimensions match the parent, so this dialog fills the window instead of wrapping
		// its content.
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;

		window.setAttributes(lp);
	}

	/**
	 * 设置数据接口对象
	 * 
	 * @param provider
	 */
	public void setDataProvider(BizCategoryRepository provider) {
		// The provider goes straight to the picker, which loads categories from it.
		if (picker != null) {
			picker.setDataProvider(provider);
		}
	}

	public void setSelectedItems(List<BizCategory> selectedItems) {
		// Passes the list straight to the picker; this method does not check picker for null,
		// unlike setDataProvider.
		picker.setSelectedItems(selectedItems);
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
		 * @param bizCategories
		 */
		public void onConfirm(List<BizCategory> bizCategories);
	}

}
