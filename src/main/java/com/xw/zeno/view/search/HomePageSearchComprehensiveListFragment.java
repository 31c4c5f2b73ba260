/*
 * Shows home-page search results as a pull-to-refresh list, requesting them through the search
 * controller and drawing them when its registered result action comes back. onViewInitialized
 * reads the query from the arguments, sets sort order 1 and starts the first load. The adapter's
 * onRefresh and onLoadMore repeat that request with the same city code, query and tag. onLoadBean
 * and onLoad act only when both the action and the bundle's "TAG" match this fragment; they then
 * fill the adapter and the count header and switch the loading state. A caller can push a new
 * query through onResult, which replaces queryParam and restarts the refresh.
 */
package com.xw.zeno.view.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 搜索-综合列表
 */
public class HomePageSearchComprehensiveListFragment extends BaseViewFragment implements View.OnClickListener,ResultCallback {

    private FragmentActivity hostActivity;
    /**
     * Set to the class's simple name in onCreate and sent with every request. A response whose
     * bundle "TAG" differs is ignored, so this value must stay the same between a request and its
     * reply.
     */
    private String tag = "";
    /**
     * Picks the user's search city unless it is 0, then falls back to the located
     * value. This is evaluated once, when the fragment object is constructed.
     */
    private int cityCode = UserNavigator.getInstance().getUserSession().getSourceType()
            == 0 ? CommonManager.getInstance().getLocationManager()
            .getCityId() : UserNavigator.getInstance().getUserSession().getSourceType();
    private PullToRefreshLayout listLayout;
    /**
     * Captured in initViews and used as the adapter's context, so setupAdapter must run after
     * initViews.
     */
    private FragmentActivity activity;
    private ComprehensiveSearchResultAdapter adapter;
    /**
     * Stays null until onViewInitialized. The adapter callbacks read it, and onResult replaces it
     * with whatever object the caller passes, which may be shared with other receivers. That is
     * why every request writes the sort order again first.
     */
    private HomePageSearchQueryJsonParam queryParam=null;
    /**
     * Total-count header, inflated once in initViews and then removed and re-added on each
     * successful load.
     */
    private View headerView;


