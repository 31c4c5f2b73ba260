/*
 * Reads share settings from the hosting activity's intent in onCreate: the ShareParameter, the
 * panel title, the rule text, URL and title, the visibility of the rule text and brand mark, and
 * whether a custom callback was set. Afterwards shareParameter is never null, and image URLs on
 * the OSS host get an 80x80 resize query.
 */
package com.xw.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.xw.share.ShareParameter;

public class BaseShareFragment extends Fragment {
	protected ShareParameter shareParameter = null;
	protected String title;
	protected String text;
	protected String url;
	protected String ruleTitle;//规则页面标题
	/**
	 * Holds a View visibility constant; it is View.GONE when the extra is absent, and likewise for
	 * markVisibility.
	 */
	protected int ruleVisibility;//规则文字显隐
	protected int markVisibility;//品牌图标
	protected boolean hadSetCallback;//是否自定义回调接口
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent args = getActivity().getIntent();
		if (args != null) {
			shareParameter = (ShareParameter) args.getParcelableExtra("SHARE_PARAMETER");
			// 标题
			title = args.getStringExtra("KEY_TITLE_OF_VIEW");
			text = args.getStringExtra("share_rule_text");
			url = args.getStringExtra("share_rule_url");
			ruleTitle = args.getStringExtra("share_rule_title");
			ruleVisibility = args.getIntExtra("share_rule_visibility", View.GONE);
			markVisibility = args.getIntExtra("share_mark_visibility", View.GONE);
			hadSetCallback = args.getBooleanExtra("share_had_set_callback", false);
		}
		// A missing extra leaves a default ShareParameter, so subclasses can read its fields
		// without a null check.
		if (shareParameter == null) {
			shareParameter = new ShareParameter();
		}
		if (!TextUtils.isEmpty(shareParameter.imageUrl)) {
			final String noPara = "oss-images.example";
			final String sizePara = "?x-oss-process=image/resize,w_80,h_80";
			String image = shareParameter.imageUrl;
			if (image.contains(noPara)) {
				shareParameter.imageUrl = image + (image.contains("?") ? "&" + sizePara.substring(1) : sizePara);
			}
		}
	}
}
