/*
 * Drives a full-screen photo popup. Clicking the close view dismisses the popup, and clicking the
 * share view shares the photo at currentPosition. currentPosition changes only on page selection,
 * so sharing before any swipe uses index 0.
 */
package com.xw.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.xw.base.image.ImageLoader;
import com.xw.common.AppResources;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.util.ShareUtil;

import java.util.List;

public class FullScreenWithShareBtnNpWindow implements
		ViewPager.OnPageChangeListener ,View.OnClickListener{

	private Context context;
	private PopupWindow popupWindow;

	private List<PhotoInfo> photos;

	/**
	 * Index into photos of the photo that the share button sends.
	 */
	private int currentPosition;

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.IdResources.iv_close) {
			popupWindow.dismiss();

		} else if (v.getId() == AppResources.IdResources.iv_share) {
			// The shared image is the currently displayed photo, resized to 1080 by 720. context must be
			// an Activity for the cast below.
			String shareUrl = ImageLoader.buildResizedUrl(1080, 720, true, photos.get(currentPosition).getUrl());
			ShareUtil.shareToWechatAndQq((Activity) context, shareUrl, "", "", "");
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager position is reduced modulo the photo count, so position 7 with 5 photos maps
		// to photo 2. photos must be non-empty here, because a zero divisor throws
		// ArithmeticException.
		currentPosition = arg0 % photos.size();
	}

}
