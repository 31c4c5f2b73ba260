/*
 * Draws a vertical index strip and scrolls a list to the section of the letter under the finger.
 * The strip has 28 equal slots: a blank top slot, A to Z, and '#'. While the finger is down, the
 * attached hint TextView shows the current letter and the strip gets a grey background. Lifting or
 * cancelling hides the hint and clears the background. setListView and setTextView must be called
 * before the first touch, since onTouchEvent uses both.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.AppResources.ColorResources;
import com.xw.common.adapter.DistrictIndexAdapter;

/**
 * 
* 名称：CityChangeSideBar.java 
* 描述：用于筛选城市的索引View 
 */
public class CityChangeSideBar extends View {

	/**
	 * Slot 0 is a blank that is drawn and hinted as an up arrow and scrolls the list to the top.
	 */
	private char[] sideLetters;
	private TextView hintView;
	private ListView listView;
	private HeaderViewListAdapter adapter = null;
	private final int padding = 15;
	/**
	 * When mode is anything other than 2, an up arrow is drawn over slot 0.
	 */
	private int mode = 1;
	private int margin = 10;
	private int textSizeSmall = 18;
  	private Context context;
	
	public CityChangeSideBar(Context context) {
		super(context);
		this.context = context;
		initLetters();
	}
	
	public CityChangeSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLetters();
	}
	
	public CityChangeSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initLetters();
	}
	
	private void initLetters() {
		sideLetters = new char[] {' ', 'A','B','C','D','E','F','G','H','I','J',
				'K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','#'};
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
		// The cast expects the list to wrap its adapter in a HeaderViewListAdapter; if no adapter
		// is set yet, onTouchEvent fetches it again later.
		adapter = (HeaderViewListAdapter) listView.getAdapter();
	}
	
	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		int visibleHeight = getMeasuredHeight();
		int position = (int) event.getY();
		// Integer slot height, e.g. height 560 gives 560 / 28 = 20, so y = 45 maps to slot 2, 'B';
		// drags above or below the strip are clamped to the first or last slot.
		int get = position / (visibleHeight / sideLetters.length);
		if (get>=sideLetters.length) {
			get = sideLetters.length-1;
		}else if (get<0) {
			get = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			
			setBackgroundResource(ColorResources.color_dcdcdc);
			hintView.setVisibility(View.VISIBLE);
            //判断是否需要显示hint为浮字("↑")
            if (get == 0){
            	hintView.setText("↑");
            	hintView.setTextSize(20f);
            	listView.setSelectionFromTop(0,0);
            }else {
            	hintView.setText(String.valueOf(sideLetters[get]));
            	hintView.setTextSize(36f);
            }
            
            if (adapter == null) adapter = (HeaderViewListAdapter) listView.getAdapter();
            if (adapter != null) {
                int index = ((DistrictIndexAdapter) adapter.getWrappedAdapter()).getPositionForSection(sideLetters[get]);
                // A result of -1 means no entry exists for that letter, so the list is left where
                // it is.
                if (index == -1) return true;
                listView.setSelection(index);

            }
            
		} else {
			// Up, cancel and any other action hide the hint.
			hintView.setVisibility(View.INVISIBLE);
		}
		
		// A fully transparent colour undoes the grey background set on touch.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
			
		Paint paint = new Paint();
		paint.setColor(this.getResources().getColor(ColorResources.color_888888));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// Text size is raw pixels, 25 up to density 2 and 40 above it, so sizes jump between the
		// two steps.
		if (density <= 2) {
			paint.setTextSize(25);
		} else {
			paint.setTextSize(40);
		}
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		
		float widthCenter = getMeasuredWidth() / 2;
		
		if (sideLetters.length > 0) {
			// Each letter's baseline sits at the bottom of its equal-height row, matching the slot
			// height used for touch mapping.
			float height = getMeasuredHeight() / sideLetters.length;
			for (int i = 0; i < sideLetters.length; i++) {
				if(i == 0 && mode != 2)
					canvas.drawText("↑", widthCenter, (i + 1) * height, paint);
				canvas.drawText(String.valueOf(sideLetters[i]), widthCenter, (i + 1) * height, paint);		
			}
		}
		
		super.onDraw(canvas);
	}

}
