/*
 * Shows the home tab: a header with category, city and search entries above a ViewPager of two
 * shop list pages driven by a sliding tab strip. cityCode is the shared state. refreshCity
 * resolves it from the user session on create and on every resume, and the city picker result
 * overwrites it. Child pages read it through getCityCode when they request data, and a changed
 * city makes each page call refreshView. The category dialog only remembers the chosen item so it
 * can be preselected the next time the dialog opens.
 */
package com.xw.zeno.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.component.district.District;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.CustomPagerSlidingTabStrip;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.common.widget.dialog.TitleConfirmListDialog;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.AddressMapController;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.user.DistrictBean;
import com.xw.zeno.protocolbean.user.WorkingCityBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseMainTabFragment implements View.OnClickListener {

    private SimpleViewPager viewPager;
    private CustomPagerSlidingTabStrip tabStrip;

    private LinearLayout typeLayout;
    private TextView typeText;
    private LinearLayout cityLayout;
    private TextView cityText;
    private LinearLayout searchLayout;
    private TextView searchText;

    private TitleConfirmListDialog categoryDialog;
    /**
     * Starts as the same single entry that buildCategories offers, so the dialog has a
     * preselection before any choice is made.
     */
    private ItemInfo selectedCategory = new ItemInfo("店铺", 0);
    /**
     * List index equals pager position; MainPagerAdapter.instantiateItem replaces entries with the
     * instances the FragmentManager actually shows, so refreshes reach the live pages.
     */
    private final ArrayList<BaseViewFragment> pages = new ArrayList<>();
    /**
     * Stays 0 until refreshCity runs; the search and list requests receive whatever value it holds
     * at call time.
     */
    private int cityCode;

    public static BaseMainTabFragment newInstance() {
        MainFragment fragment = new MainFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header and cityCode are rebuilt from the session each time;
        // a picked city lasts past this point only through the session city id, which is saved
        // only when logged in.
        refreshCity();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first because setupContent writes cityText and the pager, and
        // setupListeners needs the categoryDialog that setupContent creates.
        View view = inflater.inflate(R.layout.zeno_frag_main, null);
        bindViews(view);
        setupContent();
        setupListeners();
        return view;
    }

    private void bindViews(View view) {
        viewPager = (SimpleViewPager) view.findViewById(R.id.simpleVp);
        tabStrip = (CustomPagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        typeLayout = (LinearLayout) view.findViewById(R.id.ll_type);
        typeText = (TextView) view.findViewById(R.id.tv_selet_type);
        cityLayout = (LinearLayout) view.findViewById(R.id.ll_city);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchText = (TextView) view.findViewById(R.id.tv_search);
    }

    private List<ItemInfo> buildCategories() {
        final List<ItemInfo> categories = new ArrayList<>();
        categories.add(new ItemInfo("店铺", 0));
        return categories;
    }

    private void setupContent() {
        // Resolves the city before the pages are created, so their first requests can read a code.
        refreshCity();
        pages.add(MainRecordListFragment.newInstance(1));
        pages.add(MainRecordListFragment.newInstance(2));
        final MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // A limit of 2 with only two pages keeps both lists alive while the user switches between
        // them.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        categoryDialog = CommonManager.getInstance().getDialogFactory().createTitleConfirmListDialog(getActivity(), true);
        categoryDialog.setTitleAndSubTitleVisible(true, false);
        categoryDialog.setConfirmVisible(false);
        categoryDialog.setCloseVisible(false);
        categoryDialog.setTitle("请选择信息分类");
        categoryDialog.setItems(buildCategories());
    }

    /**
     * Logged-in fallback chain: a nonzero session city id that the district manager resolves to a
     * named district, then the first session district, then the user's working city, and finally
     * code 4403 paired with the name 深圳. The logged-out path goes straight to that same final
     * pair.
     */
    private void refreshCity() {
        if (UserNavigator.getInstance().getUserSession().isLogin()) {//已登录
            final int districtCode = UserNavigator.getInstance().getUserSession().getCityId();
            if (districtCode != 0) {
                final District district = CommonManager.getInstance().getDistrictManager().getDistrict(districtCode);
                if (null != district && !TextUtils.isEmpty(district.getName())) {
                    cityCode = districtCode;
                    cityText.setText(district.getName());
                    return;
                }
            }
            //1,取区域信息
            Map<Integer, DistrictBean> districtBeanMap = UserNavigator.getInstance().getUserSession().getDistricts();
            // An empty district map falls through to the user's working city.
            if (districtBeanMap.size() == 0) {
                //2,取工作城区域信息
                WorkingCityBean workingCity = UserNavigator.getInstance().getUserSession().getUser().workingCity;
                String workingCityDes = "";
                if (workingCity != null) {
                    workingCityDes = workingCity.name;
                }
                // A null working city or an empty name gets the default pair; otherwise the
                // working city's own code is used with its name.
                if (TextUtils.isEmpty(workingCityDes)) {
                    workingCityDes = "深圳";
                    cityCode = 4403;
                } else {
                    cityCode = workingCity.code;
                }
                cityText.setText(workingCityDes);
            } else {
                Collection<DistrictBean> districtBeanList = districtBeanMap.values();
                List<DistrictBean> districtBeans = new ArrayList<>();
                districtBeans.addAll(districtBeanList);
                // Takes the first value in the map's iteration order, so which district wins
                // depends on the Map implementation the session returns.
                final DistrictBean districtBean = districtBeans.get(0);
                cityCode = districtBean.code;
                cityText.setText(districtBean.name);
            }

        } else {
            //没有登录，默认工作城区：深圳。
            cityCode = 4403;
            cityText.setText("深圳");
        }
    }

    private void setupListeners() {
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int position) {
                viewPager.setCurrentItem(position);
            }
        });

        // Only stores the choice for the next preselection; selecting an item does not reload the
        // pages.
        categoryDialog.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogInterface dialog, int position, long itemId, ItemInfo selectedItem) {
                selectedCategory = selectedItem;
            }
        });

        typeLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    protected void registerActions() {
    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object dataResult) {
        showContent();
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataBean, Bundle param) {

    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo, ModelOperationBean operationFailed, Bundle param) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity against the three header layouts registered in
        // setupListeners.
        if (v == typeLayout) {
            categoryDialog.setSelectedItem(selectedCategory);
            categoryDialog.show();
        } else if (v == cityLayout) {
            AddressMapController.getInstance().openMyCitySelect(this, RequestCode.REQUEST_SELECT_CITY);
        } else if (v == searchLayout) {
            // Search opens with the cityCode held at the moment of the tap.
            HomeSearchController.getInstance().openSearchHistory(getActivity(), cityCode);
        }
    }

    public int getCityCode() {
        return cityCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the city picker's own request and result codes, and only when data is
        // present.
        if (requestCode == RequestCode.REQUEST_SELECT_CITY
                && resultCode == RequestCode.RESULT_SELECT_CITY
                && data != null) {
            String cityName = data.getStringExtra("city_name");
            // A missing city_id gives 0, and a missing city_name gives null, which is still set on
            // the header.
            int cityId = data.getIntExtra("city_id", 0);
            cityText.setText(cityName);
            int oldCityCode = cityCode;
            cityCode = cityId;
            // Pages refresh only when the code actually changes; picking the current city again
            // still sets the text but does not reload.
            if (oldCityCode != cityCode) {
                for (int i = 0; i < pages.size(); i++) {
                    pages.get(i).refreshView();
                }
            }
            if (UserNavigator.getInstance().getUserSession().isLogin()) {
                // Saving to the session lets the next refreshCity on resume find this city through
                // getCityId.
                UserNavigator.getInstance().getUserSession().setCityId(cityCode);
            }
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Starts with the fragments passed in and is updated with the instances the
         * FragmentManager hands back.
         */
        private SparseArray<BaseViewFragment> fragments = new SparseArray<>();

        public MainPagerAdapter(FragmentManager fm, List<BaseViewFragment> pages) {
            super(fm);
            for (int i = 0; i < pages.size(); i++) {
                fragments.put(i, pages.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the superclass can return a fragment the FragmentManager already
            // holds instead of the one from getItem. Storing it in both this array and pages keeps
            // later refreshView calls on the visible page.
            BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            pages.set(position, fragment);
            return fragment;
        }
    }
}
