/*
 * Two-column region picker built on NewTwoLineWheelView. setCurrentCity fills the left column with
 * the city's sub-districts from the repository in CommonManager, optionally led by a whole-city
 * item. Each left change then fills the right column with that district's children, optionally led
 * by a whole-district item. Both flags rebuild the columns from the stored city id, so setting a
 * flag after the city keeps the current city.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictRepository;
import com.xw.common.R;
import com.xw.common.bean.WheelViewBean;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级地区选择控件：左列为城市下的区域，右列为所选区域下的片区
 */
public class AreaDistrictPicker extends NewTwoLineWheelView<District> {

    /**
     * Also serves as the id of the whole-city item, which is how onLeftItemChanged tells that item
     * apart from a real district.
     */
    private int cityId;
    /**
     * 左列是否显示"全城"
     */
    private boolean ifAllCity = false;
    /**
     * 右列是否显示整个区域一项："全+区域名"（如"全南山区"），"全城"下为"全部"
     */
    private boolean ifAllArea = false;

    public AreaDistrictPicker(Context context) {
        super(context);
    }

    public AreaDistrictPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the left column and resets both wheels to index 0; setItems then calls
     * onLeftItemChanged, which fills the right column.
     */
    public void setCurrentCity(int cityId) {
        this.cityId = cityId;
        List<WheelViewBean<District>> items = new ArrayList<WheelViewBean<District>>();
        if (ifAllCity) {
            // The whole-city item carries the city's own id, so it matches cityId when it is
            // selected.
            items.add(new WheelViewBean<District>("全城", new District(cityId, "全城")));
        }
        addDistricts(items, cityId);
        setItems(items, 0, 0);
    }

    /**
     * Rebuilds immediately with the stored cityId; called before setCurrentCity, that id is still
     * 0.
     */
    public void setIfAllCity(boolean ifAllCity) {
        this.ifAllCity = ifAllCity;
        setCurrentCity(cityId);
    }

    public void setIfAllArea(boolean ifAllArea) {
        this.ifAllArea = ifAllArea;
        setCurrentCity(cityId);
    }

    /**
     * With both flags on and city id 1, choosing the whole-city item (id 1) gives a right column
     * holding only the xw_all string. Choosing another district gives "全" plus its name, followed
     * by its children. A null area leaves the right column empty.
     */
    @Override
    protected void onLeftItemChanged(District area) {
        List<WheelViewBean<District>> items = new ArrayList<WheelViewBean<District>>();
        if (area != null) {
            if (ifAllArea) {
                // The whole-district item reuses the district's id, so callers receive the parent
                // district's id when it is chosen.
                String all = ifAllCity && area.getId() == cityId ? getContext().getString(R.string.xw_all) : "全" + area.getName();
                items.add(new WheelViewBean<District>(all, new District(area.getId(), all)));
            }
            // "全城"下没有片区
            if (!ifAllCity || area.getId() != cityId) {
                addDistricts(items, area.getId());
            }
        }
        setRightItems(items, 0);
    }

    /**
     * Appends the children of parentId as label/value items in repository order; a missing
     * repository or a null list adds nothing, so the column may end up empty.
     */
    private void addDistricts(List<WheelViewBean<District>> items, int parentId) {
        DistrictRepository repository = CommonManager.getInstance().getDistrictManager();
        List<District> districts = repository != null ? repository.getSubDistricts(parentId) : null;
        if (districts != null) {
            for (District district : districts) {
                items.add(new WheelViewBean<District>(district.getName(), district));
            }
        }
    }
}
