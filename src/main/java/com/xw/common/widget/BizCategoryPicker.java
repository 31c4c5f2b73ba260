/*
 * Two-column business-category picker. On construction it takes its repository from CommonManager
 * and loads the top level, which is parent id 0, into the left wheel. Each left change fetches
 * that category's children for the right wheel. Changing the repository or either "all" flag
 * reloads both columns from scratch, resetting the selection to the first items.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.common.bean.WheelViewBean;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级行业选择控件：左列为大类，右列为所选大类下的小类
 */
public class BizCategoryPicker extends NewTwoLineWheelView<BizCategory> {

    /**
     * May be null, whether from CommonManager or from setDataProvider; reload and
     * onLeftItemChanged then show empty columns instead of failing.
     */
    private BizCategoryRepository dataProvider;
    /**
     * 大类是否显示"全部分类"
     */
    private boolean ifAllSuperCategory = false;
    /**
     * 小类是否显示"全+大类名"
     */
    private boolean ifAllSubCategory = false;

    public BizCategoryPicker(Context context) {
        super(context);
        init();
    }

    public BizCategoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so a picker shows data from the shared manager as soon as it is
     * created.
     */
    private void init() {
        dataProvider = CommonManager.getInstance().getBizCategoryManager();
        reload();
    }

    /**
     * Replaces the source and reloads at once, discarding the current selection.
     */
    public void setDataProvider(BizCategoryRepository dataProvider) {
        this.dataProvider = dataProvider;
        reload();
    }

    public void setIfAllSuperCategory(boolean ifAllSuperCategory) {
        this.ifAllSuperCategory = ifAllSuperCategory;
        reload();
    }

    public void setIfAllSubCategory(boolean ifAllSubCategory) {
        this.ifAllSubCategory = ifAllSubCategory;
        reload();
    }

    public BizCategory getSuperCurrentValue() {
        return getLeftCurrentValue();
    }

    public BizCategory getSubCurrentValue() {
        return getRightCurrentValue();
    }

    /**
     * The flag is passed to the repository, so whether an "all" item appears on the left is
     * decided by findChildrenWithAll, not here.
     */
    private void reload() {
        List<BizCategory> categories = null != dataProvider ? dataProvider.findChildrenWithAll(0, ifAllSuperCategory) : null;
        setItems(toItems(categories), 0, 0);
    }

    /**
     * Triggered by the base class after setItems and whenever the left wheel moves; a null
     * category or provider clears the right column.
     */
    @Override
    protected void onLeftItemChanged(BizCategory superCategory) {
        List<BizCategory> categories = null;
        if (null != dataProvider && null != superCategory) {
            // The parent's name is passed along with the flag, so the repository can build the
            // "全+大类名" entry for the right column.
            categories = dataProvider.findChildrenWithName(superCategory.getId(), superCategory.getName(), ifAllSubCategory);
        }
        setRightItems(toItems(categories), 0);
    }

    /**
     * Wraps each category with its name as the wheel label; a null list yields an empty list,
     * never null.
     */
    private List<WheelViewBean<BizCategory>> toItems(List<BizCategory> categories) {
        List<WheelViewBean<BizCategory>> items = new ArrayList<WheelViewBean<BizCategory>>();
        if (categories != null) {
            for (BizCategory category : categories) {
                items.add(new WheelViewBean<BizCategory>(category.getName(), category));
            }
        }
        return items;
    }
}
