/*
 * Shows shop collection items in a pull-to-refresh list, and each row opens that shop's detail
 * page when tapped. createContentView builds the views, binds the adapter and sets the empty and
 * error layouts, and onViewInitialized then starts a refresh on the layout. The adapter's
 * onRefresh and onLoadMore send the requests through ShopNavigator. registerActions subscribes to
 * ApiAction.Shop_Collections, and matching results arrive in onLoadBean while statuses arrive in
 * onLoad.
 */
package com.xw.zeno.view.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.model.TitleBarInfo;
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
import com.xw.zeno.protocolbean.shop.ShopCollectionItemBean;

import java.math.BigDecimal;

/**
 * 我的收藏－列表界面Fragment封装类
 */
public class MyCollectionListFragment extends BaseViewFragment {

	private PullToRefreshLayout refreshLayout;
	/**
	 * Cached in initViews from getActivity(), then used as the adapter context and for looking up
	 * the price unit name.
	 */
	private Activity activity;

	private CollectionListAdapter adapter;

	/**
	 * The order matters: initViews assigns refreshLayout and activity, and setupList needs both to
	 * create and bind the adapter.
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zeno_frag_general_list, null);
		initViews(view);
		setupList();
		setupListeners();
		return view;
	}

	/**
	 * 初始化相关view
	 */
	private void initViews(View view) {
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.zeno_ptrl_content);

		activity = getActivity();
	}

	/**
	 * 初始化list相关
	 */
	private void setupList() {
		adapter = new CollectionListAdapter(activity, R.layout.zeno_layout_record_list_item);
		refreshLayout.bindAdapter(adapter, true);
		refreshLayout.setViewEmpty(R.layout.zeno_layout_datanull);
		refreshLayout.setViewError(R.layout.zeno_layout_error);
	}

	/**
	 * 控件监听
	 */
	private void setupListeners() {

	}

	@Override
	public TitleBarInfo createTitleBarInfo() {
		TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
		titleBarInfo.title(R.string.zeno_my_collection);
		return titleBarInfo;
	}

	@Override
	public void onViewInitialized(View view, Bundle savedInstanceState, Object intentParam) {
		refreshLayout.startRefresh();
	}

	/**
	 * 初始化完成fragment的活动监听
	 */
	@Override
	protected void registerActions() {
		super.registerControllerAction(ShopNavigator.getInstance(), ApiAction.Shop_Collections);
	}

	@Override
	public void onLoadBean(IMarker caller, IOperationInfo operation,
			IDataFillable filledDataBean, Bundle userData) {
		// Only Shop_Collections results are handled; the unchecked cast assumes this action always
		// delivers a ListDataBean of ShopCollectionItemBean.
		if (ApiAction.Shop_Collections.equalsAction(operation)) {
			showContent();
			adapter.bindResult((ListDataBean<ShopCollectionItemBean>) filledDataBean);
		}
	}

	@Override
	public void onLoad(IMarker caller, IOperationInfo operation,
			ModelOperationBean data, Bundle userData) {
		if (ApiAction.Shop_Collections.equalsAction(operation)) {
			showError(data);
			// showError runs before the adapter gets the status, so the page state updates first.
			adapter.bindStatus(data);
		}
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The item was stored on the row view by convert, and the tap opens the detail page
			// for its shopId.
			ShopCollectionItemBean mTag = (ShopCollectionItemBean) v.getTag(R.id.xw_data_item);
			ShopNavigator.getInstance().openShopDetail(MyCollectionListFragment.this, mTag.shopId);
		}
	};
	
	private class CollectionListAdapter extends ModelListAdapter<ShopCollectionItemBean> {

		public CollectionListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public void convert(ViewHolder helper, ShopCollectionItemBean item) {
			ImageView photo = helper.findView(R.id.iv_photo);
			// A null photo yields an empty URL string, with the default drawable passed alongside.
			CommonManager.getInstance().getImageLoader().displayImage(photo, item.photo != null ? item.photo.url : "", R.drawable.zeno_ic_default_170_128);
			helper.setText(R.id.tv_title, item.title);
			helper.setText(R.id.tv_industry, item.industryName);
			helper.setText(R.id.tv_tradeAreaName, item.districtName);
			// TextUtils.isEmpty treats null as empty, so the dot is hidden whenever there is no
			// district name.
			helper.findView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(item.districtName) ? View.GONE : View.VISIBLE);
			helper.setText(R.id.tv_area, item.getArea() + "平米");
			
			// Writes 0 back into the item itself, so later binds of the same item see 0 instead of
			// null.
			if (item.rent == null) {
				item.rent = new BigDecimal("0");
			}
			// Example: a rent of 0 shows the negotiable text; any other amount is formatted by
			// centsToYuan and followed by the unit name for rentUnit, which must parse as an int
			// or parseInt throws NumberFormatException.
			helper.setText(R.id.tv_rent, item.rent.toString().equals("0") ? getString(R.string.zeno_rent_negotiable) : 
				FormatUtils.centsToYuan(item.rent) + PriceUnit.getDisplayName(activity, Integer.parseInt(item.rentUnit)));
			helper.setText(R.id.tv_time, FormatUtils.formatRelativeDate(getActivity(), item.updateTime));

			// The tag lets one shared listener serve every row, and it is replaced each time the
			// row view is rebound.
			helper.getItemView().setTag(R.id.xw_data_item, item);
			helper.getItemView().setOnClickListener(itemClickListener);
		}

		@Override
		public void onRefresh() {
			// Invoked through the ModelListAdapter contract; the outcome comes back through
			// onLoadBean and onLoad above.
			ShopNavigator.getInstance().requestShopCollections();
		}

		@Override
		public void onLoadMore() {
			ShopNavigator.getInstance().loadMoreShopCollections();
		}
	}
}
