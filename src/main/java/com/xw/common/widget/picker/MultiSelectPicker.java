/*
 * Builds a two-column multi-select view with a fixed limit of 10. The left ListView lists parent
 * items and the right ListView lists the children of the parent at selectedSuperIndex, with row 0
 * of each child list being a synthetic "all" entry. reloadData fills superItems; setupAdapters
 * then builds parent 0's children and shows them. The right-list click listener keeps the selected
 * flags, each parent's selectedCount and the shared selectedItems list in step. Selections under
 * different parents combine freely. itemMap indexes every registered item by getItemId so
 * setSelectedItems can rebuild a selection from plain values.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.AppResources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 两级多选框，最多选10个。
 */
public abstract class MultiSelectPicker<T> extends RelativeLayout {

    /**
     * Keyed by getItemId and filled by addSuperItem and addItem. A later put with an equal id
     * replaces the earlier entry.
     */
    protected Map<Integer, SelectableItem> itemMap = new HashMap<Integer, MultiSelectPicker<T>.SelectableItem>();

    /**
     * 存储所有的上级Item
     */
    protected List<SuperItem> superItems;

    /**
     * 选中的上级Item的索引
     */
    protected int selectedSuperIndex = 0;

    /**
     * 选中的Item
     */
    protected List<SelectableItem> selectedItems = new ArrayList<SelectableItem>();

    protected ListView leftList;

    protected ListView rightList;

    protected SuperItemAdapter superItemAdapter;

    protected ItemAdapter itemAdapter;

    protected String allLabel;

    /**
     * Defaults to false here, so parent 0 shows its own children with normal labels unless a
     * subclass enables it.
     */
    protected boolean topSuperItemAdded = false;

    /**
     * The limit toast text is maxSelectHint + "10" + unitText.
     */
    private String maxSelectHint;

    private String unitText;

    public MultiSelectPicker(Context context) {
        super(context);
        // Every constructor ends in init, so reloadData runs inside the superclass constructor,
        // before subclass field initializers.
        init();
    }

    public MultiSelectPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiSelectPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置顶层是否添加了一个全部的节点，如果为true，选中第0个上级Item时右边列表显示getAllItemName()。
     */
    protected void setIsTopSuperItemAdded(boolean isTopSuperItemAdded){
        topSuperItemAdded = isTopSuperItemAdded;
    }

    /**
     * 初始化视图、加载数据并设置列表的点击事件。
     */
    private void init() {
        // Strings and views must exist before setupAdapters, and the listeners are attached after
        // the adapters they refer to.
        maxSelectHint = getContext().getString(AppResources.StringRes.xw_max_select);
        unitText = getContext().getString(AppResources.StringRes.xw_one);
        View view = View.inflate(getContext(), AppResources.LayoutResources.xw_multi_select_two_line, this);
        allLabel = getContext().getString(AppResources.StringRes.xw_all);
        leftList = (ListView) view.findViewById(AppResources.IdResources.xw_mLVLeft);
        rightList = (ListView) view.findViewById(AppResources.IdResources.xw_mLVRight);
        setupAdapters();
        leftList.setOnItemClickListener(onSuperItemClick);
        rightList.setOnItemClickListener(onSubItemClick);
    }

