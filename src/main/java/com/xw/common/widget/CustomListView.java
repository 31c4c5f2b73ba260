/*
 * A LinearListView with only constructors added, plus a base adapter whose rows are kept in its
 * own list and can be swapped in one call.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.adapter.MutableItemAdapter;

import java.util.List;

public class CustomListView extends LinearListView{

	public CustomListView(Context context) {
		super(context);
	}
	
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public abstract static class CustomListAdapter<T> extends MutableItemAdapter<T> {
		public CustomListAdapter(Context context, List<T> results, int itemLayoutId) {
			// A copy: replaceItems refills this list, which must not be the caller's.
			super(context, new java.util.ArrayList<T>(results), itemLayoutId);
		}
		
		/**
		 * Empties the adapter's own list, refills it from items and then redraws; passing that
		 * same list back in would leave it empty.
		 */
		public void replaceItems(List<T> items){
			super.getItems().clear();
			super.getItems().addAll(items);
			notifyDataSetChanged();
		}
	}
}
