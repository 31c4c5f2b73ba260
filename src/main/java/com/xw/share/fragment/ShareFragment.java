/*
 * Shows a share panel in which each platform button hands the inherited shareParameter to the
 * ShareManager singleton, and a tap on the background closes the host activity. The fragment
 * registers itself as the manager's result listener in onCreate and unregisters in onDestroy, so
 * the share callbacks below are tied to that window. Each callback turns its outcome into a
 * message code for messageHandler, which shows a toast where one applies and then finishes the
 * activity. Because of this, every share outcome ends the screen.
 */
package com.xw.share.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.common.AppResources.StringRes;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.ShareResultListener;
import com.xw.share.model.ShareStatus;
import com.xw.share.model.SharePlatform;

public class ShareFragment extends BaseShareFragment implements View.OnClickListener, ShareResultListener {

	/**
	 * Root of the inflated layout; it is also compared by reference in onClick, where a tap on it
	 * finishes the activity.
	 */
	private View backgroundView;
	/**
	 * The panel gets this class as its click listener, but its id matches no branch in onClick. A
	 * tap inside the panel is therefore taken by the panel and does nothing, instead of reaching
	 * the background and closing the screen.
	 */
	private View sharePanel;
	private View wechatButton;
	private View wechatMomentsButton;
	private View qqButton;
	private View qzoneButton;
	private View sinaWeiboButton;
	private View tencentWeiboButton;
	private View smsButton;
	private View copyLinkButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay paired with the null reset in onDestroy, because the manager is a singleton
		// that outlives this fragment.
		ShareManager.getInstance().setResultListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(LayoutResources.xwshare_frag_share, null);
		// The field has to be set before setListeners runs, which calls setOnClickListener on it.
		this.backgroundView = contentView;
		initViews(contentView);
		setListeners();
		return contentView;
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
		ShareManager.getInstance().setResultListener(null);
		super.onDestroy();
	}

	private void initViews(View contentView) {
		sharePanel = contentView.findViewById(IdResources.xwshare_panel);
		wechatButton = contentView.findViewById(IdResources.xwshare_btn_wechat);
		wechatMomentsButton = contentView.findViewById(IdResources.xwshare_btn_wechat_moments);
		qqButton = contentView.findViewById(IdResources.xwshare_btn_qq);
		qzoneButton = contentView.findViewById(IdResources.xwshare_btn_qzone);
		sinaWeiboButton = contentView.findViewById(IdResources.xwshare_btn_sina_weibo);
		tencentWeiboButton = contentView.findViewById(IdResources.xwshare_btn_tencent_weibo);
		smsButton = contentView.findViewById(IdResources.xwshare_btn_sms);
		copyLinkButton = contentView.findViewById(IdResources.xwshare_btn_copylink);
		// Times the ShareSDK.getPlatformList call and logs the elapsed milliseconds under the
		// ShareFragment tag.
		long startTime = System.currentTimeMillis();
		ShareSDK.getPlatformList();
		Log.d("ShareFragment", "initViews>>>usedTime=" + (System.currentTimeMillis() - startTime));
	}

	private void setListeners() {
		backgroundView.setOnClickListener(this);
		sharePanel.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		wechatMomentsButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		sinaWeiboButton.setOnClickListener(this);
		tencentWeiboButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		copyLinkButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The background is matched by reference before any id check. Views whose id fits no
		// branch, such as the panel, fall through silently.
		if (v == backgroundView) {
			finishActivity();
		} else {
			int id = v.getId();
			if (id == IdResources.xwshare_btn_wechat) {
				shareTo(SharePlatform.Wechat);
			} else if (id == IdResources.xwshare_btn_wechat_moments) {
				shareTo(SharePlatform.WechatMoments);
			} else if (id == IdResources.xwshare_btn_qq) {
				shareTo(SharePlatform.QQ);
			} else if (id == IdResources.xwshare_btn_qzone) {
				shareTo(SharePlatform.QZone);
			} else if (id == IdResources.xwshare_btn_sina_weibo) {
				shareTo(SharePlatform.SinaWeibo);
			} else if (id == IdResources.xwshare_btn_tencent_weibo) {
				shareTo(SharePlatform.TencentWeibo);
			} else if (id == IdResources.xwshare_btn_sms) {
				shareTo(SharePlatform.Sms);
			} else if (id == IdResources.xwshare_btn_copylink) {
				shareTo(SharePlatform.CopyLink);
			}
		}
	}

	private void shareTo(SharePlatform platform) {
		// The current activity is attached again before every share, so the manager works with
		// whichever activity hosts the fragment at click time.
		ShareManager.getInstance().attachActivity(getActivity());
		ShareManager.getInstance().share(platform, shareParameter);
	}

	private void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onShareSuccess(SharePlatform sharePlatform, ShareParameter shareParameter, ShareStatus action) {
		Log.d("ShareFragment", "onShareComplete>>>platform=" + sharePlatform + ",action=" + action);
		// Copy-link success uses code 11 so the user sees the copy message; every other platform's
		// success uses code 10.
		if (SharePlatform.CopyLink.equals(sharePlatform)) {
			messageHandler.sendEmptyMessage(11);
		} else {
			messageHandler.sendEmptyMessage(10);
		}
	}

	@Override
	public void onShareCancel(SharePlatform sharePlatform, ShareStatus action) {
		Log.d("ShareFragment", "onShareCancel>>>platform=" + sharePlatform + ",action=" + action);
		messageHandler.sendEmptyMessage(30);
	}

	@Override
	public void onShareFailure(SharePlatform sharePlatform, ShareStatus action, Throwable throwable) {
		Log.e("ShareFragment", "onShareError>>>platform=" + sharePlatform + ",action=" + action + ",t=" + throwable);
		messageHandler.sendEmptyMessage(40);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
	 * results posted from any thread are handled there. Codes 10, 11 and 40 show their toast and
	 * then finish. Code 30 (cancel) finishes without a toast. Any other code is ignored.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {//分享成功
				showToast(StringRes.xwshare_share_success);
				finishActivity();
			} else if (msg.what == 11) {//复制链接成功
				showToast(StringRes.xwshare_copylink_success);
				finishActivity();
			} else if (msg.what == 30) {//分享取消
				finishActivity();
			} else if (msg.what == 40) {//分享失败
				showToast(StringRes.xwshare_share_fail);
				finishActivity();
			}
		}
	};

	private void showToast(int strResId) {
		// The application context is taken from the activity, and nothing is shown when the
		// fragment has no activity.
		Context context = null;
		if (getActivity() != null) {
			context = getActivity().getApplicationContext();
		}
		if (context != null) {
			Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
		}
	}

}
