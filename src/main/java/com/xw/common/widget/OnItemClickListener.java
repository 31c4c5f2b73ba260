package com.xw.common.widget;

import android.view.View;

/**
 * 点击监听
 */
public interface OnItemClickListener {
	
	/**
	 * 点击条目回调
	 */
	void onItemClick(View v, int position, String id, int type, Object tag);
	
}
