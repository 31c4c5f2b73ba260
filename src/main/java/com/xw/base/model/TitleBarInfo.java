/*
 * Describes what a title bar shows, and TitleBarView's bind copies it onto the view. Public fields
 * are set directly, and the title is set through a chainable builder.
 */
package com.xw.base.model;

import android.content.Context;

import com.xw.res.AppResources;

import java.util.List;

public class TitleBarInfo {
	private TitleBarItem	titleItem;
	private TitleBarItem	subTitleItem;
	private int		logoRes;
	public int		backgroundRes = AppResources.color.xwbase_TitleBarView_backgroundColor;
	/**
	 * Zero leaves the window colours alone; any other value is passed to setWindowStatusBarColor
	 * as a colour resource.
	 */
	public int		statusBarColor=0;
	public boolean	showBottomLine;

	public TitleBarItem	leftSecondaryItem;
	public TitleBarItem	leftItem;

	public TitleBarItem	rightSecondaryItem, rightItem, rightMenuItem;

	public List<TitleBarItem>	menuItems;

	private Context			context;

	public TitleBarInfo(Context context) {
		this.context = context;
	}

	public int getLogo() {
		return logoRes;
	}

	public TitleBarInfo title(String text) {
		// The title item is created once with ID_1, so later calls only change its text.
		if (titleItem == null) titleItem = new TitleBarItem(TitleBarItem.ID_1);
		titleItem.text = text;
		return this;
	}

	public void setTitle(String text) {
		title(text);
	}

	public TitleBarInfo title(int textResId) {
		String text = context.getString(textResId);

		return title(text);
	}

	public TitleBarItem getTitleItem() {
		return titleItem;
	}

	public TitleBarItem getSubTitleItem() {
		return subTitleItem;
	}
}
