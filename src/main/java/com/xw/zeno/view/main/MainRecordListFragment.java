/*
 * Shows one sorted page of shop listings inside MainFragment's pager. A PullToRefreshLayout drives
 * ShopItemAdapter, whose refresh and load-more hooks send ShopNavigator requests built from this
 * page's orderBy and the parent's city code. Results and failures come back through the controller
 * action registered in registerActions and arrive at onLoadBean and onLoad. The adapter binds each
 * row from a ShopItemBean, and a tap on a row opens the shop detail for that bean's id.
 */
package com.xw.zeno.view.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.adapter.ModelListAdapter;
import com.xw.common.constant.PriceUnit;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.ShopNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocolbean.shop.ShopItemBean;

import java.math.BigDecimal;

public class MainRecordListFragment extends BaseViewFragment {

    private int orderBy;
    private PullToRefreshLayout refreshLayout;
    private Activity activity;
    private ShopItemAdapter listAdapter;
    private MainFragment mainFragment;

    /**
     * One listener is shared by all rows; it finds its bean through the tag that convert sets on
     * each row view.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ShopItemBean itemBean = (ShopItemBean) v.getTag(R.id.xw_data_item);
            ShopNavigator.getInstance().openShopDetail(MainRecordListFragment.this, itemBean.id);
        }
    };

    public static MainRecordListFragment newInstance(int orderBy) {
        MainRecordListFragment fragment = new MainRecordListFragment();
        final Bundle args = new Bundle();
        // Keeping orderBy in the arguments lets onCreate restore it when the system recreates the
        // fragment.
        args.putInt("orderBy", orderBy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // Without arguments orderBy stays 0, which matches neither page created by
            // MainFragment, so no results would be accepted.
            orderBy = args.getInt("orderBy");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_general_list, null);
        bindViews(view);
        setupList();
        setupEvents();
        return view;
    }

    private void bindViews(View view) {
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.zeno_ptrl_content);
        activity = getActivity();
        // The fragment must be a child of MainFragment; the cast throws otherwise, and onRefresh
        // and onLoadMore need this parent to read the city code.
        mainFragment = (MainFragment) getParentFragment();
    }

    private void setupList() {
        listAdapter = new ShopItemAdapter(activity, R.layout.zeno_layout_record_list_item);
        refreshLayout.bindAdapter(listAdapter, true);
        // The empty and error layouts are swapped in by the refresh layout according to what the
        // adapter is given.
        refreshLayout.setViewEmpty(R.layout.zeno_layout_datanull);
        refreshLayout.setViewError(R.layout.zeno_layout_error);
    }

    private void setupEvents() {

    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object dataResult) {
        // Starts loading only once the view is ready, so the first request uses the city code
        // resolved by the parent.
        refreshLayout.startRefresh();
    }

    @Override
    protected void registerActions() {
        // Subscribes to shop list results; the subscription stays for every later refresh and page.
        super.registerControllerAction(ShopNavigator.getInstance(), ApiAction.Shop_Get_List);
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataBean, Bundle param) {

        if (ApiAction.Shop_Get_List.equalsAction(operationInfo)) {
            // Both lists listen for the same action, so the orderBy in param decides which list's
            // request finished; only that list shows and binds the result.
            if (param != null && param.getInt("orderBy") == orderBy) {
                showContent();
                listAdapter.bindResult((ListDataBean) dataBean);
            }
        }
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo, ModelOperationBean operationFailed, Bundle param) {
        if (ApiAction.Shop_Get_List.equalsAction(operationInfo)) {
            // Applies the same orderBy filter as onLoadBean, so a failed request on one page does
            // not change the other page's status.
            if (param != null && param.getInt("orderBy") == orderBy) {
                showContent();
                listAdapter.bindStatus(operationFailed);
            }
        }
    }

    private class ShopItemAdapter extends ModelListAdapter<ShopItemBean> {

        public ShopItemAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final ShopItemBean itemBean) {
            ImageView imageView = holder.findView(R.id.iv_photo);
            CommonManager.getInstance().getImageLoader().display(imageView, itemBean.firstPhotoUrl, R.drawable.zeno_ic_default_170_128);
            holder.setText(R.id.tv_title, itemBean.name);
            holder.setText(R.id.tv_industry, itemBean.getIndustryName());
            holder.setText(R.id.tv_tradeAreaName, itemBean.getDistrictName());
            // Hides the separator dot when there is no district name, so the row does not show a
            // dot with nothing after it.
            holder.findView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(itemBean.getDistrictName()) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_area, itemBean.getArea() + "平米");
            // Writes zero into the bean itself, so a null rent is treated as zero here and on
            // every later bind.
            if (null == itemBean.rent) itemBean.rent = new BigDecimal("0");
            // Only a value whose string form is exactly "0" shows the negotiable text; for example
            // new BigDecimal("0.00") prints "0.00" and goes through centsToYuan with the unit
            // name.
            holder.setText(R.id.tv_rent, itemBean.rent.toString().equals("0") ? getString(R.string.zeno_rent_negotiable) : FormatUtils.centsToYuan(itemBean.rent) + PriceUnit.getDisplayName(activity, itemBean.rentUnit));
            holder.setText(R.id.tv_time, FormatUtils.formatRelativeDate(getActivity(), itemBean.updateTime));
            // Rows are recycled, so the tag and the listener are set again on every bind to point
            // at the current bean.
            holder.getItemView().setTag(R.id.xw_data_item, itemBean);
            holder.getItemView().setOnClickListener(itemClickListener);
        }

        @Override
        public void onRefresh() {
            // Refresh and load-more both key on orderBy and the parent's cityCode at the moment of
            // the call.
            ShopNavigator.getInstance().requestShopList(orderBy, mainFragment.getCityCode());
        }

        @Override
        public void onLoadMore() {
            // Uses the same orderBy and live city code as onRefresh, so a load-more after a city
            // change asks for the new city.
            ShopNavigator.getInstance().loadMoreShopList(orderBy, mainFragment.getCityCode());
        }

    }

}
