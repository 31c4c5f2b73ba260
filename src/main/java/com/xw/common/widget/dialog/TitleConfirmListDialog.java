/*
 * A list-selection dialog with a title bar holding a title, subtitle and close icon, and a confirm
 * bar that can be hidden. Tapping a row stores it as selectedItem, reports it to
 * OnItemSelectListener and re-marks the list. When the confirm bar is GONE, the tap also
 * dismisses; otherwise the choice waits for the confirm button. Confirm and close both dismiss
 * first and then notify confirmListener, if one is set, with the stored item or a cancel.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.AppResources;
import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.MaxHeightListView;

import java.util.Iterator;
import java.util.List;

public class TitleConfirmListDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    protected Context context;
    protected View                                contentView;
    private   MutableItemAdapter<ItemInfo>        adapter;
    private   MaxHeightListView                   listView;
    private   RelativeLayout                      titleLayout;
    private   TextView                            titleView;
    private   TextView                            subTitleView;
    private   ImageView                           closeButton;
    private   RelativeLayout                      confirmLayout;
    private   TextView                            confirmButton;
    private   OnItemSelectListener                itemSelectListener;
    private   DialogCallback                      confirmListener;
    /**
     * Set only by row taps, not by showWithSelection or setSelectedItem. A confirm without any tap
     * passes the last tapped item, or null if there was none.
     */
    private   ItemInfo                            selectedItem;
    /**
     * Read by TitleItemAdapter's constructor to pick the row layout, so it must be set before
     * setupView.
     */
    private   boolean                             singleLine;

    public TitleConfirmListDialog(Context context,boolean singleLine){
        this(context, AppResources.StyleResources.BizcategoryDialogTheme, singleLine);
    }

    public TitleConfirmListDialog(Context context, int theme,boolean singleLine) {
        super(context,theme);
        this.context = context;
        this.singleLine=singleLine;
        this.setupView();
    }

    private void setupView() {
        this.contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutResources.xw_dlg_list_select_title_confirm, null);
        this.listView = (MaxHeightListView) this.contentView.findViewById(AppResources.IdResources.xw_listview);
        // Uses the full display height in pixels as the list's maximum height.
        this.listView.setListViewMaxHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight());
        this.titleLayout = (RelativeLayout) this.contentView.findViewById(AppResources.IdResources.rl_title);
        this.titleView = (TextView) this.contentView.findViewById(AppResources.IdResources.tv_title);
        this.subTitleView = (TextView) this.contentView.findViewById(AppResources.IdResources.tv_subTitle);
        this.closeButton= (ImageView) this.contentView.findViewById(AppResources.IdResources.iv_close);
        this.confirmLayout = (RelativeLayout) this.contentView.findViewById(AppResources.IdResources.rl_confirm);
        this.confirmButton = (TextView) this.contentView.findViewById(AppResources.IdResources.tv_confirm);
        this.adapter = new TitleConfirmListDialog.TitleItemAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.setContentView(this.contentView);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view rather than the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (null != this.titleView) {
            this.titleView.setText(title);
        }
    }

    /**
     * The title flag hides the whole title row, including the close icon; the subtitle flag
     * toggles only the subtitle text inside it.
     */
    public void setTitleAndSubTitleVisible(boolean isTitleVisible,boolean isSubTitleVisible) {
        if (isTitleVisible) {
            this.titleLayout.setVisibility(View.VISIBLE);
        }else {
            this.titleLayout.setVisibility(View.GONE);
        }
        if (isSubTitleVisible) {
            this.subTitleView.setVisibility(View.VISIBLE);
        }else {
            this.subTitleView.setVisibility(View.GONE);
        }
    }

    public void setCloseVisible(boolean isClose){
        if (isClose){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * This visibility also sets the tap behaviour in onItemClick: GONE makes a row tap close the
     * dialog at once.
     */
    public void setConfirmVisible(boolean isConfirm) {
        if (isConfirm) {
            this.confirmLayout.setVisibility(View.VISIBLE);
        }else {
            this.confirmLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setItems(List<ItemInfo> items) {
        if (null != items && null != this.adapter) {
            this.adapter.setItems(items);
        }
    }

    /**
     * Marks the matching row, then shows; it does not change selectedItem.
     */
    public void showWithSelection(ItemInfo item) {
        this.setSelectedItem(item);
        this.show();
    }

    /**
     * Marks every item whose name equals the given item's name and clears the rest, then redraws.
     * Names must be non-null because each one is dereferenced.
     */
    public void setSelectedItem(ItemInfo item){
        Iterator iterator = this.adapter.getItems().iterator();

        while (iterator.hasNext()) {
            ItemInfo each = (ItemInfo) iterator.next();
            each.isSelected = each.name.equals(null != item ? item.name : "null");
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != this.adapter) {
            ItemInfo e = (ItemInfo) this.adapter.getItem(position);
            // Stored so the confirm button can report it later. The listener is called before the
            // list is re-marked.
            selectedItem=e;
            if (null != this.itemSelectListener) {
                this.itemSelectListener.onItemSelected(this, position, id, e);
            }
            setSelectedItem(e);
        }

        // Only a GONE confirm bar dismisses on tap; a VISIBLE or INVISIBLE bar keeps the dialog
        // open for the confirm button.
        if (confirmLayout.getVisibility()==View.GONE) {
            dismiss();
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before calling the listener, so callbacks run on an already-closed
        // dialog.
        if (v == confirmButton) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(this,selectedItem);
            }
        }else if (v == closeButton){
            dismiss();
            if (confirmListener != null) {
                confirmListener.onCancel(this);
            }
        }
    }

    /**
     * Two-line mode uses its own item layout, which has no gap views, so both modes only toggle
     * the selection mark and the divider.
     */
    private class TitleItemAdapter extends MutableItemAdapter<ItemInfo> {
        public TitleItemAdapter(Context context) {
            super(context, null, singleLine? LayoutResources.xw_dlg_list_select_item_single_line: LayoutResources.xw_dlg_list_select_title_confirm_item);
        }

        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            if(singleLine){
                holder.setText(AppResources.IdResources.tv_content,item.name);
                if (item.isSelected) {
                    holder.findView(AppResources.IdResources.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(AppResources.IdResources.iv_selected).setVisibility(View.GONE);
                }
                // The divider is hidden only under the last row; with 3 items, rows 0 and 1 show
                // it.
                if(holder.getPosition()==getCount()-1){
                    holder.findView(IdResources.item_line).setVisibility(View.GONE);
                }else{
                    holder.findView(IdResources.item_line).setVisibility(View.VISIBLE);
                }
            }else {
                holder.setText(AppResources.IdResources.tv_title, item.name);
                holder.setText(AppResources.IdResources.tv_content, item.message);
                if (item.isSelected) {
                    holder.findView(AppResources.IdResources.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(AppResources.IdResources.iv_selected).setVisibility(View.GONE);
                }
                // The same last-row rule as single-line mode, applied to the two-line
                // title-confirm item layout.
                if(holder.getPosition()==getCount()-1){
                    holder.findView(IdResources.item_line).setVisibility(View.GONE);
                }else{
                    holder.findView(IdResources.item_line).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
