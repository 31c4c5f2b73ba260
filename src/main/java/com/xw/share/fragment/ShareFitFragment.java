/*
 * Share panel that lays platform buttons out in rows and turns clicks and share results into UI
 * actions. onCreate takes an optional platform list from the intent and registers this fragment as
 * ShareManager's result listener until onDestroy. initViews builds the rows from that list or, if
 * it is absent, from ShareManager. A button click passes its tagged SharePlatform and the
 * inherited shareParameter to ShareManager. The result callbacks post codes to a Handler, which
 * shows a toast and finishes the activity, and forward each result to the fallback listener when
 * the intent flagged a custom callback. Tapping the background finishes the activity; tapping the
 * rule text opens a WebFragment.
 */
package com.xw.share.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.common.AppResources;
import com.xw.common.activity.ActivityNavigator;
import com.xw.common.constant.CommonConstants;
import com.xw.common.fragment.WebFragment;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.ShareResultListener;
import com.xw.share.model.ShareStatus;
import com.xw.share.model.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板，按行展示可分享的平台
 * title、text、url等参数都是通过getActivity().getIntent()来获得
 */
public class ShareFitFragment extends BaseShareFragment 
			implements View.OnClickListener, ShareResultListener {
	private View rootView;
	private View panel;
	private TextView titleView;
	private TextView ruleView;
	private ImageView markView;
	private LinearLayout buttonPanel;
	/**
	 * Buttons per row. It drops to the list size when the intent list has fewer than 4 entries, so
	 * 3 platforms form one row of 3. A list taken from ShareManager keeps 4.
	 */
	private int columnCount = 4;
	private List<SharePlatform> platformList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent args = getActivity().getIntent();
		if (args != null) {
			platformList = (ArrayList<SharePlatform>) args.getSerializableExtra("SHARE_PLATFORM_LIST");
			if (platformList != null && platformList.size() < 4) {
				columnCount = platformList.size();
			}
		}
		// From here until onDestroy, ShareManager hands share results to this fragment.
		ShareManager.getInstance().setResultListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(AppResources.LayoutResources.xwshare_frag_share_fit, null);
		rootView = root;
		initViews(root);
		bindClickListeners();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the registration before teardown, so ShareManager no longer holds this fragment
		// as its listener.
		ShareManager.getInstance().setResultListener(null);
		super.onDestroy();
	}

	private void initViews(View root) {
		panel = root.findViewById(AppResources.IdResources.xwshare_panel);
		titleView = (TextView) root.findViewById(AppResources.IdResources.xwshare_tv_title);
		ruleView = (TextView) root.findViewById(AppResources.IdResources.xwshare_tv_rule);
		markView = (ImageView) root.findViewById(AppResources.IdResources.xwshare_tv_mark);
		buttonPanel = (LinearLayout) root.findViewById(AppResources.IdResources.xwshare_btn_panel);
		// 标题
		if (title != null) {
			titleView.setText(title);
		}
		// Rule text and mark keep their layout visibility unless the intent asked for VISIBLE.
		if (ruleVisibility == View.VISIBLE) {//规则文字
			ruleView.setVisibility(View.VISIBLE);
		}
		if (markVisibility == View.VISIBLE) {//品牌图标
			markView.setVisibility(View.VISIBLE);
		}
		// 相关规则
		if (text != null) {
			ruleView.setText(text);
		}

		long t1 = System.currentTimeMillis();
		// A platform list from the intent takes precedence over ShareManager's list.
		List<SharePlatform> sharePlatforms = platformList == null ? ShareManager.getInstance().getPlatforms()
				: platformList;
		Log.d("ShareFitFragment", "initViews>>>usedTime=" + (System.currentTimeMillis() - t1));
		if (sharePlatforms != null) {
			LinearLayout linearLayout = null;
			// A new row starts whenever linearLayout is null, and it is set back to null after
			// every columnCount-th button. With 6 platforms and 4 columns, buttons 0 to 3 fill row
			// 1, (3+1)%4==0 closes it, and buttons 4 and 5 open row 2.
			for (int i = 0; i < sharePlatforms.size(); i++) {
				if (linearLayout == null) {
					linearLayout = createRow();
					buttonPanel.addView(linearLayout);
				}
				
				SharePlatform sharePlatform = sharePlatforms.get(i);
				View view = createPlatformButton(sharePlatform.getTitleResId(), sharePlatform.getIconResId());
				// The SharePlatform is stored under a resource-id tag key; onClick reads it back
				// to decide what to share.
				view.setTag(AppResources.IdResources.xwshare_shareplatform, sharePlatform);
				view.setOnClickListener(this);
				linearLayout.addView(view);
				if ((i + 1) % columnCount == 0) {
					linearLayout = null;
				}
			}
			// A partly filled last row is padded with placeholders up to columnCount children, so
			// its buttons keep the width of full rows; in the 6-platform example, row 2 gets 2
			// placeholders.
			if (linearLayout != null) {
				while (linearLayout.getChildCount() < columnCount) {
					linearLayout.addView(createPlaceholder());
				}
			}
		}
	}

	private void bindClickListeners() {
		rootView.setOnClickListener(this);
		// The panel has its own listener, and onClick ignores it because it has no platform tag,
		// so taps inside the panel do not reach rootView and close it.
		panel.setOnClickListener(this);
		ruleView.setOnClickListener(this);
	}

	private LinearLayout createRow() {
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The weight sum equals columnCount and every child has weight 1, so each cell gets an
		// equal share of the row width.
		linearLayout.setWeightSum(columnCount);
		int padding = getResources().getDimensionPixelOffset(AppResources.DimenResources.xwshare_row_padding);
		linearLayout.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	private View createPlatformButton(int text, int icon) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(AppResources.LayoutResources.xwshare_view_button, null);
		TextView textView = (TextView) view.findViewById(AppResources.IdResources.xwshare_tv);
		textView.setText(text);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		view.setLayoutParams(layoutParams);
		return view;
	}

	private View createPlaceholder() {
		// An empty TextView that only fills a cell.
		View view = new TextView(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		view.setLayoutParams(layoutParams);
		return view;
	}

	// View.OnClickListener=================================================================================
	@Override
	public void onClick(View v) {
		if (v == rootView) {
			finishActivity();
		} else if (v == ruleView) {
			Bundle bundle = new Bundle();
			bundle.putString(CommonConstants.webFragmentUrlKey, url);
			bundle.putString(CommonConstants.activityTitleKey, ruleTitle);
			ActivityNavigator.launchActivity(getActivity(), WebFragment.class, bundle);
		} else {
			// Only views tagged with a SharePlatform start a share; any other clicked view is
			// ignored.
			Object tag = v.getTag(AppResources.IdResources.xwshare_shareplatform);
			if (tag instanceof SharePlatform) {
				startShare((SharePlatform) tag);
			}
		}
	}
	
	// 分享==============================================================================================
	private void startShare(SharePlatform platform) {
		// The current activity is attached before the share is started.
		ShareManager.getInstance().attachActivity(getActivity());
		ShareManager.getInstance().share(platform, shareParameter);
	}
	
	// 自定义分享监听器=======================================================================================
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				showToast(AppResources.StringRes.xwshare_share_success);
				finishActivity();
			} else if (msg.what == 11) {
				showToast(AppResources.StringRes.xwshare_copylink_success);
				finishActivity();
			} else if (msg.what == 30) {
				finishActivity();
			} else if (msg.what == 40) {
				showToast(AppResources.StringRes.xwshare_share_fail);
				finishActivity();
			} else if (msg.what == 50) {
				finishActivity();
			}
		}
	};

	private void finishActivity() {
		//Activity可能已为null，此时不能finish
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onShareSuccess(final SharePlatform platform, final ShareParameter shareParameter,
			final ShareStatus result) {
		Log.d("ShareFitFragment", "onShareComplete>>>platform=" + platform + ",action=" + result);
		// CopyLink shows the copy toast. ForwardText finishes silently, as does QQ when an
		// imageUrl is set and the url is empty. Every other case, QQ with a url included, shows
		// the success toast.
		if (SharePlatform.CopyLink.equals(platform)) {
			handler.sendEmptyMessage(11);
		} else if (SharePlatform.ForwardText.equals(platform)) {
			handler.sendEmptyMessage(50);
		} else if (SharePlatform.QQ.equals(platform)) {
			if (shareParameter.imageUrl != null && isEmpty(shareParameter.url)) {
				handler.sendEmptyMessage(50);
			} else {
				handler.sendEmptyMessage(10);
			}
		} else {
			handler.sendEmptyMessage(10);
		}
		// Forwarding happens right after posting, so the fallback listener may run before the
		// handler message.
		if (hadSetCallback && ShareManager.getInstance().getFallbackListener() != null) {
			ShareManager.getInstance().getFallbackListener().onShareSuccess(platform, shareParameter, result);
		}
	}

	@Override
	public void onShareCancel(final SharePlatform platform, final ShareStatus action) {
		Log.d("ShareFitFragment", "onShareCancel>>>platform=" + platform + ",action=" + action);
		handler.sendEmptyMessage(30);
		if (hadSetCallback && ShareManager.getInstance().getFallbackListener() != null) {
			ShareManager.getInstance().getFallbackListener().onShareCancel(platform, action);
		}
	}

	@Override
	public void onShareFailure(final SharePlatform platform, final ShareStatus action, final Throwable t) {
		Log.e("ShareFitFragment", "onShareError>>>platform=" + platform + ",action=" + action + ",t=" + t);
		handler.sendEmptyMessage(40);
		if (hadSetCallback && ShareManager.getInstance().getFallbackListener() != null) {
			ShareManager.getInstance().getFallbackListener().onShareFailure(platform, action, t);
		}
	}

	// 私有======================================================================================
	private void showToast(int id) {
		// getActivity() is null once the fragment is detached, and then no toast is shown.
		Context context = getActivity() == null ? null : getActivity().getApplicationContext();
		if (context != null) {
			Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Only null and "" count as empty; a blank string of spaces does not.
	 */
	private static boolean isEmpty(String str) {
		return (str == null || str.equals(""));
	}
}
