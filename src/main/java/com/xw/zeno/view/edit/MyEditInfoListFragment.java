/*
 * Shows one page of shop modification records as a pull-to-refresh list, filtered by an integer
 * type passed to newInstance. The type travels as the "type" argument, is read back in onCreate,
 * and is passed with each ShopNavigator request from the adapter's onRefresh and onLoadMore.
 * Several instances can register for the same ApiAction.Shop_Modify_List, so onLoadBean and onLoad
 * act only when userData carries a matching "type" and ignore every other callback. Rows open the
 * shop detail page when tapped.
 */
package com.xw.zeno.view.edit;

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
import com.xw.zeno.protocolbean.shop.ShopModifyItemBean;

import java.math.BigDecimal;

/**
 * 录入的记录－列表界面Fragment封装类
 */
public class MyEditInfoListFragment extends BaseViewFragment {

	private PullToRefreshLayout refreshLayout;
	private Activity activity;
	private int type; // 列表类型，取自参数 "type"

	private EditInfoListAdapter adapter;

	/**
	 * Use this factory so the type lives in the arguments Bundle, which Android restores when it
	 * recreates the fragment and which onCreate reads.
	 */
	public static MyEditInfoListFragment newInstance(int type) {
		MyEditInfoListFragment fragment = new MyEditInfoListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// With no arguments, type stays at its default of 0.
		if (bundle != null) {
			this.type = bundle.getInt("type");
		}
	}
	
	/**
	 * initViews must run before setupList, which needs refreshLayout and activity.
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
		adapter = new EditInfoListAdapter(activity, R.layout.zeno_layout_record_list_item);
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
	public void onViewInitialized(View view, Bundle savedInstanceState, Object intentParam) {
		refreshLayout.startRefresh(); //手动刷新
	}
	
	/**
	 * 初始化完成fragment的活动监听
	 */
	@Override
	protected void registerActions() {
		super.registerControllerAction(ShopNavigator.getInstance(), ApiAction.Shop_Modify_List);
	}
	
	@Override
	public void onLoadBean(IMarker caller, IOperationInfo operation,
			IDataFillable filledDataBean, Bundle userData) {
		// A null userData is always skipped, and Bundle.getInt returns 0 when "type" is absent, so
		// such a callback matches only a fragment whose type is 0.
		if (ApiAction.Shop_Modify_List.equalsAction(operation)
				&& userData != null
				&& userData.getInt("type") == this.type) {
			showContent();
			// The unchecked cast assumes this action delivers a ListDataBean of
			// ShopModifyItemBean.
			adapter.bindResult((ListDataBean<ShopModifyItemBean>) filledDataBean);
		}
	}
	
	@Override
	public void onLoad(IMarker caller, IOperationInfo operation,
			ModelOperationBean data, Bundle userData) {
		if (ApiAction.Shop_Modify_List.equalsAction(operation)
				&& userData != null
				&& userData.getInt("type") == this.type) {
			// A status for this type also shows the content, and no showError call is made here.
			showContent();
			adapter.bindStatus(data);
		}
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the item that convert stored on the row view.
			ShopModifyItemBean mTag = (ShopModifyItemBean)v.getTag(R.id.xw_data_item);
			ShopNavigator.getInstance().openShopDetail(MyEditInfoListFragment.this, mTag.shopId);
		}
	};
	
	private class EditInfoListAdapter extends ModelListAdapter<ShopModifyItemBean> {

		public EditInfoListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
		}

		@Override
		public void convert(ViewHolder helper, ShopModifyItemBean item) {
			ImageView photo = helper.findView(R.id.iv_photo);
			CommonManager.getInstance().getImageLoader().displayImage(photo, item.photo != null ? item.photo.url : "", R.drawable.zeno_ic_default_170_128);
			helper.setText(R.id.tv_title, item.title);
			helper.setText(R.id.tv_industry, item.industryName);
			// getDistrictName() drives both the text and the dot, and the dot hides when the name
			// is null or empty.
			helper.setText(R.id.tv_tradeAreaName, item.getDistrictName());
			helper.findView(R.id.tv_dot).setVisibility(TextUtils.isEmpty(item.getDistrictName()) ? View.GONE : View.VISIBLE);
			helper.setText(R.id.tv_area, item.getArea() + "平米");
			
			// Replaces a null rent with 0 in the item itself, so a rebind skips this branch.
			if (item.rent == null) {
				item.rent = new BigDecimal("0");
			}
			// Example: rent 0 shows the negotiable string; rent 12345 goes through centsToYuan and
			// gets the unit name for rentUnit appended, which must parse as an int or parseInt
			// throws NumberFormatException.
			helper.setText(R.id.tv_rent, item.rent.toString().equals("0") ? getString(R.string.zeno_rent_negotiable) : 
				FormatUtils.centsToYuan(item.rent) + PriceUnit.getDisplayName(activity, Integer.parseInt(item.rentUnit)));
			helper.setText(R.id.tv_time, FormatUtils.formatRelativeDate(getActivity(), item.updateTime));

			// Tagging the row lets the one shared itemClickListener find the bound item.
			helper.getItemView().setTag(R.id.xw_data_item, item);
			helper.getItemView().setOnClickListener(itemClickListener);
		}

		@Override
		public void onRefresh() {
			// Requests are scoped to this page's type, the same value that onLoadBean and onLoad
			// compare against.
			ShopNavigator.getInstance().requestShopModifyList(type);
		}

		@Override
		public void onLoadMore() {
			ShopNavigator.getInstance().loadMoreShopModifyList(type);
		}
	}
}
