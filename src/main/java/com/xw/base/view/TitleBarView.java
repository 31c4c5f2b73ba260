/*
 * Draws an app title bar with left, right, menu, title, subtitle and logo slots, and routes their
 * clicks to one listener. bind copies a TitleBarInfo onto the slots and tags each shown button
 * with its TitleBarItem. onClick reads that tag, closes any open menu and reports the item's id
 * and tag. When the item has children, it opens them in a drop-down anchored at the clicked view.
 * Menu rows send their clicks back through the same path, so nested menus behave the same way.
 */
package com.xw.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.res.AppResources;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.dialog.TitleBarMenuDialog;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.model.TitleBarItems;
import com.xw.base.util.Logger;

import java.util.List;

public class TitleBarView extends FrameLayout implements View.OnClickListener {
	/**
	 * Shared by every bar: when true, setting the status bar colour leaves the navigation bar
	 * colour unchanged.
	 */
	public static boolean			skipNavigationBar	= false;
	private RelativeLayout			wholeArea, leftArea, leftSecondaryArea, logoArea, rightSecondaryArea, rightArea,
			rightMenuArea;
	private LinearLayout			middleArea;
	private View					bottomLine;
	private TextView				leftButton, leftSecondaryButton, rightSecondaryButton, rightButton, rightMenuButton,titleText,subTitleText;
	/**
	 * The drop-down for the last opened item, reused while the same children list is clicked
	 * again.
	 */
	private ItemMenuAdapter			menuDialog;
	private OnTitleBarListener		titleBarListener;
	private ImageView				logo;
	private TitleBarInfo			recentUpdatedInfo;
	/**
	 * Static, so it holds the height of whichever bar was measured last, and 0 before any measure.
	 */
	private static int				lastMeasureHeight	= 0;

