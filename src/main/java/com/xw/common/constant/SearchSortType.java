/*
 * Pairs each search sort order with a code and a label resource. Both fields are private and have
 * no accessors, so code outside the enum cannot read them directly.
 */
package com.xw.common.constant;

import com.xw.common.AppResources;

/**
 * 搜索排序方式
 */
public enum SearchSortType {
	Ontrial(3, AppResources.StringRes.xwc_search_ontrial), // 试营业
	Refresh(2, AppResources.StringRes.xwc_search_refresh), // 最新刷新
	Release(1, AppResources.StringRes.xwc_search_release), // 最新发布
	Distance(0, AppResources.StringRes.xwc_search_distance);// 距离

	private int code;
	private int nameResId;

	private SearchSortType(int code, int nameResId) {
		this.code = code;
		this.nameResId = nameResId;
	}

}
