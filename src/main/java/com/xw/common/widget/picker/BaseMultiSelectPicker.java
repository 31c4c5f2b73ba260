/*
 * Builds a two-column multi-select view: the left ListView lists parent items and the right
 * ListView lists the children of the parent at selectedSuperIndex. Row 0 of each child list is a
 * synthetic "all" entry. Subclasses fill superItems in reloadData, usually through addSuperItem,
 * and answer the id, name and children hooks; children are built lazily by loadChildren.
 * Right-list clicks go through selectItem, which keeps each item's selected flag, its parent's
 * selectedCount and the shared selectedItems list in step, capped by getMaxSelectedCount. itemMap
 * indexes every registered item by getItemId so setSelectedItems can rebuild a selection from
 * plain values.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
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
 * 两级，多选框，带全部。
 */
public abstract class BaseMultiSelectPicker<T> extends RelativeLayout {

    /**
     * Keyed by getItemId: addSuperItem registers parents and addItem registers children. A later
     * put with the same id replaces the earlier entry, so a child whose id equals a parent's id
     * hides that parent from the lookups in setSelectedItems.
     */
    protected Map<Integer, SelectableItem> itemMap = new HashMap<Integer, SelectableItem>();

    /**
     * 存储所有的上级Item，默认的写法，第0个Item为全部。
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

    /**
     * Text for row 0 of a child list when showAllLabel is true and the view is not showing parent
     * 0 with topSuperItemAdded.
     */
    protected String allLabel;

    /**
     * Prefix of the limit toast; the shown text is maxSelectHint + getMaxSelectedCount() +
     * unitText.
     */
    protected String maxSelectHint;

    protected String unitText;

    /**
     * Defaults to true here, so parent 0 is treated as a global "all" parent unless a subclass
     * turns it off.
     */
    protected boolean topSuperItemAdded = true;

    protected boolean showAllLabel = true;

    public BaseMultiSelectPicker(Context context) {
        super(context);
        // Every constructor ends in init, which calls setupAdapters and so reloadData while the
        // superclass constructor is still running, before any subclass field initializers have
        // run.
        init();
    }

    public BaseMultiSelectPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMultiSelectPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置顶层是否添加了一个全部的节点，如果为true，选中第0个上级Item时不会重置它的选中数量，
     * 并且右边列表显示getAllItemName()。
     */
    protected void setIsTopSuperItemAdded(boolean isTopSuperItemAdded) {
        topSuperItemAdded = isTopSuperItemAdded;
    }