    /**
     * Returns a new list in selection order, mapped through getItemValue. It is empty when nothing
     * is selected.
     */
    public List<T> getSelectedItems() {
        List<T> result = new ArrayList<T>();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (SelectableItem selectableItem : selectedItems) {
                result.add(getItemValue(selectableItem));
            }
        }
        return result;
    }

    /**
     * 设置选中的元素
     */
    public void setSelectedItems(List<T> selectedItemList) {

        // Replaces the whole selection, because counts and flags are reset before the size check.
        // A list longer than 10 leaves nothing selected, shows the hint and redraws the lists. A
        // null list just clears the selection and redraws.
        for (int i = 0; i < superItems.size(); i++) {
            SuperItem _superItem = superItems.get(i);
            _superItem.selectedCount = 0;
        }

        for (int i = 0; i < selectedItems.size(); i++) {
            SelectableItem selectedItem = selectedItems.get(i);
            selectedItem.selected = false;
        }

        selectedItems.clear();

        if (selectedItemList != null && selectedItemList.size() > 10) {
            CustomToast.getInstance().showShort(maxSelectHint + "10" + unitText);
            superItemAdapter.notifyDataSetChanged();
            itemAdapter.notifyDataSetChanged();
        } else {
            if (selectedItemList != null) {
                for (int i = 0; i < selectedItemList.size(); i++) {
                    T t = selectedItemList.get(i);
                    // The id is used as is, with no remapping of 0.
                    int id = getItemId(t);

                    SelectableItem superOrNormalsuperItem = itemMap.get(id);
                    // An id registered as a SuperItem selects the whole parent: its count rises
                    // and its all entry is marked.
                    if (superOrNormalsuperItem != null && superOrNormalsuperItem instanceof SuperItem) {
                        SuperItem superItem = (SuperItem) superOrNormalsuperItem;

                        // 是上层的
                        superItem.selectedCount += 1;

                        if (superItem.children == null) {
                            loadChildren(superItem);
                        }

                        // 选择全部选中
                        int tempIndex = id * 100;
                        // The all entry is looked up at id*100, for example parent 12 at 1200.
                        // createAllItem's value must map to that key, and loadChildren above must
                        // register it first.
                        SelectableItem selectableItem = itemMap.get(tempIndex);
                        selectableItem.selected = true;
                        selectedItems.add(selectableItem);

                    } else if (superOrNormalsuperItem == null || (superOrNormalsuperItem instanceof SelectableItem)) {
                        // 是普通的

                        superOrNormalsuperItem = itemMap.get(id / 100);
                        // An ordinary id finds its parent by integer division, for example 1203 →
                        // 12. The children are loaded first so the child is in itemMap before it
                        // is looked up.
                        if (superOrNormalsuperItem != null && superOrNormalsuperItem instanceof SuperItem) {
                            SuperItem superItem = (SuperItem) superOrNormalsuperItem;

                            if (superItem.children == null) {
                                loadChildren(superItem);
                            }

                            // Ids with no registered child are skipped and no count changes.
                            SelectableItem selectableItem = itemMap.get(id);
                            if (selectableItem != null) {
                                superItem.selectedCount += 1;
                                selectableItem.selected = true;
                                selectedItems.add(selectableItem);
                            }


                        }
                    }
                }
            }

            superItemAdapter.notifyDataSetChanged();

            // Makes sure the current parent's children exist before the right list is pointed at
            // them.
            if (superItems.get(selectedSuperIndex).children == null) {
                loadChildren(superItems.get(selectedSuperIndex));
            }
            itemAdapter.updateItems(superItems.get(selectedSuperIndex).children);
        }

    }

    protected void setupAdapters() {
        // selectedSuperIndex is not reset here, but both branches show parent 0's children.
        reloadData();

        if (superItemAdapter == null) {
            superItemAdapter = getSuperItemAdapter();
            leftList.setAdapter(superItemAdapter);
        } else {
            superItemAdapter.notifyDataSetChanged();
        }

        if (itemAdapter == null) {
            // Parent 0's children may still be null at this point. The adapter is then re-pointed
            // at the list built below.
            itemAdapter = createItemAdapter(superItems.get(0).children);
            rightList.setAdapter(itemAdapter);
            SuperItem superItem = superItems.get(0);

            // Runs unconditionally on first setup, so any children reloadData built for parent 0
            // are replaced and re-registered in itemMap.
            loadChildren(superItem);
            itemAdapter.updateItems(superItem.children);

        } else {
            // On later calls, parent 0's children are built only if missing, and the left list is
            // redrawn as well.
            SuperItem superItem = superItems.get(0);

            if (superItem == null) {
                Logger.logException(new Exception("获取到的superItem为null"));
            } else {
                if (superItem.children == null) {
                    loadChildren(superItem);
                }
                superItemAdapter.notifyDataSetChanged();
                itemAdapter.updateItems(superItem.children);
            }
        }
    }

    /**
     * Override these factories to supply adapter subclasses or other layouts.
     */
    protected ItemAdapter createItemAdapter(List<SelectableItem> items) {
        return new ItemAdapter(getContext(), items);
    }

    protected SuperItemAdapter getSuperItemAdapter() {
        return new SuperItemAdapter(getContext(), superItems);
    }

    /**
     * 加载item集合，因为在只选择了一个父item的时候是没有下级列表的，所以需要根据用户的操作来加载
     */
    private void loadChildren(SuperItem item) {
        // The new list must be in place first, because addItem ignores parents whose children is
        // null. Child 0 is the createAllItem entry flagged isAll, followed by getChildren results
        // in order. A null result leaves only the all entry.
        item.children = new ArrayList<SelectableItem>();
        SelectableItem allItem = createAllItem(item.value);
        allItem.isAll = true;
        addItem(item, allItem);
        List<T> childrenItems = getChildren(item.value);
        if (childrenItems != null) {
            for (T t : childrenItems) {
                addItem(item, new SelectableItem(t));
            }
        }
    }

    /**
     * 把item转换成指定的T
     */
    protected abstract T getItemValue(SelectableItem selectableItem);

    /**
     * 重加载初始数据
     */
    protected abstract void reloadData();

    /**
     * 获取这个Item的唯一标示
     */
    protected abstract int getItemId(T t);

    /**
     * 获取Item的名称
     */
    protected abstract String getItemName(T t);

    /**
     * 根据SuperItem的value获取它的子节点。
     */
    protected abstract List<T> getChildren(T t);

    /**
     * 根据传进来的t创建一个全选的SelectableItem项
     */
    protected abstract SelectableItem createAllItem(T t);

    /**
     * if select First SuperItem ,we could use this Method to mock one All Item
     */
    protected abstract String getAllItemName();

    protected void addSuperItem(SuperItem item) {
        // superItems has no initializer, so reloadData must create it before the first call.
        superItems.add(item);
        itemMap.put(getItemId(item.value), item);
    }

    protected void addItem(SuperItem superItem, SelectableItem item) {
        // Silently does nothing for null arguments or for a parent whose children list has not
        // been created.
        if (superItem == null || item == null || superItem.children == null) {
            return;
        }
        superItem.children.add(item);
        itemMap.put(getItemId(item.value), item);
    }

    /**
     * selectedCount is the number of selected entries among children and feeds the left-list
     * badge. children stays null until loadChildren builds it.
     */
    public class SuperItem extends SelectableItem {
        /**
         * 多选的时候里面选择了多少个
         */
        public int selectedCount = 0;
        public List<SelectableItem> children;

        public SuperItem(T value) {
            this(value, false);
        }

        public SuperItem(T value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }
    }

    public class SelectableItem implements Serializable {
        public T value;
        public boolean selected = false;
        public boolean isAll = false;

        public SelectableItem() {
        }

        public SelectableItem(T value) {
            this(value, false);
        }

        public SelectableItem(T value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            SelectableItem that = (SelectableItem) o;
            // Equality is by class and getItemId of value, so selectedItems.remove removes the
            // first entry with the same id.
            if (value != null ? (getItemId(value) != getItemId(that.value)) : that.value != null)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = value != null ? value.hashCode() : 0;
            result = 31 * result + (selected ? 1 : 0);
            return result;
        }
    }


    /**
     * 左边父列表的Adapter。
     */
    protected class SuperItemAdapter extends com.xw.base.adapter.ItemAdapter<SuperItem> {
        public SuperItemAdapter(Context context, List<SuperItem> items) {
            super(context, items, AppResources.LayoutResources.xw_multi_select_two_line_left_item);
        }

        public SuperItemAdapter(Context context, List<SuperItem> items, int layoutId) {

            super(context, items, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SuperItem item) {

            holder.setText(AppResources.IdResources.xw_mTVName, getItemName(item.value));

            // The row layout has a goto icon, and it is always hidden in this picker.
            holder.findView(AppResources.IdResources.mIVGoto).setVisibility(View.GONE);

            holder.setText(AppResources.IdResources.xw_mTVCount, (item.selectedCount > 0 ? (item.selectedCount + "") : ""));

            TextView textView = holder.findView(AppResources.IdResources.xw_mTVCount);
            textView.setVisibility(item.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);

            TextView textView1 = holder.findView(AppResources.IdResources.xw_mTVName);

            // Rows that are neither current nor holding any selection are greyed. The current row
            // and rows with selections get a white background and blue text.
            if (selectedSuperIndex != holder.getPosition() && item.selectedCount <= 0) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.color_f2f3f5));
                textView1.setTextColor(context.getResources().getColor(AppResources.ColorResources.xw_color_gray5));
            } else {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.xw_white));
                textView1.setTextColor(context.getResources().getColor(AppResources.ColorResources.color_1976d2));
            }
        }
    }

    /**
     * 右边复选列表Adapter。
     */
    protected class ItemAdapter extends com.xw.base.adapter.ItemAdapter<SelectableItem> {
        public ItemAdapter(Context context, List<SelectableItem> items) {
            super(context, items, AppResources.LayoutResources.xw_multi_select_two_line_right_item);
        }

        public ItemAdapter(Context context, List<SelectableItem> items, int layoutId) {
            super(context, items, layoutId);
        }

        public void updateItems(List<SelectableItem> items) {
            // Only the reference is swapped, so later changes to that list show on the next
            // notify.
            this.items = items;
            notifyDataSetChanged();
        }


        @Override
        public void convert(ViewHolder holder, SelectableItem item) {
            // While parent 0 is shown with topSuperItemAdded, every row is labelled
            // getAllItemName(). Otherwise row 0 always shows allLabel.
            if(selectedSuperIndex == 0 && topSuperItemAdded){
                holder.setText(AppResources.IdResources.xw_mTVName, getAllItemName());
            }else{
                holder.setText(AppResources.IdResources.xw_mTVName, (holder.getPosition() == 0 ? allLabel : getItemName(item.value)));
            }
            TextView tv_label = holder.findView(AppResources.IdResources.xw_mTVName);
            ImageView iv_checked = holder.findView(AppResources.IdResources.xw_mIVChecked);
            // A selected row shows the check icon and blue text.
            if (item.selected) {
                iv_checked.setVisibility(View.VISIBLE);
                tv_label.setTextColor(context.getResources().getColor(AppResources.ColorResources.color_1976d2));
            } else {
                iv_checked.setVisibility(View.GONE);
                tv_label.setTextColor(context.getResources().getColor(AppResources.ColorResources.color_424242));
            }

        }
    }

    private AdapterView.OnItemClickListener onSuperItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // The index is stored first so both adapters render the new current parent.
            selectedSuperIndex = position;
            // 上级
            SuperItem superItem = superItems.get(position);

            if (superItem == null) {
                Logger.logException(new Exception("获取到的superItem为null"));
            } else {
                if (superItem.children == null) {
                    loadChildren(superItem);
                }
                superItemAdapter.notifyDataSetChanged();
                itemAdapter.updateItems(superItem.children);
            }
        }
    };

    private AdapterView.OnItemClickListener onSubItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // Clicks do nothing while the current parent's children are not loaded.
            SuperItem superItem = superItems.get(selectedSuperIndex);
            if (superItem == null || (superItem.children == null)) {
                return;
            }

            // Within one parent, the all entry and the individual children are exclusive. Each
            // item cleared on the other side also lowers the count and leaves selectedItems.
            if(position == 0){
                // 选择了全部
                for (int i = 1; i < superItem.children.size(); i++) {
                    SelectableItem item = superItem.children.get(i);
                    if(item.selected){
                        superItem.selectedCount--;
                        selectedItems.remove(item);
                    }
                    item.selected = false;
                }
            }else{
                // 选择了某个单独项
                SelectableItem allItem =superItem.children.get(0);
                // Clearing the all entry can free room before the limit check. Example: 10
                // selected including this parent's all entry; clicking one of its children drops
                // to 9, so the child is then selected.
                if(allItem.selected){
                    superItem.selectedCount--;
                    selectedItems.remove(allItem);
                }
                allItem.selected = false;
            }

            // 点中的
            SelectableItem item = superItem.children.get(position);
            // Deselecting is never blocked; only a new pick while already at 10 shows the toast
            // and changes nothing further.
            if (!item.selected && selectedItems.size() == 10) {
                CustomToast.getInstance().showShort(maxSelectHint + "10" + unitText);
            } else {
                item.selected = !item.selected;

                itemAdapter.updateItems(superItem.children);
                if (item.selected) {
                    superItem.selectedCount++;
                    selectedItems.add(item);
                } else {
                    superItem.selectedCount--;
                    selectedItems.remove(item);
                }
                // Redraws the left list so badges and row colours follow the new count.
                superItemAdapter.notifyDataSetChanged();
            }
        }
    };
}
