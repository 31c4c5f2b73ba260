/*
 * Describes one title bar button or menu entry: its text, icons and colours, an optional custom
 * view that replaces the button, a caller tag, and a numeric id passed to the click listener.
 * Items can carry child items, which turn them into a drop-down menu.
 */
package com.xw.base.model;

import android.view.View;

import com.xw.res.AppResources;

import java.util.List;

public class TitleBarItem {

	public View		customView;	
	/**
	 * Read as a colour state list, so this must name a selector rather than a plain colour.
	 */
	public int		textColorRes	= AppResources.drawable.xwbase_sl_titlebar_text_btn;

	public String	text;

	public int		leftIconRes;
	public int		rightIconRes;
	public int  backgroundRes;
	public Object	tag;

	/**
	 * Consumed as the ids below initialise in order, giving ID_1 = 90, ID_2 = 91 and so on up to
	 * ID_17 = 106. It must stay declared above them.
	 */
	private static int	idCounter	= 90;

	public static final int	ID_1	= idCounter++;
	public static final int	ID_2	= idCounter++;
	public static final int	ID_3	= idCounter++;
	public static final int	ID_4	= idCounter++;
	public static final int	ID_5	= idCounter++;
	public static final int	ID_6	= idCounter++;
	public static final int	ID_7	= idCounter++;
	public static final int	ID_8	= idCounter++;
	public static final int	ID_9	= idCounter++;
	public static final int	ID_10	= idCounter++;
	public static final int	ID_11	= idCounter++;
	public static final int	ID_12	= idCounter++;
	public static final int	ID_13	= idCounter++;
	public static final int	ID_14	= idCounter++;
	public static final int	ID_15	= idCounter++;
	public static final int	ID_16	= idCounter++;
	
	public static final int ID_17	= idCounter++;

	/**
	 * Named ids the factories and pages use, sharing the values of the numbered ids the dialogs
	 * compare: the title is ID_1, back ID_3, and the right-hand action (confirm, text or close) ID_12.
	 */
	public static final int	ID_TITLE	= ID_1, ID_CATALOG = ID_1;
	public static final int	ID_BACK	= ID_3, ID_LEFT = ID_3, ACTION_BACK = ID_3;
	public static final int	ID_CONFIRM	= ID_12, ID_RIGHT = ID_12, ID_RIGHT_TEXT = ID_12, ID_RIGHT_BUTTON = ID_12,
			RIGHT_TEXT_ID = ID_12, RIGHT_BUTTON_ID = ID_12, ID_CLOSE = ID_12;
	public static final int	ID_MENU	= ID_13, ID_EMAIL = ID_14;

	private int				id;
	/**
	 * Null means a plain button; a list makes a click open those items as a menu.
	 */
	private List<TitleBarItem>	children;

	public TitleBarItem(int id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	List<TitleBarItem> getChildren() {
		return children;
	}

	void setChildren(List<TitleBarItem> children) {
		this.children = children;
	}	
}
