/*
 * Multi-select picker over the districts of one city. The first group is the city itself, whose
 * only child is an "all city" item; the remaining groups are the city's sub-districts, whose
 * children come from the district repository. Items store each district id multiplied by 100, and
 * toDistrict divides it back only for the "all" item. setCurrentCity accepts only four-digit ids
 * and rebuilds the adapters when the id changes.
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictRepository;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>地址选择器
 * <p>1.获取ALL子选项
 * <p>2.设置当前可选择的市
 */

public class AreaDistrictMultiPicker extends BaseMultiSelectPicker<District> {
	/**
	 * Stays 0 until setCurrentCity receives a valid id.
	 */
	private int cityId = 0;
	private DistrictRepository districtRepository;

	private String allItemName = "全城";

	public AreaDistrictMultiPicker(Context context) {
		super(context);
	}

	public AreaDistrictMultiPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaDistrictMultiPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected List<District> getChildDistricts(District superItem) {
		// Queries the repository for the districts under the given item's id.
		return districtRepository.getSubDistricts(superItem.getId());
	}

	protected String getDistrictName(District item) {
		return item.getName();
	}

	protected int getDistrictId(District item) {
		return item.getId();
	}

	@Override
	protected String getAllItemName() {
		return allItemName;
	}

	public void setCurrentCity(int cityId) {
		// Example: 3100 is accepted; 310, 10000, or the id already set are ignored and nothing is
		// rebuilt.
		if (cityId > 1000 && cityId < 10000 && this.cityId != cityId){
			this.cityId = cityId;
			setupAdapters();
		}
	}

	@Override
	protected void reloadData() {
		// The repository is fetched lazily and then kept for later reloads.
		if (districtRepository == null) {
			districtRepository = CommonManager.getInstance().getDistrictManager();
		}

		District city = districtRepository.getDistrictById(cityId);
		// On a reload, the groups, the item map and the selections are all cleared, so nothing
		// from the previous city carries over.
		if (superItems == null) {
			superItems = new ArrayList<SuperItem>();
		}else {
			superItems.clear();
			itemMap.clear();
			selectedItems.clear();
		}

		// The first group is a copy of the city itself, followed by one group per sub-district.
		addSuperItem(new SuperItem(new District(city.getId(), city.getName())));
		List<District> subDistricts = districtRepository.getSubDistricts(cityId);
		for (District item : subDistricts) {
			addSuperItem(new SuperItem(item));
		}

		// The city group gets an explicit children list holding only the "all" item, marked by
		// isAll.
		superItems.get(0).children = new ArrayList<SelectableItem>();
		SelectableItem allItem = createItem(city);
		allItem.isAll = true;
		addItem(superItems.get(0), allItem);
	}

	@Override
	protected SelectableItem toItem(District item) {
		return createItem((District) item);
	}

	// 城市本身作为“全城”选项，id乘以100以区别于区县id
	protected SelectableItem createItem(District item) {
		// Every item built here, including those from toItem, stores the id times 100. Example:
		// 3101 becomes 310100.
		return new SelectableItem(new District(item.getId() * 100, item.getName()));
	}

	@Override
	protected int getItemId(District item) {
		return getDistrictId((District) item);
	}

	@Override
	protected String getItemName(District item) {
		return getDistrictName((District) item);
	}

	@Override
	protected List<District> getChildren(District superItem) {
		return getChildDistricts((District) superItem);
	}

	@Override
	protected District getItemValue(SelectableItem item) {
		return toDistrict(item);
	}

    protected District toDistrict(SelectableItem item) {
		// Only an "all" item's id is divided back by 100. Example: 310000 becomes 3100. Other
		// items return their stored id unchanged.
		return new District(item.isAll ? ((District) item.value).getId() / 100 : ((District) item.value).getId(), ((District) item.value).getName());
	}
}