    /**
     * 综合排序搜索结果列表
     *
     * @param param 参数
     */
    public static HomePageSearchComprehensiveListFragment newInstance(HomePageSearchQueryJsonParam param) {
        HomePageSearchComprehensiveListFragment fragment = new HomePageSearchComprehensiveListFragment();
        Bundle args = new Bundle();
        // The query travels as a Parcelable argument under the same key that onViewInitialized
        // reads back.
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

        // A missing argument gives null, so a default query is built instead of failing on the
        // setSortOrder call below.
        queryParam=getArguments().getParcelable("home_page_search_parameter");
        if(queryParam==null){
            queryParam=new HomePageSearchQueryJsonParam();
        }
        // Sort order 1 is written before this load and again before every refresh and load-more.
        queryParam.setSortOrder(1);
        HomeSearchController.getInstance().loadSearchResults(cityCode, queryParam, tag);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.zeno_frag_homepage_search_result_list, null);
        // initViews must come first because it sets listLayout and activity, and setupAdapter uses
        // both.
        initViews(mainView);
        setupAdapter();
        return mainView;
    }

    private void setupAdapter() {
        adapter = new ComprehensiveSearchResultAdapter(activity,
                R.layout.zeno_layout_search_list_item);
        listLayout.bindAdapter(adapter, true);
    }

    private void initViews(View mainView) {
        View listEmptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.zeno_layout_datanull, null);
        activity  = getActivity();
        listLayout = (PullToRefreshLayout) mainView.findViewById(R.id.lv_my_transfershop);
        listLayout.setViewEmpty(listEmptyView);

        headerView=LayoutInflater.from(getActivity())
                .inflate(R.layout.zeno_layout_search_result_header,null);
    }


    /**
     * 初始化BaseFragment通知类型,每个ViewFragment子类必须编写此方法实例化
     */
    @Override
    protected void registerActions() {
        // Only this action is delivered to onLoadBean and onLoad here; the tag check in those
        // methods narrows it further.
        super.registerControllerAction(HomeSearchController.getInstance(), ApiAction.HomePage_Search_Result_List);
    }

    /*
    * 业务请求成功
    */
    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo,
                  final IDataFillable data, Bundle bundle) {
        // Both checks must pass. A response for the same action that carries another tag is
        // skipped.
        if (ApiAction.HomePage_Search_Result_List.equalsAction(operationInfo)
                && tag.equals(bundle.getString("TAG"))) {
            // The data is cast to ListDataBean, and its total, not the size of the current page,
            // drives the header.
            int count=((ListDataBean)data).getTotal();
            // The header is always removed first so that repeated loads never add it twice. With
            // count 0 it stays off. With count 25 the label is given 25 and the header is added
            // back.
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
        if (ApiAction.HomePage_Search_Result_List.equalsAction(operationInfo)
                && tag.equals(bundle.getString("TAG"))) {
            // The adapter receives the failure status before the error view is shown.
            adapter.bindStatus(status);
            hideLoading();
            showError(status);
        }
    }


    /**
     * 适配器(综合)
     */
    private class ComprehensiveSearchResultAdapter extends ModelListAdapter<HomePageSearchItem> {

        public ComprehensiveSearchResultAdapter(Context context,
                                                int res_id) {
            super(context, res_id);

        }

        @Override
        public void onRefresh() {
            queryParam.setSortOrder(1);
            HomeSearchController.getInstance().loadSearchResults(cityCode, queryParam, tag);
        }

        @Override
        public void onLoadMore() {
            queryParam.setSortOrder(1);
            HomeSearchController.getInstance().loadMoreSearchResults(cityCode, queryParam, tag);
        }

        /**
         * Fills one row. A null item leaves the recycled row unchanged.
         */
        @Override
        public void convert(ViewHolder helper, final HomePageSearchItem item) {
            if (item != null) {
                ImageView imageView = helper.findView(R.id.iv_photo);
                // A null photo URL is passed as an empty string, with the default drawable given
                // as the placeholder.
                CommonManager.getInstance().getImageLoader().displayImage(imageView,
                        item.getFirstPhotoUrl() != null ? item.getFirstPhotoUrl() : "",
                        R.drawable.xwm_ic_example_list_default);
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_industry, item.getCategoryName());
                helper.setText(R.id.tv_tradeAreaName, item.getDistrictName());
                // The separator dot is hidden when there is no district name to separate.
                helper.findView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(item.getDistrictName()) ? View.GONE : View.VISIBLE);
                // Area text is shown only when it is non-empty. Because rows are reused, the
                // visible branch must set the view back to VISIBLE.
                if (TextUtils.isEmpty(item.getAreaText())) {
                    helper.findView(R.id.tv_area).setVisibility(View.GONE);
                } else {
                    helper.findView(R.id.tv_area).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_area, item.getAreaText());
                }
                helper.setText(R.id.tv_rent, item.getRentText());
                helper.setText(R.id.tv_time, item.getUpdateTimeText(HomePageSearchComprehensiveListFragment.this.getActivity()));
                // The item is stored on the row view so that the shared itemClickListener can read
                // it back on a click.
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
            // Opens the detail screen for the id of the item tagged on the clicked row.
            ShopNavigator.getInstance().openShopDetail(HomePageSearchComprehensiveListFragment.this, item.getItemId());
        }
    };


    @Override
    public void onResult(Object data) {
        // Data of any other type is ignored.
        if (data instanceof HomePageSearchQueryJsonParam) {
            queryParam = (HomePageSearchQueryJsonParam) data;

            // The refresh starts only after the new query is in place.
            listLayout.startRefresh();
        }
    }
}
