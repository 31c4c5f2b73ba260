/*
 * A single-choice picker with groups on the left and the chosen group's children on the right.
 * Each constructor runs refreshAdapters, which clears the groups, lets the subclass's loadData
 * refill them through addGroup, builds fresh adapters and shows group 0. Tapping a group
 * highlights it and swaps the right list to that group's children, which are built on first view
 * and cached in the GroupItem. Tapping a child stores it as selectedItem. Check marks compare
 * getCategoryId values.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xw.base.adapter.ItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级单选控件：左边为分组，右边为所选分组的子项（getAllItemName()不为null时第0项为"全部"）
 */
public abstract class TwoLevelPicker<T> extends RelativeLayout {

    /**
     * 左边的分组
     */
    protected List<GroupItem> groupItems;

    /**
     * 选中的分组索引
     */
    protected int selectedGroupIndex = 0;

    /**
     * 选中的子项（选"全部"时为分组本身）
     */
    protected T selectedItem;

    private ListView leftList;
    private ListView rightList;
    private GroupAdapter groupAdapter;
    private ChildAdapter childAdapter;

    public TwoLevelPicker(Context context) {
        super(context);
        init();
    }

    public TwoLevelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TwoLevelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 子节点
     */
    protected abstract List<T> getChildren(T group);

    protected abstract String getCategoryName(T t);

    protected abstract int getCategoryId(T t);

    /**
     * "全部"项的名称，返回null时不显示该项
     */
    protected abstract String getAllItemName();

    /**
     * 加载分组数据（调用addGroup）
     */
    protected abstract void loadData();

    private void init() {
        // The inflated layout must hold ListViews with the ids xw_mLVLeft and xw_mLVRight.
        View.inflate(getContext(), R.layout.xw_multi_select_two_line, this);
        leftList = (ListView) findViewById(R.id.xw_mLVLeft);
        rightList = (ListView) findViewById(R.id.xw_mLVRight);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroupIndex = position;
                groupAdapter.notifyDataSetChanged();
                // The row position indexes groupItems directly, since no header views are added to
                // this list.
                childAdapter.setGroup(groupItems.get(position));
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = childAdapter.getItem(position);
                childAdapter.notifyDataSetChanged();
            }
        });
        // This runs during construction, before subclass constructors and field initializers, so
        // loadData must not depend on subclass state.
        refreshAdapters();
    }

    protected void addGroup(GroupItem group) {
        // Appends to the current list with no duplicate check.
        groupItems.add(group);
    }

    /**
     * 重新加载数据并刷新两边列表，选中项清空
     */
    protected void refreshAdapters() {
        if (groupItems == null) {
            groupItems = new ArrayList<GroupItem>();
        }
        groupItems.clear();
        loadData();
        // loadData may replace or null the list, so it is checked again before use.
        if (groupItems == null) {
            groupItems = new ArrayList<GroupItem>();
        }
        // Selection resets to group 0 with no child, so getSelectedItem returns null until a child
        // row is tapped.
        selectedGroupIndex = 0;
        selectedItem = null;
        groupAdapter = new GroupAdapter(getContext(), groupItems);
        leftList.setAdapter(groupAdapter);
        childAdapter = new ChildAdapter(getContext());
        rightList.setAdapter(childAdapter);
        // With no groups the right list stays empty.
        if (groupItems.size() > 0) {
            childAdapter.setGroup(groupItems.get(0));
        }
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public class GroupItem {
        public T value;
        /**
         * 子项，首次展开时加载
         */
        public List<T> children;

        public GroupItem(T value) {
            this.value = value;
        }
    }

    private class GroupAdapter extends ItemAdapter<GroupItem> {
        GroupAdapter(Context context, List<GroupItem> items) {
            super(context, items, R.layout.xw_multi_select_two_line_left_item);
        }

        @Override
        public void convert(ViewHolder holder, GroupItem item) {
            holder.setText(R.id.xw_mTVName, getCategoryName(item.value));
            // INVISIBLE hides the count but keeps its space, so the names stay aligned.
            holder.findView(R.id.xw_mTVCount).setVisibility(View.INVISIBLE);
            // The highlight depends on the click handler notifying this adapter after it changes
            // selectedGroupIndex.
            holder.getItemView().setBackgroundColor(context.getResources().getColor(
                    selectedGroupIndex == holder.getPosition() ? R.color.xw_color_gray : R.color.xw_white));
        }
    }

    private class ChildAdapter extends ItemAdapter<T> {
        private GroupItem group;

        ChildAdapter(Context context) {
            super(context, new ArrayList<T>(), R.layout.xw_multi_select_two_line_right_item);
        }

        void setGroup(GroupItem group) {
            this.group = group;
            // Children are built once per GroupItem. Later visits reuse the cached list, so
            // getChildren runs at most once per GroupItem.
            if (group.children == null) {
                group.children = new ArrayList<T>();
                if (getAllItemName() != null) {
                    // The group's own value serves as the "all" row at index 0, so choosing it
                    // makes selectedItem the group itself.
                    group.children.add(group.value);
                }
                List<T> children = getChildren(group.value);
                if (children != null) {
                    group.children.addAll(children);
                }
            }
            // The adapter now shows the group's cached list itself, not a copy.
            items = group.children;
            notifyDataSetChanged();
        }

        @Override
        public void convert(ViewHolder holder, T item) {
            boolean allItem = getAllItemName() != null && holder.getPosition() == 0;
            holder.setText(R.id.xw_mTVName, allItem ? getAllItemName() : getCategoryName(item));
            // Rows match by id. For example, after choosing the "all" row of a group with id 7,
            // that row and any other row whose item has id 7 show the mark.
            boolean checked = selectedItem != null && getCategoryId(selectedItem) == getCategoryId(item);
            holder.findView(R.id.xw_mIVChecked).setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }
}
