/*
 * Feeds a two-level category picker from a map that links each top-level PositionCategory to its
 * list of children. setData stores the map and calls refreshAdapters. loadData turns each map key
 * into a group, and getChildren looks children up in the same map. Each category is shown by its
 * name and identified by its id.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.common.bean.position.PositionCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PositionCategoryPicker extends TwoLevelPicker<PositionCategory> {

    /**
     * Held as passed in, not copied: the keys become the groups and the values are their children.
     */
    private Map<PositionCategory, List<PositionCategory>> categoryChildren;

    @Override
    protected List<PositionCategory> getChildren(PositionCategory category) {
        // setData must have set the map first, because a null map makes this call throw
        // NullPointerException. A category missing from the map gives null.
        return categoryChildren.get(category);
    }

    @Override
    protected String getCategoryName(PositionCategory category) {
        return category.name;
    }

    @Override
    protected int getCategoryId(PositionCategory category) {
        return category.id;
    }

    @Override
    protected String getAllItemName() {
        return null;
    }

    @Override
    protected void loadData() {
        // groupItems is reused when it already exists and cleared first, so groups from earlier
        // data do not remain. Before any data is set, no groups are added.
        if (groupItems == null) {
            groupItems = new ArrayList<>();
        } else {
            groupItems.clear();
        }

        if (categoryChildren != null) {
            List<PositionCategory> list = new ArrayList<>();
            // Groups follow the map's key iteration order: a LinkedHashMap keeps insertion order,
            // while a HashMap gives no fixed order.
            list.addAll(categoryChildren.keySet());

            for (PositionCategory positionCategory : list) {
                addGroup(new GroupItem(positionCategory));
            }
        }
    }

    /**
     * @see TwoLevelPicker#TwoLevelPicker(Context)
     */
    public PositionCategoryPicker(Context context) {
        super(context);
    }

    /**
     *
     * @see TwoLevelPicker#TwoLevelPicker(Context, AttributeSet)
     */
    public PositionCategoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @see TwoLevelPicker#TwoLevelPicker(Context, AttributeSet, int)
     */
    public PositionCategoryPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(Map<PositionCategory, List<PositionCategory>> categoryChildren) {
        this.categoryChildren = categoryChildren;
        refreshAdapters();
    }
}
