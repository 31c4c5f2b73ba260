/*
 * A list dialog that lets the user either pick one ItemInfo row or enter a minimum and maximum and
 * commit them as a range. setupView inflates a layout with two numeric fields, gives both the same
 * input rules, and watches both so the commit button appears only when both hold text. Row taps go
 * to OnItemSelectListener and dismiss the dialog. Commits go through RangeConfirmListener, which
 * must accept the pair in validate before onConfirm runs and the dialog closes. The flags are
 * stored before setupView because the inner adapter reads them while it is built there.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.AppResources;
import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.MaxHeightListView;

import java.util.Iterator;
import java.util.List;

public class RangeSelectDialog extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    protected Context context;
    protected View                                contentView;
    private   MutableItemAdapter<ItemInfo>        adapter;
    private   MaxHeightListView                   listView;
    private   OnItemSelectListener                itemSelectListener;
    private   RangeConfirmListener                confirmListener;
    private   LinearLayout                        editLayout;
    private   EditText                            minEdit;
    private   EditText                            maxEdit;
    private   TextView                            commitButton;
    /**
     * Read by RangeItemAdapter's constructor, so it must be set before setupView.
     */
    private   boolean                             singleLine;
    /**
     * Controls the range edit row's visibility and, in two-line rows, whether the last row keeps
     * its divider.
     */
    private   boolean                             showLastLine;

    public RangeSelectDialog(Context context, boolean showLastLine, boolean singleLine){
        this(context, AppResources.StyleResources.BizcategoryDialogTheme, showLastLine, singleLine);
    }

    public RangeSelectDialog(Context context, int theme,boolean showLastLine, boolean singleLine) {
        super(context,theme);
        this.context = context;
        this.singleLine=singleLine;
        this.showLastLine=showLastLine;
        this.setupView(showLastLine);
    }

    private void setupView(boolean lineVisible) {
        this.contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutResources.xw_dlg_list_select_double_edit, null);
        this.listView = (MaxHeightListView) this.contentView.findViewById(AppResources.IdResources.xw_listview);
        // Uses the full display height in pixels as the list's maximum height.
        this.listView.setListViewMaxHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight());
        this.editLayout = (LinearLayout) this.contentView.findViewById(AppResources.IdResources.ll_edit);
        this.minEdit = (EditText) this.contentView.findViewById(AppResources.IdResources.mTvMin);
        this.maxEdit = (EditText) this.contentView.findViewById(AppResources.IdResources.mTvMax);
        this.minEdit.setFocusable(true);
        this.minEdit.setFocusableInTouchMode(true);
        // Both fields get the same decimal keyboard and the same pair of filters, so the minimum
        // and maximum accept the same format.
        this.minEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.minEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),new DecimalInputFilter(6, 2)});
        this.maxEdit.setFocusable(true);
        this.maxEdit.setFocusableInTouchMode(true);
        this.maxEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        this.maxEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9),new DecimalInputFilter(6,2)});
        this.commitButton = (TextView) this.contentView.findViewById(AppResources.IdResources.tv_commit);
        this.commitButton.setOnClickListener(this);
        // Each watcher checks its own field and the other one, so typing order does not matter.
        // For example, min "5" with an empty max hides the button; typing "10" into max then shows
        // it. Text of only spaces counts as empty.
        this.minEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(maxEdit.getText().toString().trim())) {
                    commitButton.setVisibility(View.VISIBLE);
                } else {
                    commitButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Mirror of the minimum-field watcher; both are needed because either field can be the
        // last one filled.
        this.maxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(minEdit.getText().toString().trim())) {
                    commitButton.setVisibility(View.VISIBLE);
                } else {
                    commitButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // GONE removes the range row from the layout entirely.
        if (lineVisible) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
        this.adapter = new RangeSelectDialog.RangeItemAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.setContentView(this.contentView);
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setItems(List<ItemInfo> items) {
        if (null != items && null != this.adapter) {
            this.adapter.setItems(items);
        }
    }

    public void setMinHint(String hintString) {
        if (null != this.minEdit) {
            this.minEdit.setHint(hintString);
        }
    }

    public void setMaxHint(String hintString) {
        if (null != this.maxEdit) {
            this.maxEdit.setHint(hintString);
        }
    }

    /**
     * Marks every item whose name matches the given item's name and clears the rest; a null
     * argument matches only empty names. Item names must be non-null because each one is
     * dereferenced.
     */
    public void showWithSelection(ItemInfo item) {
        Iterator iterator = this.adapter.getItems().iterator();

        while (iterator.hasNext()) {
            ItemInfo each = (ItemInfo) iterator.next();
            each.isSelected = each.name.equals(null != item ? item.name : "");
        }

        this.adapter.notifyDataSetChanged();
        this.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != this.adapter) {
            ItemInfo e = (ItemInfo) this.adapter.getItem(position);
            if (null != this.itemSelectListener) {
                this.itemSelectListener.onItemSelected(this, position, id, e);
            }
        }
        dismiss();
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setOnConfirmListener(RangeSelectDialog.RangeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // With a listener, both trimmed values go to validate first. Only when it returns true are
        // they passed to onConfirm, the fields cleared and the dialog dismissed, so a rejected
        // pair stays on screen to be corrected. Without a listener, the fields are cleared and the
        // dialog closed without reporting anything. Example: " 5" and "10 " reach both methods as
        // "5" and "10".
        if (v == commitButton) {
            if (confirmListener != null) {
                if (confirmListener.validate(this, minEdit.getText().toString().trim(), maxEdit.getText().toString().trim())) {
                    confirmListener.onConfirm(this, minEdit.getText().toString().trim(), maxEdit.getText().toString().trim());
                    minEdit.setText("");
                    maxEdit.setText("");
                    dismiss();
                }
            } else {
                minEdit.setText("");
                maxEdit.setText("");
                dismiss();
            }
        }
    }

    /**
     * Binds rows from the dialog's singleLine and showLastLine flags.
     */
    private class RangeItemAdapter extends MutableItemAdapter<ItemInfo> {
        public RangeItemAdapter(Context context) {
            super(context, null, singleLine? LayoutResources.xw_dlg_list_select_item_single_line: LayoutResources.xw_dlg_list_select_item);
        }

        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            // Single-line rows hide the divider only under the last position; with 2 items, row 0
            // shows it and row 1 hides it.
            if(singleLine){
                holder.setText(IdResources.tv_content,item.name);
                if (item.isSelected) {
                    holder.findView(IdResources.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(IdResources.iv_selected).setVisibility(View.GONE);
                }
                if(holder.getPosition()==getCount()-1){
                    holder.findView(IdResources.item_line).setVisibility(View.GONE);
                }else{
                    holder.findView(IdResources.item_line).setVisibility(View.VISIBLE);
                }
            }else {
                holder.setText(IdResources.tv_title, item.name);
                holder.setText(IdResources.tv_content, item.message);
                if (item.isSelected) {
                    holder.findView(IdResources.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(IdResources.iv_selected).setVisibility(View.GONE);
                }
                // Two-line rows: the first row gets a top gap unless it is also the last, the last
                // row gets a bottom gap and keeps its divider only when showLastLine is set, and
                // middle rows show only the divider. With 3 items, row 0 has divider and top gap,
                // row 1 has divider, row 2 has bottom gap. Every branch sets every view, so the
                // result does not depend on the row's earlier state.
                if (holder.getPosition() == 0) {
                    if (holder.getPosition() == getCount() - 1) {
                        holder.findView(IdResources.item_line).setVisibility(View.GONE);
                        holder.findView(IdResources.top_gap).setVisibility(View.GONE);
                    } else {
                        holder.findView(IdResources.item_line).setVisibility(View.VISIBLE);
                        holder.findView(IdResources.top_gap).setVisibility(View.VISIBLE);
                    }
                    holder.findView(IdResources.bottom_gap).setVisibility(View.GONE);
                } else if (holder.getPosition() == getCount() - 1) {
                    holder.findView(IdResources.item_line).setVisibility(showLastLine ? View.VISIBLE : View.GONE);
                    holder.findView(IdResources.top_gap).setVisibility(View.GONE);
                    holder.findView(IdResources.bottom_gap).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(IdResources.item_line).setVisibility(View.VISIBLE);
                    holder.findView(IdResources.top_gap).setVisibility(View.GONE);
                    holder.findView(IdResources.bottom_gap).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * validate is always called before onConfirm with the same trimmed strings; returning false
     * keeps the dialog open and skips onConfirm.
     */
    public interface RangeConfirmListener {
        boolean validate(DialogInterface dialog, String min, String max);
        void onConfirm(DialogInterface dialog, String min, String max);
    }
}
