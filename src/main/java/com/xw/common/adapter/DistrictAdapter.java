/*
 * Binds each district to a one-line row: the adapter base inflates the given layout and calls
 * convert for each shown item, which writes the district's name into the row's tv_item text view.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.xw.base.adapter.ItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.component.district.District;
import com.xw.common.AppResources;

import java.util.List;

/**
 * 
 * 区域数据(Adapter)
 * 
 */
public class DistrictAdapter extends ItemAdapter<District> {

	public DistrictAdapter(Context context, List<District> data, int layoutResId) {
		super(context, data, layoutResId);
	}
	
	@Override
	public void convert(ViewHolder holder, District item) {
		TextView tvItem = holder.findView(AppResources.IdResources.tv_item);
		tvItem.setText(item.getName());
	}

}
