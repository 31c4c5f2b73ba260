/*
 * Callback pair for asking a list owner to refresh or load more.
 */
package com.xw.common.widget;

public interface ActionCallback {

	void onRefresh();
	
	void onLoadMore();
	
}