	public TitleBarView(Context context) {
		super(context);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Attaches the layout to this view. Every clickable slot below then reports to
		// this.onClick, which uses the tag that bind puts on it.
		LayoutInflater.from(context).inflate(AppResources.layout.xwbase_view_titlebar, this, true);

		wholeArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_wholeArea);
		leftArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_leftArea);
		leftSecondaryArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_leftSecondaryArea);
		logoArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_logoArea);
		middleArea = (LinearLayout) findViewById(AppResources.id.xwbase_TitleBarView_middleArea);
		rightSecondaryArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_rightSecondaryArea);
		rightArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_rightArea);
		rightMenuArea = (RelativeLayout) findViewById(AppResources.id.xwbase_TitleBarView_rightMenuArea);
		bottomLine = findViewById(AppResources.id.xwbase_TitleBarView_line);

		leftButton = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_leftButton);
		leftButton.setOnClickListener(this);
		leftSecondaryButton = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_leftSecondaryButton);
		leftSecondaryButton.setOnClickListener(this);
		logo = (ImageView) findViewById(AppResources.id.xwbase_TitleBarView_logo);
		logo.setOnClickListener(this);
		titleText = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_titleText);
		titleText.setOnClickListener(this);
		subTitleText = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_subTitleText);
		subTitleText.setOnClickListener(this);
		rightSecondaryButton = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_rightSecondaryButton);
		rightSecondaryButton.setOnClickListener(this);
		rightButton = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_rightButton);
		rightButton.setOnClickListener(this);
		rightMenuButton = (TextView) findViewById(AppResources.id.xwbase_TitleBarView_rightMenuButton);
		rightMenuButton.setOnClickListener(this);
	}

	public void setTitleBarListener(OnTitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}

	public OnTitleBarListener getTitleBarListener() {
		return titleBarListener;
	}

	public void setTitle(String title) {
		titleText.setText(title);
		if (title != null) {
			titleText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the title's space, so the side slots do not shift.
			titleText.setVisibility(View.INVISIBLE);
		}
	}

	public void setLogo(int logoResId) {
		if (logoResId == 0) {
			logo.setVisibility(View.GONE);
		} else {
			logo.setImageResource(logoResId);
			logo.setVisibility(View.VISIBLE);
		}
	}

	public TitleBarInfo getRecentUpdatedInfo() {
		return recentUpdatedInfo;
	}

	/**
	 * rightMenuItem gets info.menuItems as its children only when it has none yet. Later changes
	 * to menuItems therefore do not reach a menu that already has a list. A zero background or
	 * status bar colour leaves the current value in place.
	 */
	public void bind(TitleBarInfo info) {
		this.recentUpdatedInfo = info;
		bindArea(leftArea, leftButton, info.leftItem);
		bindArea(leftSecondaryArea, leftSecondaryButton, info.leftSecondaryItem);

		bindArea(rightSecondaryArea, rightSecondaryButton, info.rightSecondaryItem);
		bindArea(rightArea, rightButton, info.rightItem);
		bindArea(rightMenuArea, rightMenuButton, info.rightMenuItem);
		TitleBarItem titleItem = info.getTitleItem();
		// The title and subtitle take no custom view, and a null item hides the text.
		bindButton(titleText, titleItem);
		TitleBarItem subTitleItem=info.getSubTitleItem();
		bindButton(subTitleText, subTitleItem);

		setLogo(info.getLogo());

		if (info.backgroundRes != 0) {
			wholeArea.setBackgroundResource(info.backgroundRes);
		}

		if (info.statusBarColor != 0) {
			setWindowStatusBarColor(info.statusBarColor);
		}

		if (info.showBottomLine) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}

		bindArea(rightMenuArea, rightMenuButton, info.rightMenuItem);
		if (info.rightMenuItem != null && TitleBarItems.getChildren(info.rightMenuItem) == null) {
			TitleBarItems.setChildren(info.menuItems, info.rightMenuItem);
		}

	}

	public void setTitleBarInfo(TitleBarInfo info) {
		bind(info);
	}

	/**
	 * Binds the info and makes the bar visible, undoing hide or reset.
	 */
	public void update(TitleBarInfo info) {
		bind(info);
		show();
	}

	/**
	 * Binds the last bound info again, so changes made to it in place show; nothing before the
	 * first bind.
	 */
	public void refresh() {
		if (recentUpdatedInfo != null) {
			bind(recentUpdatedInfo);
		}
	}

	/**
	 * Hides the bar, forgets the last bound info and closes the menu; the next update binds and
	 * shows it again.
	 */
	public void reset() {
		hide();
		recentUpdatedInfo = null;
		if (menuDialog != null) {
			menuDialog.dismiss();
			menuDialog = null;
		}
	}

	@SuppressLint("NewApi")
	public void setWindowStatusBarColor(int colorRes) {
		try {
			if (Build.VERSION.SDK_INT >= 21 && super.getContext() instanceof Activity) {
				Window window = ((Activity) super.getContext()).getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(colorRes));
				if (!skipNavigationBar) {
					window.setNavigationBarColor(getResources().getColor(colorRes));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.errorWithTag("TitleBarView", "setWindowStatusBarColor>>>e=" + e.toString());
		}
	}

	/**
	 * A custom view wins over the button: the button is hidden and the view replaces any earlier
	 * custom view. Otherwise earlier custom views are removed, and the button is bound from the
	 * item or hidden when the item is null.
	 */
	private static void bindArea(RelativeLayout area, TextView buttonView, TitleBarItem itemInfo) {
		if (itemInfo != null && itemInfo.customView != null) {
			buttonView.setVisibility(View.GONE);
			attachView(itemInfo.customView, area, true);
		} else {
			clearArea(area);
			bindButton(buttonView, itemInfo);
		}
	}

	private static void bindButton(TextView buttonView, TitleBarItem itemInfo) {
		if (itemInfo == null) {
			buttonView.setVisibility(View.GONE);
		} else {
			applyButtonStyle(buttonView, itemInfo.leftIconRes, itemInfo.text, itemInfo.rightIconRes,
					itemInfo.textColorRes, itemInfo.backgroundRes);
			buttonView.setVisibility(View.VISIBLE);
			// onClick reads this tag to find the item's id, tag and children.
			buttonView.setTag(itemInfo);
		}
	}

	/**
	 * Icon resources of 0 mean no icon, and a background of 0 removes the background; textColor
	 * must name a colour state list.
	 */
	private static void applyButtonStyle(TextView view, int leftIconRes, String label, int rightIconRes, int textColor,
			int bgRes) {
		view.setCompoundDrawablePadding(10);
		view.setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, rightIconRes, 0);
		view.setBackgroundResource(bgRes);
		view.setTextColor(view.getResources().getColorStateList(textColor));
		view.setText(label);
	}

	private static void attachView(View view, RelativeLayout targetView, boolean clearAllChild) {
		if (clearAllChild) {
			clearArea(targetView);
		}
		targetView.addView(view);
	}

	private static void clearArea(RelativeLayout targetView) {
		// Child 0 is the slot's own button and is kept. Removal runs from the end, so with three
		// children index 2 goes and then index 1, and no index shifts under the loop.
		if (targetView.getChildCount() > 1) {
			for (int i = targetView.getChildCount() - 1; i >= 1; i--) {
				targetView.removeViewAt(i);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		handleClick(view, tag);
	}

	private void handleClick(View view, Object tag) {
		// Views with no TitleBarItem tag, such as the logo, report id 0, a null tag and no menu.
		int id = 0;
		Object extraTag = null;
		List<TitleBarItem> children = null;
		int vid = view.getId();
		if (tag instanceof TitleBarItem) {
			TitleBarItem itemInfo = (TitleBarItem) tag;
			id = itemInfo.getId();
			extraTag = itemInfo.tag;
			children = TitleBarItems.getChildren(itemInfo);
		}

		// Any click closes an open drop-down before the listener runs, including a click on a menu
		// row.
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		if (vid == AppResources.id.xwbase_TitleBarView_leftButton) {
		}
		if (titleBarListener != null) {
			titleBarListener.onTitleBarClick(view, id, extraTag);
		}
		if (children != null) {
			boolean handled = false;
			// Returning true from onTitleBarMenuClick replaces the built-in drop-down.
			if (titleBarListener != null) {
				handled = titleBarListener.onTitleBarMenuClick(view, id, extraTag, children);
			}
			if (!handled) {
				if (menuDialog == null) {
					menuDialog = new ItemMenuAdapter(getContext(), children);
				} else{
					// Lists are compared by identity, so a different list with the same items
					// still builds a new dialog.
					if(menuDialog.getItems()!=children){
						menuDialog = new ItemMenuAdapter(getContext(), children);
					}
				}
				menuDialog.showAt(view);
			}
		}
	}

	/**
	 * 标题栏菜单对话框
	 */
	private class ItemMenuAdapter extends TitleBarMenuDialog<TitleBarItem> implements AdapterView.OnItemClickListener {
		/**
		 * Kept to map a clicked row position back to its item.
		 */
		private final List<TitleBarItem>	items;

		public ItemMenuAdapter(Context context, List<TitleBarItem> items) {
			super(context, items, AppResources.layout.xwbase_titlebar_menulist_item);
			this.items = items;
		}

		@Override
		public void showAt(View view) {
			super.showAt(view);
			// Set after super.showAt, because that is where the list view is looked up.
			getListView().setOnItemClickListener(this);
		}

		@Override
		public void convertItem(ViewHolder holder, TitleBarItem item) {
			TextView itemTextView = holder.findView(AppResources.id.xwbase_TitleBar_menuList_item);
			// Rows are styled and tagged like bar buttons, from the same item fields.
			bindButton(itemTextView, item);
		}

		public List<TitleBarItem> getItems(){
			return items;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TitleBarItem item = items.get(position);
			// Feeds the row back into handleClick, so a row with children opens its own drop-down
			// at that row.
			handleClick(view, item);
		}
	}

	/**
	 * 标题栏点击回调
	 */
	public interface OnTitleBarListener {
		/**
		 * Called for every click on a slot or menu row, before any menu opens.
		 */
		public void onTitleBarClick(View view, int id, Object tag);

		/**
		 * Return true to handle the children yourself; return false to show the built-in
		 * drop-down.
		 */
		public boolean onTitleBarMenuClick(View view, int id, Object tag, List<TitleBarItem> items);
	}

	public void show() {
		super.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE frees the bar's space in the parent layout.
		super.setVisibility(View.GONE);
	}
	
	public TextView getLeftButton() {
		return leftButton;
	}
	
	public TextView getRightButton() {
		return rightButton;
	}
	
	public View getBottomLine() {
		return bottomLine;
	}
	
	public RelativeLayout getRightMenuArea() {
		return rightMenuArea;
	}
	
	public TextView getTitleBarViewTitleText() {
		return titleText;
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Lets other code read the bar height statically, without a reference to the view.
		lastMeasureHeight = getMeasuredHeight();
	}

	public final static int getLastMeasureHeightPx() {
		return lastMeasureHeight;
	}

}
