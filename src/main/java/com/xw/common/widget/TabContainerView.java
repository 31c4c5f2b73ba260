/*
 * Composite RelativeLayout that stacks a ViewPager, a thin divider and a TabBar from top to bottom
 * and keeps the tab highlight in step with the current page. Construction reads the divider color
 * and height from XML, then builds the tab container, the divider anchored above it by id, and the
 * pager anchored above the divider. setAdapterAt feeds one FragmentsAdapterBase both to the
 * TabBar, for tab views, and to a TabViewPagerAdapter, for pages. Page changes then drive tab
 * selection and the optional selection listener.
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xw.base.view.SimpleViewPager;
import com.xw.common.AppResources;
import com.xw.common.adapter.FragmentsAdapterBase;
import com.xw.common.adapter.TabViewPagerAdapter;

/**
 * TabContainerView=TabHost+Divider+ViewPager:
 * 传递数据和初始化请使用setAdapter()/setAdapterAt()
 * 不要使用addView/getChildAt/removeView等方法给TabContainer直接布局
 */
public class TabContainerView extends RelativeLayout {

	private SimpleViewPager viewPager;
	private TabBar tabHost;
	private TabViewPagerAdapter viewPagerAdapter;
	private int divideLineColor;
	private int divideLineHeight;
	private TabBar.OnTabSelectedListener onTabSelectedListener;

	public TabContainerView(Context context) {
		this(context, null);
	}

	public TabContainerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Attributes are read first because initDivider uses the color and height they set.
		readAttributes(context, attrs);
		initTabHost(context);
		initDivider(context);
		initViewPager(context);
		// The TabBar needs the pager so its tab clicks can change pages.
		tabHost.setViewPager(viewPager);
	}

	/**
	 * 读取属性
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				AppResources.StyleableIds.TabContainerView);
		// The defaults are black and 1 pixel when the attributes are absent.
		divideLineColor = ta
				.getColor(
						AppResources.StyleableIds.TabContainerView_divideLineColor,
						Color.BLACK);
		divideLineHeight = ta
				.getDimensionPixelSize(
						AppResources.StyleableIds.TabContainerView_divideLineHeight,
						1);
		ta.recycle();
	}

	/**
	 * 初始化TabBar
	 */
	private void initTabHost(Context context) {
		tabHost = new TabBar(context);
		addView(tabHost.getContainer());
	}

	private void initDivider(Context context) {
		View dividerView = new View(context);
		dividerView.setId(AppResources.IdResources.xw_tabContainer_divider);
		dividerView.setBackgroundColor(divideLineColor);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				divideLineHeight);
		lp.addRule(RelativeLayout.ABOVE,
				AppResources.IdResources.xw_tabContainer_tabhost);
		dividerView.setLayoutParams(lp);

		addView(dividerView);
	}

	private void initViewPager(Context context) {
		viewPager = new SimpleViewPager(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ABOVE,
				AppResources.IdResources.xw_tabContainer_divider);
		viewPager.setLayoutParams(lp);
		// Up to five pages on each side of the current one stay alive, so nearby fragments are not
		// recreated on tab switches.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setId(AppResources.IdResources.xw_tabContainer_viewpager);
		viewPager.setPagingEnable(false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both the tab and the listener use the raw page position; getTabItem returns null
				// past the last tab, and the listener is then skipped.
				tabHost.selectTab(position);
				TabItemView tabItemView = tabHost.getTabItem(position);
				if (onTabSelectedListener != null && tabItemView != null) {
					onTabSelectedListener.onTabSelected(tabItemView);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		addView(viewPager);
	}

	/**
	 * 设置Adapter
	 */
	public void setAdapter(FragmentsAdapterBase adapter) {
		setAdapterAt(adapter, 0);
	}

	/**
	 * 设置Adapter，并指定当前显示的Tab
	 * 
	 * @param adapter
	 *            被设置的Adapter
	 * @param currentTabIndex
	 *            当前显示的Tab
	 */
	public void setAdapterAt(FragmentsAdapterBase adapter, int currentTabIndex) {
		// A null adapter leaves the tabs and pages as they were.
		if (adapter == null) {
			return;
		}
		// Tabs are built before the pager adapter is set, so the selectTab inside setCurrentItem
		// finds the new tab views.
		tabHost.setAdapter(adapter);
		viewPagerAdapter = new TabViewPagerAdapter(
				adapter.getFragmentManager(), adapter.getFragments2());
		viewPager.setAdapter(viewPagerAdapter);
		setCurrentItem(currentTabIndex);
	}

	public TabViewPagerAdapter getViewPagerAdapter() {
		return viewPagerAdapter;
	}

	public void setCurrentItem(int index) {
		// The pager reports no page selection when index is already current, so the tab is
		// highlighted here directly.
		tabHost.selectTab(index);
		viewPager.setCurrentItem(index, false);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
	
	public void setBottomTabHostBgColor(int color) {
		tabHost.setBottomBgColor(color);
	}

	public void setOffscreenPageLimit(int limit) {
		viewPager.setOffscreenPageLimit(limit);
	}

	/**
	 * 设置条目选中监听
	 */
	public void setOnTabSelectedListener(TabBar.OnTabSelectedListener listener) {
		this.onTabSelectedListener = listener;
	}

	/**
	 * 设置条目被选中时的情况
	 * 
	 * @param dIndex
	 *            分割的条目位置，大于此条目均为高出Logo，此之前的条目均为普通条目，默认-1
	 * @param listener
	 *            条目选中监听
	 */
	public void setTabSelection(int dIndex, TabBar.OnTabSelectedListener listener) {
		// dIndex picks the tab that has no page and goes to this listener, which is separate from
		// the one given to setOnTabSelectedListener that hears page changes.
		tabHost.setDividerIndex(dIndex);
		tabHost.setListener(listener);
	}
	
}
