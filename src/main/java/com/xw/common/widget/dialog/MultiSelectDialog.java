/*
 * Shows a multi-select list dialog over ItemInfo entries. setSelectedItems loads the rows into the
 * adapter. Tapping a row flips that entry's isSelected in place and redraws, and updateSelection
 * copies flags across by name from another list. Confirm collects the selected entries in adapter
 * order, passes them to the listener and dismisses, but only when a listener is set. The close
 * button just dismisses.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.common.R;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的多选对话框
 */
public class MultiSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private MaxHeightListView listView;
	private ItemAdapter adapter;
	private ImageView closeButton;
	private RelativeLayout confirmLayout;
	private TextView confirmButton;
	private OnMultiSelectListener listener;
	private View contentView;
	private Context context;

	public MultiSelectDialog(Context context) {
		// Uses SelectDialog as the default theme.
		this(context, R.style.SelectDialog);
	}

	public MultiSelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.xw_dlg_list_multi_select, null);
		listView = (MaxHeightListView) contentView.findViewById(R.id.xw_listview);
		// The initial list cap is the display height in pixels; setListMaxHeight replaces it with
		// a dp value converted to pixels.
		listView.setListViewMaxHeight(this.getWindow().getWindowManager().getDefaultDisplay().getHeight());
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
		confirmLayout = (RelativeLayout) contentView.findViewById(R.id.rl_confirm);
		confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
		confirmButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		this.setContentView(contentView);
		adapter = new ItemAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * 设置最大高度，单位：dp
	 * 
	 * @param listMaxHeight 最大高度，单位：dp
	 */
	public void setListMaxHeight(int listMaxHeight) {
		this.listView.setListViewMaxHeight(DisplayUtil.dpToPx(listMaxHeight));
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// With no listener the confirm click does nothing and the dialog stays open.
			if (listener != null) {
				List<ItemInfo> selectedList = new ArrayList<ItemInfo>();
				for (ItemInfo item : adapter.getItems()) {
					if (item.isSelected) {
						// Adds the adapter's own ItemInfo objects, not copies, in list order.
						selectedList.add(item);
					}
				}
				listener.onConfirm(selectedList);
				dismiss();
			}
		} else if (v == closeButton) {
			dismiss();
		}
	}

	/**
	 * 设置可选中的列表项
	 * 
	 * @param selectedList
	 */
	public void setSelectedItems(List<ItemInfo> selectedList) {
		// Replaces the adapter's whole item list; each entry's isSelected sets its starting
		// checkbox, and a null list is ignored.
		if (selectedList == null || adapter == null) {
			return;
		}
		adapter.setItems(selectedList);
	}

	/**
	 * 更新已选择的列表项
	 * 
	 * @param selectedList
	 */
	public void updateSelection(List<ItemInfo> selectedList) {
		if (adapter == null || selectedList == null) {
			return;
		}
		// Matches by name, so every local item with an equal name gets the flag; local items must
		// have a non-null name or equals throws.
		for (ItemInfo item : selectedList) {
			for (ItemInfo localItem : adapter.getItems()) {
				if (localItem.name.equals(item.name)) {
					localItem.isSelected = item.isSelected;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置选择列表项监听
	 * 
	 * @param listener
	 */
	public void setListener(OnMultiSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemInfo item = adapter.getItem(position);
		// Changes the ItemInfo in place, and the confirm click reads these flags.
		item.isSelected = !item.isSelected;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 选择事件回调
	 */
	public interface OnMultiSelectListener {
		void onConfirm(List<ItemInfo> selectedList);
	}

	/**
	 * 列表项适配器 </br> 子类可以经过添加代码来实现更复杂的视图
	 */
	class ItemAdapter extends MutableItemAdapter<ItemInfo> {

		public ItemAdapter(Context context) {
			super(context, null, R.layout.xw_dlg_multi_select_item);
		}

		@Override
		public void convert(ViewHolder holder, ItemInfo item) {
			TextView tv = holder.findView(R.id.mTv);
			CheckBox checkBox = holder.findView(R.id.mcb);
			tv.setText(item.name);
			checkBox.setChecked(item.isSelected);
			// Each branch sets both gap views because rows are recycled. Example: with 3 rows, row
			// 0 shows only the top gap, row 2 only the bottom gap, and row 1 neither; a single row
			// shows both.
			if (holder.getPosition() == 0) {
				View view = holder.findView(R.id.top_gap);
				view.setVisibility(View.VISIBLE);
				if (holder.getPosition() == this.getCount() - 1) {
					View bottomGap = holder.findView(R.id.bottom_gap);
					bottomGap.setVisibility(View.VISIBLE);
				} else {
					View bottomGap = holder.findView(R.id.bottom_gap);
					bottomGap.setVisibility(View.GONE);
				}
			} else if (holder.getPosition() == this.getCount() - 1) {
				View bottomGap = holder.findView(R.id.bottom_gap);
				bottomGap.setVisibility(View.VISIBLE);
				View topGap = holder.findView(R.id.top_gap);
				topGap.setVisibility(View.GONE);
			} else {
				View bottomGap = holder.findView(R.id.bottom_gap);
				bottomGap.setVisibility(View.GONE);
				View topGap = holder.findView(R.id.top_gap);
				topGap.setVisibility(View.GONE);
			}
		}
	}

}
