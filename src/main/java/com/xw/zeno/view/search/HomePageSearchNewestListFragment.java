/*
 * Lists home-page search results in a pull-to-refresh list, using sort order 2 and the
 * controller's "newest" load methods. onViewInitialized reads the query from the arguments, sets
 * the order and starts the first load. The adapter's onRefresh and onLoadMore repeat that request
 * with the same city code, query and tag. Results and failures are handled only when both the
 * registered action and the bundle's "TAG" match this fragment. Row clicks go through
 * itemClickListener, which each bound row carries, and onResult swaps in a new query and restarts
 * the refresh.
 */
package com.xw.zeno.view.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.ModelListAdapter;
import com.xw.common.callback.ResultCallback;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.controller.ShopNavigator;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.homesearch.HomePageSearchItem;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.ApiAction;

public class HomePageSearchNewestListFragment extends BaseViewFragment implements View.OnClickListener,AdapterView.OnItemClickListener,ResultCallback {

    private FragmentActivity hostActivity;
    /**
     * Becomes the class's simple name in onCreate and goes out with every request. A reply whose
     * "TAG" differs is dropped, so it must not change while a request is pending.
     */
    private String tag = "";
    /**
     * Chooses the user's search city unless it is 0, then the located city. This is
     * decided once, when the fragment is constructed.
     */
    private int cityCode = UserNavigator.getInstance().getUserSession().getSourceType()
            == 0 ? CommonManager.getInstance().getLocationManager()
            .getCityId() : UserNavigator.getInstance().getUserSession().getSourceType();
    private PullToRefreshLayout listLayout;
    /**
     * Set in initViews and used as the adapter's context, which fixes the order initViews then
     * setupAdapter.
     */
    private FragmentActivity activity;
    private NewestSearchResultAdapter adapter;
    /**
     * Starts as a fresh query, but onViewInitialized and onResult replace it. onResult stores the
     * caller's object itself, so each request writes sort order 2 again before it is sent.
     */
    private HomePageSearchQueryJsonParam queryParam = new HomePageSearchQueryJsonParam();
    /**
     * Count header, inflated once and shown only while the last load reported a positive total.
     */
    private View headerView;

    /**
     * 最新排序搜索结果列表
     *
     * @param param 参数
     */

