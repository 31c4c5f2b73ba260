/*
 * Restyles the business category picker with red highlighting by replacing only its two adapters.
 * Data loading, the all-entry ids and the selection values stay those of BizCategoryMultiPicker.
 * RedGroupAdapter builds the left column and RedItemAdapter the right, both on the red layout
 * variants.
 */
package com.xw.common.widget.picker;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.common.AppResources.ColorResources;
import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;

import java.util.List;

public class BizCategoryMultiPickerRed extends BizCategoryMultiPicker{
    public BizCategoryMultiPickerRed(Context context) {
        super(context);
    }

    public BizCategoryMultiPickerRed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizCategoryMultiPickerRed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected MultiSelectPicker<BizCategory>.SuperItemAdapter getSuperItemAdapter() {
        return new RedGroupAdapter(getContext(), superItems);
    }

    @Override
    protected MultiSelectPicker<BizCategory>.ItemAdapter createItemAdapter(List items) {
        return new RedItemAdapter(getContext(), items);
    }

    protected class RedItemAdapter extends MultiSelectPicker<BizCategory>.ItemAdapter {
        public RedItemAdapter(Context context,
                              List<MultiSelectPicker<BizCategory>.SelectableItem> items) {
            super(context, items, LayoutResources.xw_multi_select_two_line_right_item_red);
        }

        @TargetApi(23)
        @Override
        public void convert(ViewHolder holder, MultiSelectPicker<BizCategory>.SelectableItem item) {
            // When the all group is shown with topSuperItemAdded, every row takes getAllItemName.
            if (selectedSuperIndex == 0 && topSuperItemAdded) {
                holder.setText(IdResources.xw_mTVName,getAllItemName());
            } else {
                // Row 0 always shows allLabel, with no showAllLabel check, so each group's first
                // child is labelled as its all entry; other rows show the category name.
                holder.setText(IdResources.xw_mTVName,holder.getPosition() == 0 ? allLabel : getName(item.value));
            }
            TextView mTVName = holder.findView(IdResources.xw_mTVName);
            ImageView mIVChecked = holder.findView(IdResources.xw_mIVChecked);
            // Selection is shown by the check icon and red text rather than by a background
            // change, and unselected rows get gray5 text.
            if (item.selected) {
                mIVChecked.setVisibility(View.VISIBLE);
                mTVName.setTextColor(context.getResources().getColor(ColorResources.xw_color_red));
            } else {
                mIVChecked.setVisibility(View.GONE);
                mTVName.setTextColor(context.getResources().getColor(ColorResources.xw_color_gray5));
            }

        }

        @Override
        public void updateItems(List<MultiSelectPicker<BizCategory>.SelectableItem> items) {
            // Swaps in the list of the group now shown and redraws it.
            this.items = items;
            notifyDataSetChanged();
        }

    }

    protected class RedGroupAdapter extends MultiSelectPicker<BizCategory>.SuperItemAdapter {

        public RedGroupAdapter(Context context,
                               List<MultiSelectPicker<BizCategory>.SuperItem> groups) {
            super(context, groups, LayoutResources.xw_multi_select_two_line_left_item_red);
        }

        @TargetApi(23)
        @Override
        public void convert(ViewHolder holder, MultiSelectPicker<BizCategory>.SuperItem group) {
            holder.setText(IdResources.xw_mTVName,getName(group.value));
            // The count appears only when above zero, and INVISIBLE keeps its space so the name
            // does not shift.
            holder.setText(IdResources.xw_mTVCount,group.selectedCount > 0 ? "" + group.selectedCount : "");
            ((TextView)holder.findView(IdResources.xw_mTVCount)).setVisibility(group.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
            TextView mTVName = holder.findView(IdResources.xw_mTVName);
            // A group is drawn white with red text when it is the current one or holds any
            // selected entry, so groups with a selection stay marked while another group is open.
            if (selectedSuperIndex == holder.getPosition() || group.selectedCount > 0) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(ColorResources.xw_white));
                mTVName.setTextColor(context.getResources().getColor(ColorResources.xw_color_red));
            } else {
                // Any other group falls back to the fbfbfb background with gray5 text.
                holder.getItemView().setBackgroundColor(context.getResources().getColor(ColorResources.color_fbfbfb));
                mTVName.setTextColor(context.getResources().getColor(ColorResources.xw_color_gray5));
            }
        }

    }
}
