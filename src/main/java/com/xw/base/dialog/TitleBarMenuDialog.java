/*
 * Shows a list of items as a small drop-down dialog for the title bar. The constructor inflates
 * the menu layout and wraps the items in an ItemAdapter that hands each row to the subclass's
 * convertItem. show() pins the dialog to the top-right corner, and showAt places it at a given
 * view. Both set the window size and position, bind the list to the adapter and only then call
 * Dialog.show, so getListView returns null before the first show.
 */
package com.xw.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.xw.res.AppResources;
import com.xw.base.adapter.ItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;

import java.util.List;

public abstract class TitleBarMenuDialog<T> extends Dialog {
	private Context	      context	  = null;
	private View	      contentView	  = null;
	private ListView	  listView;

	private DisplayMetrics metrics;
	private Window		  window;

	protected ItemAdapter<T>	adapter;	

	public TitleBarMenuDialog(final Context context, List<T> items, int itemLayoutResId) {
		super(context, AppResources.style.xwbase_Dialog_TitleBar_MenuList);		
		this.context = context;
		this.contentView = LayoutInflater.from(this.context).inflate(AppResources.layout.xwbase_dlg_titlebar_menulist, null);
		metrics=new DisplayMetrics();
		window = getWindow();
		// Each row is bound by the subclass, so rows can render any item type.
		adapter=new ItemAdapter<T>(context, items,itemLayoutResId) {			
			@Override
			public void convert(ViewHolder holder, T item) {				
				convertItem(holder, item);
			}
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureCancel();
	}

	
	private void configureCancel() {
		super.setCanceledOnTouchOutside(true);
		super.setCancelable(true);		
	}

	/**
	 * Called on every show, so listeners on the list can only be set after show or showAt has run.
	 */
	private void initList() {
		listView = (ListView) contentView.findViewById(AppResources.id.m_listView);
		listView.setAdapter(adapter);		
	}
	
	public ListView getListView() {
		return listView;
	}

	@Override
	public void show() {
		setContentView(contentView);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.RIGHT);
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The width is fixed whatever the item text is, while the height follows the rows.
		lp.width = DisplayUtil.spToPx(130.0F);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Drops the menu 46 dp below the top, which is 138 px at a density of 3.
		lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, metrics);
		initList();
		super.show();
	}

	public void showAt(View view) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		int x = xy[0];
		int y = xy[1];
		setContentView(contentView);
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = window.getAttributes();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		lp.width = DisplayUtil.spToPx(130.0F);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Places the top two thirds of the way down the anchor, dividing first: an anchor at y 100
		// that is 100 px tall gives 100/3*2 = 66, so y is 166.
		lp.y = y + view.getHeight() / 3 * 2;
		lp.x = x;
		initList();
		super.show();
	}
	
	@Override
	public void dismiss() {
		if(this!=null)
		super.dismiss();
	}

	public abstract void convertItem(ViewHolder holder, T item);

}