    public static HomePageSearchNewestListFragment newInstance(HomePageSearchQueryJsonParam param) {
        HomePageSearchNewestListFragment fragment = new HomePageSearchNewestListFragment();
        Bundle args = new Bundle();
        // Packs the query as a Parcelable argument under the key that onViewInitialized reads.
        args.putParcelable("home_page_search_parameter", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hostActivity = getActivity();

        super.onCreate(savedInstanceState);
        resetTitleBar();
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onViewInitialized(View mainView, Bundle savedInstanceState, Object intentData) {
        showLoading();

        // If no query was passed, null comes back and a default query replaces it before the sort
        // order is set.
        queryParam = getArguments().getParcelable("home_page_search_parameter");
        if (queryParam == null) {
            queryParam = new HomePageSearchQueryJsonParam();
        }
        // Order 2 is set here and again before each refresh and load-more.
        queryParam.setSortOrder(2);
        HomeSearchController.getInstance().loadNewestSearchResults(cityCode, queryParam, tag);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.zeno_frag_homepage_search_result_list, null);
        // initViews fills listLayout and activity, which setupItemClick and setupAdapter need, so
        // it runs first.
        initViews(mainView);
        setupItemClick();

        setupAdapter();
        return mainView;
    }

    private void setupAdapter() {
        adapter = new NewestSearchResultAdapter(activity,
                R.layout.zeno_layout_search_list_item);
        listLayout.bindAdapter(adapter, true);
    }

    private void setupItemClick() {
        // Registers this fragment's onItemClick. Navigation on a click is handled by the listener
        // bound to each row in convert.
        listLayout.setOnItemClickListener(this);
    }

    private void initViews(View mainView) {
        View listEmptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.zeno_layout_datanull, null);
        activity = getActivity();
        listLayout = (PullToRefreshLayout) mainView.findViewById(R.id.lv_my_transfershop);
        listLayout.setViewEmpty(listEmptyView);

        headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.zeno_layout_search_result_header, null);
    }


    /**
     * 初始化BaseFragment通知类型, 每个ViewFragment子类必须编写此方法实例化
     */
    @Override
    protected void registerActions() {
        // Ties this fragment to the newest-results action only; the tag check in the callbacks
        // narrows delivery further.
        super.registerControllerAction(HomeSearchController.getInstance(), ApiAction.HomePage_Search_Newest_Result_List);
    }

    /*
    * 业务请求成功
    */
    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo,
                  final IDataFillable data, Bundle bundle) {
        // Skips replies for other actions and replies for this action that carry a different tag.
        if (ApiAction.HomePage_Search_Newest_Result_List.equalsAction(operationInfo)
                && tag.equals(bundle.getString("TAG"))) {
            // The payload is treated as a ListDataBean, and its overall total feeds the header
            // label.
            int count = ((ListDataBean) data).getTotal();
            // Removing before a possible re-add keeps exactly one header across reloads. A total
            // of 0 leaves it off; a total of 7 puts 7 into the label and adds the header.
            listLayout.getListView().removeHeaderView(headerView);
            if (count > 0) {
                ((TextView) headerView.findViewById(R.id.tv_total_count)).setText("共" + count + "条记录");
                listLayout.getListView().addHeaderView(headerView);
            }
            adapter.bindResult((ListDataBean) data);

            showContent();
            hideLoading();
        }
    }

    /*
    * 业务请求失败
    */
    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo,
                  ModelOperationBean status, Bundle bundle) {
        if (ApiAction.HomePage_Search_Newest_Result_List.equalsAction(operationInfo)
                && tag.equals(bundle.getString("TAG"))) {
            // The failure status goes to the adapter first, then the error view is shown.
            adapter.bindStatus(status);
            showError(status);
            hideLoading();
        }
    }

    /**
     * 列表item点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position,
                            long id) {
    }


    /**
     * 适配器(最新)
     */
    private class NewestSearchResultAdapter extends ModelListAdapter<HomePageSearchItem> {

        public NewestSearchResultAdapter(Context context,
                                         int res_id) {
            super(context, res_id);

        }

        /**
         * A pull-down reload that keeps the current query but resets its order to 2.
         */
        @Override
        public void onRefresh() {
            queryParam.setSortOrder(2);
            HomeSearchController.getInstance().loadNewestSearchResults(cityCode, queryParam, tag);
        }

        @Override
        public void onLoadMore() {
            queryParam.setSortOrder(2);
            HomeSearchController.getInstance().loadMoreNewestSearchResults(cityCode, queryParam, tag);
        }

        /**
         * Binds one row and does nothing for a null item.
         */
        @Override
        public void convert(ViewHolder helper, final HomePageSearchItem item) {
            if (item != null) {
                ImageView imageView = helper.findView(R.id.iv_photo);
                // An empty string stands in for a null photo URL, and the default drawable is
                // passed as the placeholder.
                CommonManager.getInstance().getImageLoader().displayImage(imageView, item.getFirstPhotoUrl() != null ? item.getFirstPhotoUrl() : "", R.drawable.xwm_ic_example_list_default);
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_industry, item.getCategoryName());
                helper.setText(R.id.tv_tradeAreaName, item.getDistrictName());
                // The dot between fields disappears when the district name is empty.
                helper.findView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(item.getDistrictName()) ? View.GONE : View.VISIBLE);
                // Rows are recycled, so the area view is explicitly made visible again whenever
                // text is present.
                if (TextUtils.isEmpty(item.getAreaText())) {
                    helper.findView(R.id.tv_area).setVisibility(View.GONE);
                } else {
                    helper.findView(R.id.tv_area).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_area, item.getAreaText());
                }
                helper.setText(R.id.tv_rent, item.getRentText());
                helper.setText(R.id.tv_time, item.getUpdateTimeText(HomePageSearchNewestListFragment.this.getActivity()));
                // Keeps the item on the row view so that the click listener can fetch it without a
                // position lookup.
                helper.getItemView().setTag(R.id.xw_data_item, item);
                helper.getItemView().setOnClickListener(itemClickListener);
            }
        }
    }

    /**
     * 列表item点击监听
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomePageSearchItem item = (HomePageSearchItem) v.getTag(R.id.xw_data_item);
            // Opens the shop detail for the tagged item's id.
            ShopNavigator.getInstance().openShopDetail(HomePageSearchNewestListFragment.this, item.getItemId());
        }
    };

    @Override
    public void onResult(Object data) {
        // Only a query object triggers a reload; anything else is ignored.
        if (data instanceof HomePageSearchQueryJsonParam) {
            queryParam = (HomePageSearchQueryJsonParam) data;

            // Refreshes with the replaced query.
            listLayout.startRefresh();
        }
    }
}
