/*
 * Red-themed variant of the area multi-picker that replaces both list adapters with ones using red
 * layouts, while leaving the data loading of the parent class unchanged. A group row is drawn on
 * white with red text when it is open or has selections, and on light grey with grey text
 * otherwise. A child row shows a check icon and red text when selected.
 */
package com.xw.common.widget.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.AppResources;

import java.util.List;

/**
 * 场景选择器－多选
 */

public class AreaDistrictMultiPickerRed extends AreaDistrictMultiPicker {
	public AreaDistrictMultiPickerRed(Context context) {
		super(context);
	}

	public AreaDistrictMultiPickerRed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaDistrictMultiPickerRed(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected SuperItemAdapter getSuperItemAdapter() {
		// Passes the picker's own superItems list, so the adapter draws whatever groups reloadData
		// has built.
		return new RedParentAdapter(getContext(), superItems);
	}

	@Override
	protected ItemAdapter createItemAdapter(List<SelectableItem> items) {
		return new RedItemAdapter(getContext(), items);
	}

	protected class RedParentAdapter extends SuperItemAdapter {

		public RedParentAdapter(Context context, List<SuperItem> items) {
			super(context, items, AppResources.LayoutResources.xw_multi_select_two_line_left_item_red);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void convert(ViewHolder holder, SuperItem superItem) {
			holder.setText(AppResources.IdResources.xw_mTVName, getDistrictName(superItem.value));
			// The count is shown only when positive; INVISIBLE rather than GONE keeps its space,
			// so names stay aligned across rows.
			holder.setText(AppResources.IdResources.xw_mTVCount, superItem.selectedCount > 0 ? superItem.selectedCount + "" : "");
			holder.findView(AppResources.IdResources.xw_mTVCount).setVisibility(superItem.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
			TextView tvName = holder.findView(AppResources.IdResources.xw_mTVName);
			// Example: a closed group with 2 selections is still highlighted; a closed group with
			// 0 selections turns grey.
			if (selectedSuperIndex == holder.getPosition() || superItem.selectedCount > 0) {
				holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.xw_white));
				tvName.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_red));
			} else {
				holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.color_fbfbfb));
				tvName.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_gray5));
			}
		}
	}


	protected class RedItemAdapter extends ItemAdapter {
		public RedItemAdapter(Context context, List<SelectableItem> items) {
			super(context, items, AppResources.LayoutResources.xw_multi_select_two_line_right_item_red);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void convert(ViewHolder holder, SelectableItem selectableItem) {
			// When the first group is open and topSuperItemAdded is set, every row is labelled
			// with the "all" name. Otherwise the first row shows allLabel and the rest show their
			// district names.
			if(selectedSuperIndex == 0 && topSuperItemAdded){
				holder.setText(AppResources.IdResources.xw_mTVName, getAllItemName());
			}else
				holder.setText(AppResources.IdResources.xw_mTVName, holder.getPosition() == 0 ? allLabel : getDistrictName(selectableItem.value));

			TextView tvName = holder.findView(AppResources.IdResources.xw_mTVName);
			ImageView icCheck = holder.findView(AppResources.IdResources.xw_mIVChecked);
			// The item's selected flag alone decides the check icon and the text color.
			if (selectableItem.selected) {
				icCheck.setVisibility(View.VISIBLE);
				tvName.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_red));
			} else {
				icCheck.setVisibility(View.GONE);
				tvName.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_gray5));
			}
		}

		@Override
		public void updateItems(List<SelectableItem> items) {
			// Swaps the backing list instead of creating a new adapter, then redraws all rows.
			this.items = items;
			notifyDataSetChanged();
		}
	}
}
