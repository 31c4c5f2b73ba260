/*
 * Hosts the two search-result lists, comprehensive and newest, in a tabbed pager, and passes new
 * search queries on to them. setupPager creates both children from getQueryParam, which takes the
 * query once from the body fragment of the host activity. applySearchParam stores a new query.
 * When the query has a region name, it also moves the query to the front of a shared history list,
 * saves that list to the database cache and gives each child the query. Otherwise each child gets
 * an empty query. MyPagerAdapter adds each child fragment itself and attaches the child's view to
 * the pager.
 */
package com.xw.zeno.view.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.cache.CacheException;
import com.xw.base.view.CustomToast;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.activity.CommonActivity;
import com.xw.common.callback.ResultCallback;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.parameter.HomePageSearchQuery;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.common.widget.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索-列表
 */
public class HomePageSearchResultManageFragment extends BaseViewFragment {

    @InjectView(id = R.id.pagerStrip)
    private CustomPagerSlidingTabStrip pagerStrip;
    @InjectView(id = R.id.pager)
    private SimpleViewPager pager;
    /**
     * Holds the child lists in page order: comprehensive at index 0, newest at index 1.
     */
    private ArrayList<BaseViewFragment> fragments = new ArrayList<>();
    /**
     * Last tab index chosen in the strip, 0 by default, and restored when setupPager runs.
     */
    private int currentTab;

    private HomePageSearchQueryJsonParam searchParam = null;
    /**
     * Created in setupPager.
     */
    private MyPagerAdapter pagerAdapter = null;


    @Override
    public void onViewInitialized(View mainView, Bundle savedInstanceState,
                                  Object intentData) {
        super.showContent();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetTitleBar();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.zeno_frag_homepage_search_result_manage, null);
        // Field injection must happen before setupPager, which uses pagerStrip and pager.
        ViewInjector.inject(this, mainView);
        setupEmptyState();
        setupPager();
        return mainView;
    }

    private void setupEmptyState() {

    }

    private void setupPager() {
        //fragments
        fragments.add(HomePageSearchComprehensiveListFragment.newInstance(getQueryParam()));
        fragments.add(HomePageSearchNewestListFragment.newInstance(getQueryParam()));
        pagerAdapter = new MyPagerAdapter(getActivity()
                .getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The limit of 2 is at least the page count, so neither child page is destroyed by paging.
        pager.setOffscreenPageLimit(2);
        pagerStrip.setViewPager(pager);
        pagerStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int index) {
                currentTab = index;
                pager.setCurrentItem(index);
            }
        });
        pager.setCurrentItem(currentTab);
    }

    /**
     * 初始化BaseFragment通知类型, 每个ViewFragment子类必须编写此方法实例化
     */
    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo,
                  final IDataFillable data, Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo,
                  ModelOperationBean status, Bundle bundle) {

    }

    public HomePageSearchQueryJsonParam getQueryParam() {
        // The first non-null query found is cached. While the host is not a CommonActivity, or its
        // body fragment has no query, the method returns null and looks again on the next call.
        if (null == searchParam) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CommonActivity) {
                BaseFragment fragment = ((CommonActivity) activity).getBodyFragment();
                if (fragment != null && fragment instanceof HomePageSearchAndManageFragment) {
                    HomePageSearchAndManageFragment searchFragment = (HomePageSearchAndManageFragment) fragment;
                    if (searchFragment != null && searchFragment.getQueryParam() != null) {
                        this.searchParam = searchFragment.getQueryParam();
                    }
                }
            }
        }

        return searchParam;
    }

    public void applySearchParam(Object filters) {
        try {
            // A value that is null or not a query object is ignored and leaves searchParam
            // unchanged.
            if (null != filters && filters instanceof HomePageSearchQueryJsonParam) {

                searchParam = (HomePageSearchQueryJsonParam) filters;

                // A non-empty region name counts as a real search and is recorded in history.
                if (null != searchParam && !TextUtils.isEmpty(searchParam.getRegionName())) {//有查询条件
                    CustomToast.getInstance().showShort("搜索" + searchParam.toDisplayString());

                    HomePageSearchQuery q = new HomePageSearchQuery(searchParam);
                    // The list is used directly, so the changes below affect every holder of it.
                    List<HomePageSearchQuery> list = HomePageSearchAndHistoryFragment.searchHistory;
                    if (list.size() > 0) {
                        HomePageSearchQuery same = null;
                        // An entry whose trimmed display text matches is removed so the query
                        // moves to the front. If several match, only the last one found is
                        // removed. Example: 10 entries, a match at index 3 → 9 → 10 after
                        // insertion.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getDisplayText().trim().equals(q.getDisplayText().trim())) {
                                same = list.get(i);
                            }
                        }
                        if (same != null) {
                            list.remove(same);
                        }
                    }
                    // History holds at most 10 entries. At 10 the oldest (index 9) is dropped.
                    if (list.size() == 10) {
                        list.remove(9);
                    }
                    // The newest query always goes to index 0, so the list runs from newest to
                    // oldest.
                    list.add(0, q);

                    // The whole list is saved under the shared key, and a CacheException is caught
                    // below. By then the in-memory list has already changed and the children have
                    // not been notified.
                    CommonManager.getInstance().getDatabaseCache().put(HomePageSearchAndHistoryFragment.searchHistoryKey, list, -1L);

                    notifyChildFragments(searchParam);
                } else {//无查询条件

                    searchParam = (HomePageSearchQueryJsonParam) filters;
                    // The children get a fresh empty query, not the filters object, although
                    // searchParam still keeps filters.
                    notifyChildFragments(new HomePageSearchQueryJsonParam());
                }
            }
        } catch (CacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only children that implement ResultCallback are told; both lists here do, and each stores
     * the same object.
     */
    private void notifyChildFragments(Object searchParam) {
        if (null != fragments) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseViewFragment fragment = fragments.get(i);
                if (fragment instanceof ResultCallback) {

                    ((ResultCallback) fragment).onResult(searchParam);
                }
            }
        }
    }

    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Manager used by instantiateItem to add the child fragments.
         */
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is taken out. The fragment stays added, so a later instantiateItem
            // just re-attaches the view.
            container.removeView(fragments.get(position)
                    .getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            // Adds the fragment with no container, using its class name as the tag.
            // executePendingTransactions runs the add at once, so getView() below is not read
            // before the view has been created.
            if (!fragment.isAdded()) { // 如果fragment还没有added
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            // The check stops the same view from being added twice, for example when it is already
            // in the pager.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

    }
}
