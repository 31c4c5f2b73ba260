/*
 * Feeds a wheel picker from a list of business categories: each wheel index shows the name of the
 * category at that index, and setCategories swaps the whole list and raises the wheel's
 * data-changed event so the wheel redraws.
 */
package com.xw.common.adapter;

import android.content.Context;

import com.xw.base.component.bizcategory.BizCategory;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 
 * 类商类别数据(Adapter)
 * 
 */
public class BizCategoryWheelAdapter extends AbstractWheelTextAdapter  {
	private List<BizCategory> categories = new ArrayList<BizCategory>();
	
	public BizCategoryWheelAdapter(Context context){
		super(context);
	}
	
	public BizCategoryWheelAdapter(Context context, List<BizCategory> categories) {
		super(context);
		this.categories = categories;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// The index must lie between 0 and getItemsCount() - 1, since it reads the list directly.
		return categories.get(index).getName();
	}

	@Override
	public int getItemsCount() {
		return categories.size();
	}

	public void setCategories(List<BizCategory> categories){
		this.categories = categories;
		// Replaces the list, then calls notifyDataChangedEvent().
		notifyDataChangedEvent();
	}

}
