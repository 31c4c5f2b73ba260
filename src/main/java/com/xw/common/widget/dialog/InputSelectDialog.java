/*
 * A list dialog that lets the user either pick one ItemInfo row or type a custom value into an
 * edit row and commit it. setupView inflates a single layout and hooks up the list, the commit
 * button, the keyboard Done action and a text watcher. Row taps go to OnItemSelectListener and
 * typed values go to InputConfirmListener, and both paths dismiss the dialog. The two flags are
 * stored before setupView because the inner adapter, created there, reads them. Call setItems
 * before showWithSelection, which marks the matching row and then shows the dialog.
 */
package com.xw.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.MaxHeightListView;

import java.util.Iterator;
import java.util.List;

public class InputSelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener,TextView.OnEditorActionListener{
    protected Context context;
    protected View                                contentView;
    private   MutableItemAdapter<ItemInfo>        adapter;
    private   MaxHeightListView                   listView;
    private   OnItemSelectListener                itemSelectListener;
    private   InputSelectDialog.InputConfirmListener confirmListener;
    private   LinearLayout editLayout;
    private   EditText inputEdit;
    private TextView commitButton;
    /**
     * Read by InputItemAdapter's constructor to choose its row layout, so it must be assigned
     * before setupView builds the adapter.
     */
    private boolean singleLine;
    /**
     * Serves two purposes: in setupView it controls whether the edit row is visible, and in the
     * two-line row layout it decides whether the last row keeps its divider.
     */
    private boolean showLastLine;

    public InputSelectDialog(Context context, boolean showLastLine, boolean singleLine){
        this(context, AppResources.StyleResources.BizcategoryDialogTheme, showLastLine, singleLine);
    }

    public InputSelectDialog(Context context, int theme, boolean showLastLine, boolean singleLine) {
        super(context,theme);
        this.context = context;
        this.singleLine=singleLine;
        this.showLastLine=showLastLine;
        this.setupView(showLastLine);
    }

    private void setupView(boolean lineVisible) {
        this.contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutResources.xw_dlg_list_select_edit, null);
        this.listView = (MaxHeightListView) this.contentView.findViewById(AppResources.IdResources.xw_listview);
        // Passes the full display height in pixels as the list's maximum height.
        this.listView.setListViewMaxHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight());
        this.editLayout = (LinearLayout) this.contentView.findViewById(AppResources.IdResources.ll_edit);
        this.inputEdit = (EditText) this.contentView.findViewById(AppResources.IdResources.mTv);
        this.inputEdit.setFocusable(true);
        this.inputEdit.setFocusableInTouchMode(true);
        this.commitButton = (TextView) this.contentView.findViewById(AppResources.IdResources.tv_commit);
        this.commitButton.setOnClickListener(this);
        this.inputEdit.setOnEditorActionListener(this);
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the commit button visible only while the trimmed text is non-empty, so input
            // of only spaces hides it. Until the first edit, the button's visibility comes from
            // the layout.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    commitButton.setVisibility(View.INVISIBLE);
                }else {
                    commitButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // GONE rather than INVISIBLE, so the hidden edit row takes no space.
        if (lineVisible){
            editLayout.setVisibility(View.VISIBLE);
        }else {
            editLayout.setVisibility(View.GONE);
        }
        this.adapter = new InputSelectDialog.InputItemAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.setContentView(this.contentView);
    }

    /**
     * A null list is ignored and the previous items stay shown.
     */
    public void setItems(List<ItemInfo> items) {
        if (null != items && null != this.adapter) {
            this.adapter.setItems(items);
        }
    }

    public void setHint(String hintString){
        if (null != this.inputEdit){
            this.inputEdit.setHint(hintString);
        }
    }

    public void setMaxLength(int maxLength){
        if (null != this.inputEdit){
            this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Marks every item whose name equals the given item's name and clears all the others, so
     * duplicate names are all marked. With a null argument, only items with an empty name match.
     * Each item's name is dereferenced, so it must be non-null.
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
            ItemInfo e = (ItemInfo)this.adapter.getItem(position);
            if (null != this.itemSelectListener) {
                this.itemSelectListener.onItemSelected(this, position, id, e);
            }
        }
        dismiss();
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setOnConfirmListener(InputSelectDialog.InputConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // Confirms only when a listener is set and the trimmed text is non-empty, and passes the
        // trimmed value, for example " 12 " becomes "12". The field is cleared and the dialog
        // dismissed in every case, so the next show starts empty.
        if (v == commitButton) {
            if (confirmListener != null && !TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                confirmListener.onConfirm(this, inputEdit.getText().toString().trim());
            }
            inputEdit.setText("");
            dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean result=false;
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            if (confirmListener != null && !TextUtils.isEmpty(textView.getText().toString())) {
                confirmListener.onConfirm(this, textView.getText().toString());
            }
            textView.setText("");
            dismiss();
            result=true;
        }
        return result;
    }

    /**
     * An inner class, so it can read the dialog's singleLine and showLastLine when binding rows.
     */
    private class InputItemAdapter extends MutableItemAdapter<ItemInfo> {
        public InputItemAdapter(Context context) {
            super(context, null, singleLine? LayoutResources.xw_dlg_list_select_item_single_line: LayoutResources.xw_dlg_list_select_item);
        }

        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            // Single-line rows hide the divider only under the last row. With 3 items, positions 0
            // and 1 show it and position 2 hides it.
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
                // Two-line rows: the first row gets a top gap, the last row gets a bottom gap and
                // keeps its divider only when showLastLine is set, and middle rows show just the
                // divider. A single item is both first and last, so it shows no divider and no
                // gaps. Each branch sets every view explicitly, so a row never keeps the
                // visibility from what it showed before.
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
     * Receives the typed value: trimmed when it comes from the commit button, as typed when it
     * comes from the Done key.
     */
    public interface InputConfirmListener {
        void onConfirm(DialogInterface dialog, String name);
    }
}
