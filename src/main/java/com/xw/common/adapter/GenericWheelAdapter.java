/*
 * Base for wheel adapters over a generic list, leaving item text to subclasses. getItem records
 * the index and element being rendered in position and currentItem just before the base class
 * builds the row. setItems only swaps the list, while updateItems also raises the wheel's
 * data-changed event.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 
 * 泛型滚动选择器数据类
 * 
 */
public abstract class GenericWheelAdapter<T> extends AbstractWheelTextAdapter {

	protected List<T> items;
	protected int position;
	protected T currentItem;
	
	public GenericWheelAdapter(Context context) {
		super(context);
		items = new ArrayList<T>();
	}

	public GenericWheelAdapter(Context context, List<T> items) {
		super(context);
		this.items = items;
	}

	public void setItems(List<T> items){
		this.items = items;
	}

	@Override
	public View getItem(int index, View row, ViewGroup group) {
		currentItem = items.get(index);
		position = index;
		return super.getItem(index, row, group);
	}

	@Override
	public int getItemsCount() {
		// A null list counts as zero items, so the wheel is empty rather than failing here.
		return items != null ? items.size() : 0;
	}
	
	public List<T> getItems(){
		return this.items;
	}
	
	public void updateItems(List<T> items){
		this.items = items;
		// Unlike setItems, this also calls notifyDataChangedEvent().
		notifyDataChangedEvent();
	}

}
