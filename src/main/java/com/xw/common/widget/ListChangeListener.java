/*
 * Reports refresh or load-more results: action id, page total and a raw item list.
 */
package com.xw.common.widget;

import java.util.List;

/**
 * 列表改变监听
 */
public interface ListChangeListener {
	
	void onRefreshResult(int actionId, int totalPages, List items);
	
	void onLoadMoreResult(int actionId, int totalPages, List items);
	
}
