/*
 * Fragment that fills its whole view with a WebView and loads the URL from the intent bundle. The
 * back key first goes back in the page history, and the WebView is destroyed when the fragment is
 * destroyed.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xw.common.constant.CommonConstants;

/**
 * 网页显示页，地址取自Intent参数CommonConstants.webFragmentUrlKey（标题由CommonActivity按activityTitleKey设置）
 */
public class WebFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // JavaScript is turned on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        Bundle bundle = getIntentBundle();
        String url = bundle != null ? bundle.getString(CommonConstants.webFragmentUrlKey) : null;
        // Without a URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public boolean handleBack() {
        // 网页可回退时先回退网页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // Returning true tells the caller the back key was used here, so the page is not
            // closed.
            return true;
        }
        return super.handleBack();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy, while the fragment is still valid.
            webView.destroy();
        }
        super.onDestroy();
    }
}
