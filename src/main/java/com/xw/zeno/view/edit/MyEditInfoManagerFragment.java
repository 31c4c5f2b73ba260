/*
 * Hosts two MyEditInfoListFragment pages, of types 2 and 1, in a swipeable pager with a tab strip.
 * createContentView inflates the layout and injects the annotated views first. It then builds the
 * pager and the tab click handler, because both steps use the injected fields. The fragment loads
 * nothing itself: registerActions and the load callbacks are empty, and onViewInitialized only
 * shows the content while each page fetches its own list.
 */
package com.xw.zeno.view.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.CustomPagerSlidingTabStrip;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

public class MyEditInfoManagerFragment extends BaseViewFragment {
	
	private Activity activity;
	/**
	 * Filled by ViewInjector.inject from the view with this id, and null until initViews runs.
	 */
	@InjectView(id = R.id.simpleVp)
	private SimpleViewPager viewPager;
	@InjectView(id = R.id.pagerStrip)
	private CustomPagerSlidingTabStrip tabStrip;
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zeno_frag_edit_info_manager, null);
		initViews(view);
		setupViewPager();
		setupTabListener();
		
		return view;
	}
	
	/**
	 * 初始化相关view
	 */
	private void initViews(View view) {
		// 注入带注解的控件
		ViewInjector.inject(this, view);
		
		activity = getActivity();
	}
	
	private void setupViewPager() {
		List<BaseViewFragment> fragments = new ArrayList<BaseViewFragment>();
		// Page order: position 0 gets type 2, and position 1 gets type 1.
		fragments.add(MyEditInfoListFragment.newInstance(2));
		fragments.add(MyEditInfoListFragment.newInstance(1));
		// The pages are added to this fragment's child FragmentManager.
		EditInfoPagerAdapter pagerAdapter = new EditInfoPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// With two pages, this limit keeps the other page attached, so neither list is rebuilt
		// when the user switches tabs.
		viewPager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(viewPager);
	}
	
	private void setupTabListener() {
		tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
			@Override
			public void onClickTab(View tab, int position) {
				viewPager.setCurrentItem(position);
			}
		});
	}
	
	@Override
	public TitleBarInfo createTitleBarInfo() {
		TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
		titleBarInfo.title(R.string.zeno_my_edit);
		titleBarInfo.showBottomLine = false;
		return titleBarInfo;
	}
	
	@Override
	public void onViewInitialized(View view, Bundle savedInstanceState, Object intentParam) {
		showContent();
	}
	
	@Override
	protected void registerActions() {
		
	}
	
	@Override
	public void onLoadBean(IMarker caller, IOperationInfo operation,
			IDataFillable filledDataBean, Bundle userData) {
		
	}
	
	@Override
	public void onLoad(IMarker caller, IOperationInfo operation,
			ModelOperationBean data, Bundle userData) {
		
	}
	
	private class EditInfoPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Keyed by position; it starts with the passed-in pages and is updated to whatever
		 * instance the FragmentManager actually uses.
		 */
		private SparseArray<BaseViewFragment> fragments = new SparseArray<BaseViewFragment>();

		public EditInfoPagerAdapter(FragmentManager fm, List<BaseViewFragment> fragments) {
			super(fm);
			for (int i = 0; i < fragments.size(); i++) {
				this.fragments.put(i, fragments.get(i));
			}
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
			// for this position yet.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super may return a fragment the FragmentManager restored rather than the one built
			// in setupViewPager, and storing it keeps the map pointing at the live page.
			BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}
	}
}
