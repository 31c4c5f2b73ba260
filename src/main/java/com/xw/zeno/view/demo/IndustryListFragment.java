/*
 * Demo screen that lists industries in a pull-to-refresh list, with each row showing an
 * IndustryFiller's code and name. The first load is requested directly from IndustryController in
 * onViewInitialized, rather than by starting a refresh on the layout. Later loads go through the
 * adapter's onRefresh and onLoadMore. Results for ApiAction.Industries arrive in onLoadBean, and
 * statuses arrive in onLoad, where the error view is applied before the adapter receives the
 * status.
 */
package com.xw.zeno.view.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.adapter.ViewHolder;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.adapter.ModelListAdapter;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.IndustryController;
import com.xw.zeno.g.industry.IndustryFiller;
import com.xw.zeno.protocol.ApiAction;

public class IndustryListFragment extends BaseViewFragment {
	private PullToRefreshLayout refreshLayout;
	private Activity activity;

	private IndustryListAdapter adapter;

	@Override
	public TitleBarInfo createTitleBarInfo() {
		TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
		// The title is a literal string, not a string resource.
		titleBarInfo.title("Demo 行业列表");
		return titleBarInfo;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zeno_frag_general_list, null);

		// Everything is set up inline here; refreshLayout and activity must be assigned before the
		// adapter is created and bound.
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.zeno_ptrl_content);
		activity = getActivity();
		adapter = new IndustryListAdapter(activity, R.layout.zeno_li_demo);
		refreshLayout.bindAdapter(adapter, true);
		refreshLayout.setViewEmpty(R.layout.zeno_layout_datanull);
		refreshLayout.setViewError(R.layout.zeno_layout_error);
		return view;
	}

	@Override
	protected void registerActions() {
		super.registerControllerAction(IndustryController.getInstance(), ApiAction.Industries);
	}

	@Override
	public void onViewInitialized(View view, Bundle savedInstanceState, Object intentParam) {
		IndustryController.getInstance().loadIndustries();
	}

	@Override
	public void onLoadBean(IMarker caller, IOperationInfo operation,
			IDataFillable filledDataBean, Bundle userData) {
		if (ApiAction.Industries.equalsAction(operation)) {
			showContent();
			// The unchecked cast assumes the Industries action delivers a ListDataBean of
			// IndustryFiller.
			adapter.bindResult((ListDataBean<IndustryFiller>) filledDataBean);
		}
	}

	@Override
	public void onLoad(IMarker caller, IOperationInfo operation,
			ModelOperationBean data, Bundle userData) {
		if (ApiAction.Industries.equalsAction(operation)) {
			showError(data);
			adapter.bindStatus(data);
		}
	}

	private class IndustryListAdapter extends ModelListAdapter<IndustryFiller> {
		public IndustryListAdapter(Context context,
				int layoutResourceId) {
			super(context, layoutResourceId);
		}

		@Override
		public void convert(ViewHolder helper, IndustryFiller item) {
			// A null item leaves the row's views as they are.
			if (item != null) {
				// String.valueOf turns the code into text for setText.
				helper.setText(R.id.name1, String.valueOf(item.code));
				helper.setText(R.id.name2, item.name);
			}
		}

		@Override
		public void onRefresh() {
			// Same call as the initial load in onViewInitialized.
			IndustryController.getInstance().loadIndustries();
		}

		@Override
		public void onLoadMore() {
			IndustryController.getInstance().loadMoreIndustries();
		}
	}
}
