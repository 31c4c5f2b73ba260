/*
 * Shows business categories as a two-level multi-select picker. The left column holds the
 * top-level categories, which are the children of id 0, and each one's children come from the
 * repository when the base class asks through getChildren. The repository is taken from
 * CommonManager on the first reloadData unless setDataProvider supplied one. Each group's all
 * entry is built by createNode with the parent id times 100, and toData2 turns it back into the
 * parent id when values are handed out.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.List;

public class BizCategoryMultiPicker extends MultiSelectPicker {
    private BizCategoryRepository dataProvider;

    @Override
    protected Object getItemValue(SelectableItem item) {
        return toData2(item);
    }

    @Override
    protected List getChildren(Object o) {
        return loadChildren((BizCategory) o);
    }

    @Override
    protected String getItemName(Object o) {
        return getName((BizCategory) o);
    }

    @Override
    protected int getItemId(Object o) {
        return getCode((BizCategory) o);
    }

    @Override
    protected SelectableItem createAllItem(Object o) {
        return createNode((BizCategory) o);
    }

    public BizCategoryMultiPicker(Context context) {
        super(context);
    }

    public BizCategoryMultiPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BizCategoryMultiPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getAllItemName() {
        return "全部业态";
    }

    protected List<BizCategory> loadChildren(BizCategory parent) {
        return dataProvider.findChildren(parent.getId());
    }

    protected String getName(BizCategory data) {
        return data.getName();
    }

    protected int getCode(BizCategory data) {
        return data.getId();
    }


    @Override
    protected void reloadData() {
        // The repository is looked up only when none was set, so a provider given through
        // setDataProvider takes precedence.
        if (dataProvider == null) {
            dataProvider = CommonManager.getInstance()
                    .getBizCategoryManager();
        }
        if (superItems == null) {
            superItems = new ArrayList<>();
        } else {
            superItems.clear();
            itemMap.clear();
        }
        List<BizCategory> list = dataProvider.findChildren(0);
        for (BizCategory data : list) {
            addSuperItem(new SuperItem(data));
        }
    }

    public void setDataProvider(BizCategoryRepository provider) {
        // Stores the new source, then reruns setupAdapters with it in place.
        dataProvider = provider;
        setupAdapters();
    }

    protected SelectableItem createNode(BizCategory category) {
        return new SelectableItem(new BizCategory(category.getId() * 100, category.getName()));
    }

    protected BizCategory toData2(SelectableItem item) {
        //全选的id是最大的id*100
        int id = item.isAll ? (((BizCategory) item.value).getId() == 100 ? 0 : ((BizCategory) item.value).getId() / 100) : ((BizCategory) item.value).getId();
        return new BizCategory(id, ((BizCategory) item.value).getName());
    }
}
