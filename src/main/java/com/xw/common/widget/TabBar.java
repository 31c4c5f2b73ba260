/*
 * Bottom tab strip that is not itself a View. It owns a horizontal LinearLayout pinned to the
 * parent bottom, fills it with TabItemViews made by a FragmentsAdapterBase, and turns taps into
 * ViewPager page changes. A divider index marks one tab with no page: tapping it calls the
 * external listener, and tabs after it map to page index minus one. setViewPager has to be called
 * before tabs are tapped, because the click handler uses the pager directly.
 */
package com.xw.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xw.common.AppResources;
import com.xw.common.adapter.FragmentsAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏
 */
@SuppressWarnings("rawtypes")
public class TabBar {

	private Context context;
	/**
	 * 高出Logo的标签条目，介于此之前的条目均为普通条目<br>
	 * 实际条目与ViewPagerItem不等，当前者大于此值时，ViewPagerItem少一个，即指定此值后条目对应应为dIndex-1
	 */
	private int dividerIndex = -1;
	/**
	 * 条目监听
	 */
	private OnTabSelectedListener listener;
	/**
	 * 关联ViewPager
	 */
	private ViewPager viewPager;
	/**
	 * 标签的容器
	 */
	private LinearLayout container;
	/**
	 * 所有条目
	 */
	private List<TabItemView> tabItems = new ArrayList<>();

	public TabBar(Context context) {
		super();
		this.context = context;
		initContainer();
	}

	/**
	 * 初始化底部条目容器
	 */
	private void initContainer() {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setId(AppResources.IdResources.xw_tabContainer_tabhost);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.setLayoutParams(lp);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public LinearLayout getContainer() {
		return container;
	}

	/**
	 * 设置Adapter
	 */
	public void setAdapter(FragmentsAdapterBase adapter) {
		int itemCount = adapter.getItemCount();
		// An adapter with no items leaves the current tabs and container untouched.
		if (itemCount == 0)
			return;

		tabItems.clear();
		// 清空容器中原有View
		container.removeAllViews();
		for (int i = 0; i < itemCount; i++) {
			TabItemView item = adapter.createView(i);
			addTabItem(item);
		}
	}

	/**
	 * 添加标签
	 */
	private void addTabItem(TabItemView item) {
		if (item != null) {
			tabItems.add(item);
			container.addView(item.getView());
			bindTabItem(item);
		}
	}

	/**
	 * 绑定标签
	 */
	private void bindTabItem(TabItemView item) {
		item.setTabItemListener(new OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabItemView tabItem) {
				// With dividerIndex 2, tab 2 calls the listener, tab 1 opens page 1 and tab 3
				// opens page 2; with -1, each tab index is its page index.
				if (tabItem.getIndex() == dividerIndex) {
					if (listener != null) {
						listener.onTabSelected(tabItem);
					}
				} else {
					int index = tabItem.getIndex();
					int position = index;
					if (index > dividerIndex && dividerIndex != -1) {
						position = index - 1;
					}
					viewPager.setCurrentItem(position, false);
				}
			}
		});
	}

	public TabItemView getTabItem(int pos) {
		// Positions at or past the tab count return null instead of throwing.
		if (tabItems.size() <= pos)
			return null;

		return tabItems.get(pos);
	}

	/**
	 * 选择标签
	 */
	public void selectTab(int index) {
		int count = tabItems.size();
		for (int i = 0; i < count; i++) {
			TabItemView item = tabItems.get(i);
			// index is a page position. With dividerIndex 2, pages 0 and 1 select tabs 0 and 1,
			// and page 2 or above selects the tab one to its right, so page 2 highlights tab 3 and
			// the divider tab is never selected.
			if (dividerIndex != -1) {
				if (index < dividerIndex) {
					item.setSelected(index == i);
				} else {
					item.setSelected(index == i - 1);
				}
			} else {
				item.setSelected(index == i);
			}
		}
	}

	public void setBottomBgColor(int color) {
		int count = tabItems.size();
		for (int i = 0; i < count; i++) {
			TabItemView item = tabItems.get(i);
			item.getView().setBackgroundColor(color);
		}
	}

	/**
	 * 设置高出Logo的标签条目，介于此之前的条目均为普通条目
	 */
	public void setDividerIndex(int dIndex) {
		this.dividerIndex = dIndex;
	}

	/**
	 * 设置条目监听
	 */
	public void setListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 条目监听接口
	 */
	public interface OnTabSelectedListener {
	
		/**
		 * 点击分割位置的条目时回调
		 */
		void onTabSelected(TabItemView tabItem);
	}

}
