/*
 * One tab of the bottom bar. It wraps an inflated layout holding a title TextView with a top icon
 * and a red-dot view, and it remembers its position index. TabBar sets a listener, and a click
 * anywhere on the view forwards this tab to it. setIcons and setTextColors store the normal and
 * selected states and show the normal one; setSelected later swaps between them.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.AppResources;

/**
 * 标签条目控件
 */
public class TabItemView {

	protected Context context;

	private View view;
	private int index;
	private boolean selected;
	private int selectedTextColor;
	private int normalTextColor;
	private int selectedIconRes;
	private int normalIconRes;
	private TextView titleView;
	/** 右上角的小红点 */
	private View redPointView;
	private TabBar.OnTabSelectedListener tabItemListener;

	public TabItemView(Context context, int index) {
		super();
		this.context = context;
		this.index = index;
		initView();
	}

	protected void initView() {
		view = LayoutInflater.from(context).inflate(
				AppResources.LayoutResources.xw_layout_bottom_tab, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on every tab in the horizontal container splits the width evenly.
		params.weight = 1;
		view.setLayoutParams(params);
		titleView = (TextView) view
				.findViewById(AppResources.IdResources.tv_tab);
		redPointView = view.findViewById(AppResources.IdResources.red_point);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tabItemListener != null) {
					tabItemListener.onTabSelected(TabItemView.this);
				}
			}
		});
	}

	public void setTabItemListener(TabBar.OnTabSelectedListener tabItemListener) {
		this.tabItemListener = tabItemListener;
	}

	public View getView() {
		return view;
	}

	public int getIndex() {
		return index;
	}

	public void setSelected(boolean selected) {
		// The guard skips redundant updates; selected starts false, so setSelected(false) on a new
		// tab changes nothing.
		if (this.selected != selected) {
			setIconRes(selected ? selectedIconRes : normalIconRes);
			setTextColor(selected ? selectedTextColor : normalTextColor);
			this.selected = selected;
		}
	}

	public void setIcons(int iconRes, int iconResSelected) {
		normalIconRes = iconRes;
		selectedIconRes = iconResSelected;
		setIconRes(iconRes);
	}

	@SuppressWarnings("deprecation")
	private void setIconRes(int iconRes) {
		// API 17 and above take the resource id directly as a relative top drawable; older
		// versions load the Drawable first.
		if (Build.VERSION.SDK_INT >= 17) {
			titleView
					.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconRes,
							0, 0);
		} else {
			Drawable topDrawable = context.getResources()
					.getDrawable(iconRes);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
		}
	}

	public void setTextColors(int normalColor, int selectedColor) {
		normalTextColor = normalColor;
		selectedTextColor = selectedColor;
		setTextColor(normalColor);
	}

	private void setTextColor(int colorResId) {
		// The argument is a color resource id, not a color value, and it is resolved through the
		// resources on each call.
		titleView.setTextColor(context.getResources().getColor(colorResId));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

}
