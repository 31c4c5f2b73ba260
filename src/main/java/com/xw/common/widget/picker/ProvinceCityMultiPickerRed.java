/*
 * Gives AreaDistrictMultiPicker red-styled list adapters for choosing regions. The left list shows
 * the upper-level districts, each with a count of its selected entries. The right list shows the
 * selectable items of the chosen district with a check mark. Each adapter's convert binds one row
 * from a SuperItem or SelectableItem. It reads selectedSuperIndex and topSuperItemAdded from the
 * enclosing picker to choose the row's text and colours.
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
 * Description: 地区多选/单选控件<br>
 */
public class ProvinceCityMultiPickerRed extends AreaDistrictMultiPicker {

    public ProvinceCityMultiPickerRed(Context context) {
        super(context);
    }

    public ProvinceCityMultiPickerRed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceCityMultiPickerRed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SuperItemAdapter getSuperItemAdapter() {
        // Builds the left adapter over the picker's superItems list.
        return new LeftItemAdapter(getContext(), superItems);
    }

    @Override
    protected ItemAdapter createItemAdapter(List<SelectableItem> items) {
        return new RightItemAdapter(getContext(), items);
    }

    /**
     * 地区列表左侧Adapter
     */
    protected class LeftItemAdapter extends SuperItemAdapter {

        public LeftItemAdapter(Context context, List<SuperItem> superItems) {
            super(context, superItems, AppResources.LayoutResources.xw_multi_select_two_line_left_item_red);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void convert(ViewHolder holder, SuperItem superItem) {
            // superItem.value must be a District; any other type makes the cast throw
            // ClassCastException.
            holder.setText(AppResources.IdResources.xw_mTVName, getDistrictName((District) superItem.value));
            // The count text is empty when the count is zero. INVISIBLE rather than GONE keeps the
            // count view's space in the layout.
            holder.setText(AppResources.IdResources.xw_mTVCount, superItem.selectedCount > 0 ? "" + superItem.selectedCount : "");

            TextView countView = holder.findView(AppResources.IdResources.xw_mTVCount);
            countView.setVisibility(superItem.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);

            TextView nameView = holder.findView(AppResources.IdResources.xw_mTVName);
            // A row is drawn plain, with a light background and grey text, only when it is neither
            // the selected row nor holds any selection. The selected row, and any row with
            // selections, gets a white background and red text.
            if (selectedSuperIndex != holder.getPosition() && superItem.selectedCount <= 0) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.color_fbfbfb));
                nameView.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_gray5));
            } else {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.xw_white));
                nameView.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_red));
            }
        }

    }

    /**
     * 地区列表右侧Adapter
     */
    protected class RightItemAdapter extends ItemAdapter {

        public RightItemAdapter(Context context,
                                List<SelectableItem> items) {
            super(context, items, AppResources.LayoutResources.xw_multi_select_two_line_right_item_red);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void convert(ViewHolder holder, SelectableItem item) {
            // When the added top item is the selected left row, every right row shows
            // getAllItemName() instead of its own name.
            if (selectedSuperIndex == 0 && topSuperItemAdded) {
                holder.setText(AppResources.IdResources.xw_mTVName, getAllItemName());
            }else{
                // Otherwise row 0 is labelled allLabel and the later rows show their District
                // name, so position 0 stands for the whole district.
                holder.setText(AppResources.IdResources.xw_mTVName, holder.getPosition() == 0 ? allLabel : getDistrictName((District) item.value));
            }
            TextView nameView = holder.findView(AppResources.IdResources.xw_mTVName);
            ImageView checkedView = holder.findView(AppResources.IdResources.xw_mIVChecked);

            // Selected items get a visible check mark and red text; the others hide the mark with
            // GONE and use grey text.
            if (item.selected) {
                checkedView.setVisibility(View.VISIBLE);
                nameView.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_red));
            } else {
                checkedView.setVisibility(View.GONE);
                nameView.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_gray5));
            }
        }

        @Override
        public void updateItems(List<SelectableItem> items) {
            // Replaces the list reference without copying, then asks the list to redraw.
            this.items = items;
            notifyDataSetChanged();
        }
    }

}
