/*
 * Bottom-anchored selection sheet that lists ItemInfo entries and shows a check mark on the
 * selected one. The constructor inflates the layout, wires the list and the cancel button, and
 * makes the window full width at the bottom of the screen. Callers load entries with setItems and
 * open the sheet through setSelectedItem or its two aliases, which mark the entry whose name
 * matches and then show the dialog. Tapping a row reports that row's item to the
 * OnItemSelectListener and dismisses the dialog; the cancel button only dismisses.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.common.AppResources;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.MaxHeightListView;

import java.util.List;

/**
 * 属性: {@link #setItems}, {@link #setOnItemSelectListener}
 */
public class BottomSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MaxHeightListView listView;
    private TextView cancelButton;
    private TextView titleView;
    private LinearLayout titleLayout;
    protected Context context;
    private OnItemSelectListener itemSelectListener;

    protected View contentView;

    private MutableItemAdapter<ItemInfo> adapter;

    /**
     * Uses the shared bottom-sheet theme. showTitle and showCancel only switch the visibility of
     * the title row and the cancel button.
     */
    public BottomSelectDialog(Context context, boolean showTitle, boolean showCancel) {
        this(context, AppResources.StyleResources.BizcategoryDialogTheme, showTitle, showCancel);
    }

    public BottomSelectDialog(Context context, int themeResId, boolean showTitle, boolean showCancel) {
        super(context, themeResId);
        this.context = context;
        setupView(showTitle, showCancel);
    }

    private void setupView(boolean showTitle, boolean showCancel) {
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_dlg_bottom_select, null);
        titleLayout = (LinearLayout) contentView.findViewById(AppResources.IdResources.ll_title);
        titleView = (TextView) contentView.findViewById(AppResources.IdResources.tv_title);
        cancelButton = (TextView) contentView.findViewById(AppResources.IdResources.tv_cancel);

        listView = (MaxHeightListView) contentView.findViewById(AppResources.IdResources.xw_listview);
        // The adapter is created here and never replaced, so setItems and setSelectedItem always
        // work on this one instance.
        adapter = new SelectItemAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        cancelButton.setOnClickListener(this);

        if (showTitle) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // The animation and layout params are applied after the content view is set. The params
        // are written back with setAttributes so the window fills the width, wraps its height and
        // sits on the bottom edge.
        Window window = this.getWindow();
        window.setWindowAnimations(AppResources.StyleResources.bottomDialogWindowAnim);
        this.setContentView(contentView);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * maxHeight is given in dp and converted to pixels before it caps the list height.
     */
    public void setMaxHeight(int maxHeight) {
        listView.setListViewMaxHeight(DisplayUtil.dpToPx(maxHeight));
    }

    public void setItems(List<ItemInfo> items) {
        // A null list is ignored, and the previous items stay in place.
        if (items == null || adapter == null) {
            return;
        }
        adapter.setItems(items);
    }

    public void setSelectedItem(ItemInfo value) {
        if (value != null) {
            // Matching is by name via equals: every item whose name equals value.name is marked
            // and all others are cleared, so duplicate names are all marked. An item with a null
            // name makes equals throw.
            for (ItemInfo info : adapter.getItems()) {
                info.isSelected = info.name.equals(value.name);
            }
            adapter.notifyDataSetChanged();
        }
        // The dialog is shown even when value is null, and in that case the existing selection
        // flags stay unchanged.
        show();
    }

    public void showSelected(ItemInfo value) {
        setSelectedItem(value);
    }

    public void show(ItemInfo value) {
        setSelectedItem(value);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            ItemInfo selectedItem = adapter.getItem(position);
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(this, position, id, selectedItem);
            }
        }
        dismiss();
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        this.itemSelectListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            if (isShowing()) {
                dismiss();
            }
        }

    }


    /**
     * Renders each row from the xw_dlg_select_item layout, showing the name, the check mark when
     * isSelected is true, and a divider line.
     */
    private class SelectItemAdapter extends MutableItemAdapter<ItemInfo> {

        public SelectItemAdapter(Context context) {
            super(context, null, AppResources.LayoutResources.xw_dlg_select_item);
        }

        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            holder.setText(AppResources.IdResources.tv_content, item.name);
            if (item.isSelected) {
                holder.findView(AppResources.IdResources.iv_selected).setVisibility(View.VISIBLE);
            } else {
                holder.findView(AppResources.IdResources.iv_selected).setVisibility(View.GONE);
            }
            // Only the last row loses its divider. For example, with 4 items the row at position 3
            // hides item_line and rows 0 to 2 show it.
            if (holder.getPosition() == getCount() - 1) {
                holder.findView(AppResources.IdResources.item_line).setVisibility(View.GONE);
            } else {
                holder.findView(AppResources.IdResources.item_line).setVisibility(View.VISIBLE);
            }

        }

    }

}
