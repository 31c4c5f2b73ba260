/*
 * Mutable holder for a selectable list entry: display name, optional message, selection flag and a
 * tag object of any type. Each constructor fills a subset and leaves the rest null or false.
 */
package com.xw.common.widget;

public class ItemInfo {
	public String name = null;
	public String message = null;
	public boolean isSelected = false;
	public Object tag = null;

	public ItemInfo() {

	}

	public ItemInfo(String mName, Object mTag) {
		name = mName;
		tag = mTag;
	}

	public ItemInfo(String mName, String mMessage, boolean mIsSelected, Object mTag) {
		name = mName;
		message = mMessage;
		isSelected = mIsSelected;
		tag = mTag;
	}

	public ItemInfo(String mName, boolean mIsSelected, Object mTag) {
		name = mName;
		isSelected = mIsSelected;
		tag = mTag;
	}
}
