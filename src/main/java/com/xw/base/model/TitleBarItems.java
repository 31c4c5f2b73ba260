/*
 * Gives code outside the model package access to an item's child menu list.
 */
package com.xw.base.model;

import java.util.List;

public class TitleBarItems {

	public static void setChildren(List<TitleBarItem> items, TitleBarItem parent) {
		parent.setChildren(items);
	}
	public static List<TitleBarItem> getChildren(TitleBarItem parent) {
		return parent.getChildren();
	}
}
