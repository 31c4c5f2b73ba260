/*
 * Shows employee authorization entries as a two-column multi-select picker. The left column has
 * one group per type, plus a leading all group, and the right column lists the entries of the
 * current group. setData stores the bean list and reruns setupAdapters, and reloadData builds
 * groups, itemMap and codeToType from that list. selectItem keeps the all entry and specific
 * entries from being selected together. setSelectedItems restores a selection by finding each code
 * in itemMap and its group through codeToType, so it depends on reloadData having filled those
 * maps. getItemValue hands back fresh bean copies built by toData.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.view.CustomToast;
import com.xw.common.AppResources.ColorResources;
import com.xw.common.AppResources.DrawableRes;
import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.common.bean.authorization.EmployeeAuthorizationItemBeanViewData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationMultiPicker extends BaseMultiSelectPicker {
    /**
     * Label for the leading group and its single all entry, and also the value getAllItemName
     * returns.
     */
    private String allLabel2 = "全部";
    private List<EmployeeAuthorizationItemBeanViewData> data = new ArrayList<>();
    /**
     * A LinkedHashMap keeps groups in the order their type first appears in data, which is the
     * order they are appended to superItems after the all group.
     */
    private HashMap<Integer, SuperItem> groups = new LinkedHashMap<>();
    /*
    * code->type
    * */
    private Map<Integer, Integer> codeToType = new HashMap<>();


    @Override
    protected SelectableItem toItem(Object o) {
        return createNode((EmployeeAuthorizationItemBeanViewData) o);
    }

    @Override
    protected int getItemId(Object o) {
        return getCode((EmployeeAuthorizationItemBeanViewData) o);
    }

    @Override
    protected Object getItemValue(SelectableItem item) {
        return toData(item);
    }

    @Override
    protected String getItemName(Object o) {
        return getName((EmployeeAuthorizationItemBeanViewData) o);
    }

    @Override
    protected List getChildren(Object o) {
        // loadChildren(bean) returns null in this class, so this hook gives no children unless a
        // subclass overrides it.
        return loadChildren((EmployeeAuthorizationItemBeanViewData) o);
    }

    public AuthorizationMultiPicker(Context context) {
        super(context);
    }

    public AuthorizationMultiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorizationMultiPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected List<EmployeeAuthorizationItemBeanViewData> loadChildren(EmployeeAuthorizationItemBeanViewData parent) {
        return null;
    }

    protected String getName(EmployeeAuthorizationItemBeanViewData data) {
        return data.name;
    }

    protected int getCode(EmployeeAuthorizationItemBeanViewData data) {
        return data.code;
    }


    @Override
    protected void setupAdapters() {
        // Set to false before the base setup runs, so AuthorizationItemAdapter.convert never swaps
        // row 0's name for allLabel outside the all group.
        showAllLabel = false;
        super.setupAdapters();
    }

    @Override
    protected String getAllItemName() {
        return allLabel2;
    }

    /**
     * 设置数据，更新数据
     *
     * @param list
     */

    public void setData(List<EmployeeAuthorizationItemBeanViewData> list) {
        // The beans in the list are not changed, because reloadData sets type 0 on copies of them.
        data = list;
        setupAdapters();
    }

    /**
     * Rebuilds the groups, items and itemMap from data. Groups are kept in groups under their type
     * and items in itemMap under their code, so a code equal to a type overwrites nothing.
     */
    @Override
    protected void reloadData() {
        // A rebuild starts from empty superItems, itemMap and selectedItems, so items from the
        // previous data cannot stay listed or selected.
        if (superItems == null) {
            superItems = new ArrayList<SuperItem>();
        } else {
            superItems.clear();
            itemMap.clear();
            selectedItems.clear();
        }
        if (groups == null) {
            groups = new LinkedHashMap<>();
        }
        if (data != null) {
            groups.clear();
            // Example: beans (code 5, type 1), (code 7, type 2) and (code 8, type 1) give groups
            // {1: [5, 8], 2: [7]}, and after the all group, superItems becomes [all, type 1, type
            // 2].
            for (int i = 0; i < data.size(); i++) {
                EmployeeAuthorizationItemBeanViewData d = data.get(i);
                if (groups.get(d.type) == null) {
                    // The first bean of each type creates its group, whose value carries the type
                    // as code and type and typeName as name, which GroupAdapter shows.
                    SuperItem group = new SuperItem(new EmployeeAuthorizationItemBeanViewData(d.type, d.typeName, d.type));
                    int type = data.get(i).type;
                    groups.put(type, group);
                }

                SuperItem group = groups.get(d.type);
                if (group.children == null) {
                    group.children = new ArrayList<SelectableItem>();
                }
                codeToType.put(d.code, d.type);//为了后面回显，能通过code找到type
                d = new EmployeeAuthorizationItemBeanViewData(d.code, d.name, d.type);
                d.type = 0;
                SelectableItem selectableItem = new SelectableItem(d);
                // With duplicate codes, the later bean wins here and in codeToType, while both
                // copies stay in their group's children.
                itemMap.put(getCode(d), selectableItem);
                group.children.add(selectableItem);
            }

        }
        Collection<SuperItem> groupList;
        // The all group is added before the type groups, and the code below and in selectItem,
        // setSelectedItems and the adapters treats superItems.get(0) as this group.
        addSuperItem(new SuperItem(new EmployeeAuthorizationItemBeanViewData(-1, allLabel2, -1)));

        groupList = groups.values();

        for (SuperItem group : groupList) {
            superItems.add(group);
        }

        //特判，第一个group实际上就是全部，需要添加全部子item

        SuperItem addAllSuperItem = (SuperItem) superItems.get(0);
        // The all group gets exactly one child, the code 0 entry flagged isAll, which selectItem
        // reads as topG.children.get(0).
        addAllSuperItem.children = new ArrayList<>();
        SelectableItem allItem = createNode(new EmployeeAuthorizationItemBeanViewData(0, allLabel2, 0));
        allItem.isAll = true;
        addItem((SuperItem) superItems.get(0), allItem);


    }


    /**
     * Returns a copy, so the picker's item never shares the caller's bean; code, name and type are
     * kept as they are.
     */
    protected SelectableItem createNode(EmployeeAuthorizationItemBeanViewData data) {
        return new SelectableItem(new EmployeeAuthorizationItemBeanViewData(data.code, data.name, data.type));
    }

    @Override
    protected void loadChildren(SuperItem group) {
        // The group always ends with a non-null list, which is empty when loadChildren(bean)
        // yields null as it does in this class.
        group.children = new ArrayList<SelectableItem>();
        List<EmployeeAuthorizationItemBeanViewData> list = loadChildren((EmployeeAuthorizationItemBeanViewData) group.value);
        EmployeeAuthorizationItemBeanViewData child;
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                child = list.get(i);
                addItem(group, new SelectableItem(child));
            }
        }
    }

    protected EmployeeAuthorizationItemBeanViewData toData(SelectableItem item) {
        // Builds a fresh bean from the item's code, name and type, so the all entry gives code 0.
        // For items made by reloadData the type is 0, because their values are copies with type
        // zeroed.
        return new EmployeeAuthorizationItemBeanViewData(item.isAll ? ((EmployeeAuthorizationItemBeanViewData) item.value).code : ((EmployeeAuthorizationItemBeanViewData) item.value).code, ((EmployeeAuthorizationItemBeanViewData) item.value).name, ((EmployeeAuthorizationItemBeanViewData) item.value).type);
    }

    @Override
    protected void selectItem(int position) {
        // Toggles the entry at position in the current group, keeping the all entry and specific
        // entries mutually exclusive. Choosing in group 0 first unselects every other entry, and
        // choosing elsewhere first unselects the all entry.
        SuperItem group = (SuperItem) superItems.get(selectedSuperIndex);
        if (group == null || group.children == null) {
            return;
        }
        SuperItem topG = (SuperItem) superItems.get(0);
        SelectableItem item, item0 = (SelectableItem) topG.children.get(0);

        // Example: with entries 5 and 7 selected, tapping the all entry unselects both and zeroes
        // the group counts, then selects the all entry and raises group 0's count to 1.
        if (selectedSuperIndex == 0) {
            List<SelectableItem> toRemoveAll = new ArrayList<>();
            SelectableItem selectedItem;
            // Removals are collected first and applied after the loop, because removing by index
            // while walking the list would skip the entry after each removed one.
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedItem = (SelectableItem) selectedItems.get(i);
                if (item0 == selectedItem) {
                } else {
                    toRemoveAll.add(selectedItem);
                    selectedItem.selected = false;
                }
            }
            //java的iterator,这里不允许remove
            for (int i = 0; i < toRemoveAll.size(); i++) {
                selectedItems.remove(toRemoveAll.get(i));
            }

            // The loop starts at 1 when topSuperItemAdded, so group 0's count is kept while the
            // all entry stays selected.
            for (int i = topSuperItemAdded ? 1 : 0; i < superItems.size(); i++) {
                ((SuperItem) superItems.get(i)).selectedCount = 0;
            }

        } else {
            //仍然有所选中的其他条目，把全部设置为false

            if (item0.selected) {
                selectedItems.remove(item0);
                topG.selectedCount = 0;
            }

            item0.selected = false;
        }
        item = (SelectableItem) group.children.get(position);
        // The cap is checked only when an entry would be added, so unselecting still works at the
        // limit.
        if (!item.selected && selectedItems.size() == getMaxSelectedCount()) {
            CustomToast.getInstance().showShort(maxSelectHint + getMaxSelectedCount() + unitText);
            return;
        }
        item.selected = !item.selected;
        // The item adapter is refreshed right after toggling so its check marks match, and the
        // group adapter is refreshed at the end for the changed count.
        itemAdapter.updateItems(group.children);
        if (item.selected) {
            group.selectedCount++;
            selectedItems.add(item);
        } else {
            group.selectedCount--;
            selectedItems.remove(item);
        }
        superItemAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选择项，用于回显
     *
     * @param selected
     */
    @Override
    public void setSelectedItems(List selected) {
        // Every group count and every previously selected entry is reset first, so the call
        // replaces the selection instead of adding to it. A list over the cap leaves nothing
        // selected.
        SuperItem group;
        for (int i = 0; i < superItems.size(); i++) {
            group = (SuperItem) superItems.get(i);
            group.selectedCount = 0;
            group.selected = false;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            ((SelectableItem) selectedItems.get(i)).selected = false;
        }
        selectedItems.clear();

        if (selected != null && selected.size() > getMaxSelectedCount()) {
            CustomToast.getInstance().showShort(maxSelectHint + getMaxSelectedCount() + unitText);
            return;
        }
        int code;
        BaseMultiSelectPicker.SelectableItem item;
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                // Each bean is matched only by its code, and a code with no entry in codeToType
                // finds no group and is skipped.
                code = getCode((EmployeeAuthorizationItemBeanViewData) selected.get(i));
                item = (SelectableItem) itemMap.get(code);

                // Skips a code with no itemMap entry, or whose entry is the all group.
                if (item == null || item instanceof SuperItem) {
                    continue;
                }
                item = (SelectableItem) itemMap.get(code);
                if (item != null && !(item instanceof SelectableItem)) {
                    continue;
                }
                // codeToType gives the code's original type, because the item's own copy has type
                // 0, and that type picks the group whose count is raised.
                item = groups.get(codeToType.get(code));

                if (item == null || !(item instanceof SuperItem)) {
                    continue;
                }
                group = (SuperItem) item;

                // Counts rise once per matched bean, so a code passed twice is counted twice and
                // added to selectedItems twice.
                group.selectedCount++;
                if (group.children == null) {
                    loadChildren(group);
                }
                item = (SelectableItem) itemMap.get(code);
                item.selected = true;
                selectedItems.add(item);
            }
        }
        superItemAdapter.notifyDataSetChanged();
        // The current group's children are loaded if missing and pushed to the item adapter, so
        // the right column shows the restored check marks.
        if (((SuperItem) superItems.get(selectedSuperIndex)).children == null) {
            loadChildren((SuperItem) superItems.get(selectedSuperIndex));
        }
        itemAdapter.updateItems(((SuperItem) superItems.get(selectedSuperIndex)).children);
    }

    @Override
    protected int getMaxSelectedCount() {
        // Cap read by selectItem and setSelectedItems before they add entries.
        return 10000;
    }

    @Override
    protected BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SuperItemAdapter getSuperItemAdapter() {
        return new GroupAdapter(getContext(), superItems);
    }

    @Override
    protected ItemAdapter createItemAdapter(List items) {
        return new AuthorizationItemAdapter(getContext(), items);
    }

    protected class AuthorizationItemAdapter extends BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.ItemAdapter {
        public AuthorizationItemAdapter(Context context,
                           List<BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SelectableItem> items) {
            super(context, items, LayoutResources.xw_multi_select_two_line_right_item);
        }

        @Override
        public void convert(ViewHolder holder, BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SelectableItem item) {
            // While the all group is shown with topSuperItemAdded, every row is labelled with
            // getAllItemName. Otherwise rows show their bean's name, and row 0 shows allLabel only
            // when showAllLabel is set, which setupAdapters turns off.
            if (selectedSuperIndex == 0 && topSuperItemAdded) {
                holder.setText(IdResources.xw_mTVName, getAllItemName());
            } else {
                holder.setText(IdResources.xw_mTVName, holder.getPosition() == 0 && showAllLabel ? allLabel : getName(item.value));
            }
            holder.findView(IdResources.line).setVisibility(View.GONE);
            // Selected rows show the check icon on a flat gray, and other rows hide it and use the
            // clickable drawable.
            if (item.selected) {
                holder.findView(IdResources.xw_mIVChecked).setVisibility(View.VISIBLE);
                holder.getItemView().setBackgroundColor(context.getResources().getColor(ColorResources.color_d9d9d9));
            } else {
                holder.findView(IdResources.xw_mIVChecked).setVisibility(View.GONE);
                holder.getItemView().setBackgroundResource(DrawableRes.xw_sl_item_dark_click);
            }

        }

        @Override
        public void updateItems(List<BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SelectableItem> items) {
            // Swaps in the list of the group now shown; selectItem and setSelectedItems call this
            // after changing the selection.
            this.items = items;
            notifyDataSetChanged();
        }

    }

    protected class GroupAdapter extends BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SuperItemAdapter {

        public GroupAdapter(Context context,
                            List<BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SuperItem> groups) {
            super(context, groups, LayoutResources.xw_multi_select_two_line_left_item);
        }

        @Override
        public void convert(ViewHolder holder, BaseMultiSelectPicker<EmployeeAuthorizationItemBeanViewData>.SuperItem group) {
            // The name comes from the group value, which is typeName for type groups and the all
            // label for group 0.
            holder.setText(IdResources.xw_mTVName, getName(group.value));
            holder.findView(IdResources.mIVGoto).setVisibility(View.GONE);
            // The count shows only when above zero, and INVISIBLE rather than GONE keeps its space
            // when hidden.
            holder.setText(IdResources.xw_mTVCount, group.selectedCount > 0 ? "" + group.selectedCount : "");
            ((TextView) holder.findView(IdResources.xw_mTVCount)).setVisibility(group.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
            // The group at selectedSuperIndex is drawn gray and the rest white.
            if (selectedSuperIndex == holder.getPosition()) {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(ColorResources.xw_color_gray));
            } else {
                holder.getItemView().setBackgroundColor(context.getResources().getColor(ColorResources.xw_white));
            }
        }

    }
}