    /**
     * 加载item集合，因为在只选择了一个父item的时候是没有下级列表的，所以需要根据用户的操作来加载
     */
    protected void loadChildren(SuperItem item) {
        // The new list must be in place before addItem, because addItem ignores parents whose
        // children is null. Child 0 is always the toItem entry flagged isAll, followed by
        // getChildren results in their order. If getChildren returns null, only the all entry is
        // added. Every added item is also registered in itemMap.
        item.children = new ArrayList<SelectableItem>();
        SelectableItem allItem = toItem(item.value);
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
    protected abstract SelectableItem toItem(T t);


    /**
     * if select First SuperItem ,we could use this Method to mock one All Item
     */
    protected abstract String getAllItemName();

    /**
     * 切换右边列表中第i个item的选中状态，第0个上级Item的全部项与其它选中项互斥
     */
    protected void selectItem(int i) {
        // Clicks do nothing while the current parent's children are still unloaded.
        SuperItem superItem = superItems.get(selectedSuperIndex);
        if (superItem == null || (superItem.children == null)) {
            return;
        }

        // Parent 0's children must already be loaded here, since its entry 0 is read on every
        // click.
        SuperItem globeItem = superItems.get(0);
        SelectableItem allItem = globeItem.children.get(0);

        // While parent 0 is shown, every selection except parent 0's all entry is dropped, so
        // parent 0 cannot be combined with picks from other parents.
        if (selectedSuperIndex == 0) {
            // Items are gathered first and removed in a second pass, so selectedItems is not
            // changed while it is walked by index.
            List<SelectableItem> globeItems = new ArrayList<BaseMultiSelectPicker<T>.SelectableItem>();
            for (int j = 0; j < selectedItems.size(); j++) {
                SelectableItem selectedItem = selectedItems.get(j);
                if (allItem == selectedItem) {// 选中了全选
                    continue;
                }
                globeItems.add(selectedItem);
                selectedItem.selected = false;
            }

            for (int j = 0; j < globeItems.size(); j++) {
                SelectableItem selectedItem = globeItems.get(j);
                selectedItems.remove(selectedItem);
            }

            // Counts are zeroed from index 1 when topSuperItemAdded, which keeps parent 0's own
            // count. Otherwise parent 0 is reset as well.
            for (int j = (topSuperItemAdded ? 1 : 0); j < superItems.size(); j++) {
                SuperItem _superItem = superItems.get(j);
                _superItem.selectedCount = 0;
            }
        } else {
            // While another parent is shown, any pick there drops parent 0's all entry and zeroes
            // parent 0's count.
            if (allItem.selected) {
                selectedItems.remove(allItem);
                globeItem.selectedCount = 0;
            }
            allItem.selected = false;
        }


        // Within the current parent, the all entry and the individual children are exclusive. A
        // click on one clears the other side, adjusting the count and the list for each item that
        // was on.
        if (i == 0) {
            // 选择了全部
            for (int j = 1; j < superItem.children.size(); j++) {
                SelectableItem item = superItem.children.get(j);
                if (item.selected) {
                    superItem.selectedCount--;
                    selectedItems.remove(item);
                }
                item.selected = false;
            }
        } else {
            // 选择了某个单独项
            allItem = superItem.children.get(0);
            if (allItem.selected) {
                superItem.selectedCount--;
                selectedItems.remove(allItem);
            }
            allItem.selected = false;
        }

        // 点中的
        SelectableItem item = superItem.children.get(i);
        // These clearing steps run before the limit check and can free room. Example with a cap of
        // 10: 10 are selected, 3 of them under this parent; clicking its all entry removes those
        // 3, leaving 7, so the all entry is then selected.
        if (!item.selected && selectedItems.size() == getMaxSelectedCount()) {
            CustomToast.getInstance().showShort(maxSelectHint + getMaxSelectedCount() + unitText);
        } else {
            // A click on a selected item deselects it, and that is never blocked by the limit.
            item.selected = !item.selected;

            itemAdapter.updateItems(superItem.children);
            if (item.selected) {
                superItem.selectedCount++;
                selectedItems.add(item);
            } else {
                superItem.selectedCount--;
                selectedItems.remove(item);
            }
            // Redraws the left list so the parent's count badge follows the change.
            superItemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化视图、加载数据并设置列表的点击事件。
     */
    private void init() {
        // Strings and views are set before setupAdapters, and the listeners are attached only
        // after the adapters they use exist.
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
        // A list longer than getMaxSelectedCount() leaves nothing selected, shows the hint and
        // redraws both lists. A null list just clears.
        for (int i = 0; i < superItems.size(); i++) {
            SuperItem _superItem = superItems.get(i);
            _superItem.selectedCount = 0;
        }

        for (int i = 0; i < selectedItems.size(); i++) {
            SelectableItem selectedItem = selectedItems.get(i);
            selectedItem.selected = false;
        }

        selectedItems.clear();

        if (selectedItemList != null && selectedItemList.size() > getMaxSelectedCount()) {
            CustomToast.getInstance().showShort(maxSelectHint + getMaxSelectedCount() + unitText);
            superItemAdapter.notifyDataSetChanged();
            itemAdapter.notifyDataSetChanged();
        } else {
            if (selectedItemList != null) {
                for (int i = 0; i < selectedItemList.size(); i++) {
                    T t = selectedItemList.get(i);
                    int id = getItemId(t);
                    // A value whose id is 0 is looked up under 100 instead.
                    if (id == 0) {
                        id = 100;
                    }

                    // An id found as a SuperItem means the whole parent was chosen. Its count
                    // rises and its all entry is marked.
                    SelectableItem superOrNormalsuperItem = itemMap.get(id);
                    if (superOrNormalsuperItem != null && superOrNormalsuperItem instanceof SuperItem) {
                        SuperItem superItem = (SuperItem) superOrNormalsuperItem;

                        // 是上层的
                        superItem.selectedCount += 1;

                        if (superItem.children == null) {
                            loadChildren(superItem);
                        }

                        // 选择全部选中
                        int tempIndex = id * 100;
                        // The all entry is looked up at id*100, for example parent 12 at 1200. The
                        // getItemId of the value produced by toItem must give that key, and
                        // loadChildren above must register it first.
                        SelectableItem selectableItem = itemMap.get(tempIndex);
                        selectableItem.selected = true;
                        selectedItems.add(selectableItem);

                    } else if (superOrNormalsuperItem == null || (superOrNormalsuperItem instanceof SelectableItem)) {
                        // 是普通的

                        superOrNormalsuperItem = itemMap.get(id / 100);
                        // An ordinary id finds its parent by integer division, for example 1203 →
                        // 12. The parent's children are loaded first so the child is in itemMap
                        // before it is looked up.
                        if (superOrNormalsuperItem != null && superOrNormalsuperItem instanceof SuperItem) {
                            SuperItem superItem = (SuperItem) superOrNormalsuperItem;

                            if (superItem.children == null) {
                                loadChildren(superItem);
                            }

                            // Ids that do not resolve to a registered child are skipped without
                            // changing any count.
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

            // The current parent may still be unloaded after restoring, so its children are built
            // before the right list is pointed at them.
            if (superItems.get(selectedSuperIndex).children == null) {
                loadChildren(superItems.get(selectedSuperIndex));
            }
            itemAdapter.updateItems(superItems.get(selectedSuperIndex).children);
        }

    }

    /**
     * The cap shared by selectItem and setSelectedItems; override it to change the limit.
     */
    protected int getMaxSelectedCount() {
        return 10;
    }

    protected void setupAdapters() {
        // Resets to parent 0 before reloadData. The right list gets parent 0's children exactly as
        // reloadData left them, because this method does not call loadChildren. reloadData must
        // leave superItems non-empty.
        selectedSuperIndex = 0;
        reloadData();

        if (superItemAdapter == null) {
            superItemAdapter = getSuperItemAdapter();
            leftList.setAdapter(superItemAdapter);
        } else {
            superItemAdapter.notifyDataSetChanged();
        }

        if (itemAdapter == null) {
            itemAdapter = createItemAdapter(superItems.get(0).children);
            rightList.setAdapter(itemAdapter);
        } else {
            itemAdapter.updateItems(superItems.get(0).children);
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

    protected void addSuperItem(SuperItem item) {
        // superItems has no initializer, so reloadData must create the list before the first call.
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
     * selectedCount is the number of selected entries among children and drives the left-list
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

    /**
     * The class is inner, not static, so equals can use the enclosing picker's getItemId.
     */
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
            // Equality is by class and getItemId of value. selectedItems.remove therefore removes
            // the first entry with the same id, not only the same object.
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

            // The badge is hidden with INVISIBLE, which keeps its space, when the count is zero.
            holder.setText(AppResources.IdResources.xw_mTVCount, (item.selectedCount > 0 ? (item.selectedCount + "") : ""));
            TextView textView = holder.findView(AppResources.IdResources.xw_mTVCount);
            textView.setVisibility(item.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);

            // The current parent's row gets the gray background and every other row gets white.
            if (selectedSuperIndex == holder.getPosition()) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.xw_color_gray));
            } else {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.xw_white));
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
            // Only the reference is swapped, so later changes to that same list show up on the
            // next notify.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ViewHolder holder, SelectableItem item) {
            // While parent 0 is shown with topSuperItemAdded, every row, not only row 0, is
            // labelled with getAllItemName().
            if (selectedSuperIndex == 0 && topSuperItemAdded) {
                holder.setText(AppResources.IdResources.xw_mTVName, getAllItemName());
            } else {
                holder.setText(AppResources.IdResources.xw_mTVName, (holder.getPosition() == 0 && showAllLabel ? allLabel : getItemName(item.value)));
            }

            if (item.selected) {
                holder.findView(AppResources.IdResources.xw_mIVChecked).setVisibility(View.VISIBLE);
                holder.getItemView().setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.color_d9d9d9));
            } else {
                holder.findView(AppResources.IdResources.xw_mIVChecked).setVisibility(View.GONE);
                holder.getItemView().setBackgroundResource(AppResources.DrawableRes.xw_sl_item_dark_click);
            }
        }
    }

    private AdapterView.OnItemClickListener onSuperItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            // The index is stored first so both adapters render the new current parent when
            // notified.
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
            // All selection rules live in selectItem, so subclasses can override them there.
            selectItem(position);
        }
    };
}
