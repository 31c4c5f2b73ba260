/*
 * Toast subclass that shows a custom message view just below the title bar. create builds one
 * shared instance and getInstance returns it. showShort and showLong set the duration and text,
 * then show positions the toast from the last measured title bar height.
 */
package com.xw.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;

/**
 * 顶部显示的Toast
 */
public class TopToast extends Toast {

	private static TopToast instance;
	private final TextView messageView;
	/** 状态栏高度 */
	private int statusBarHeight = 0;

	public static void create(Context context) {
		// Later calls keep the first instance and its Context.
		if (instance == null) {
			instance = new TopToast(context);
		}
	}

	public static TopToast getInstance() {
		return instance;
	}

	public TopToast(Context context) {
		super(context);
		View view = LayoutInflater
				.from(context)
				.inflate(AppResources.LayoutResources.xw_layout_msg_top_toast,
						null);
		messageView = (TextView) view
				.findViewById(AppResources.IdResources.toast_tv_msg);

		// Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when
		// it is not found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} else {
			statusBarHeight = -1;
		}

		setView(view);
	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 *            消息内容
	 */
	public void showShort(String message) {
		setDuration(TopToast.LENGTH_SHORT);
		messageView.setText(message);
		show();
	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 *            消息内容
	 */
	public void showLong(String message) {
		setDuration(TopToast.LENGTH_LONG);
		messageView.setText(message);
		show();
	}

	/** 显示在标题栏下方 */
	@Override
	public void show() {
		int height = TitleBarView.getLastMeasureHeightPx();
		// A height of 0 keeps the previous gravity; otherwise a 100px bar gives a y offset of 98,
		// so the toast overlaps the bar by 2 pixels across the full width.
		if (height != 0) {
			height -= 2;
			this.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, height);
		}

		super.show();
	}

}
