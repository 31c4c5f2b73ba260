/*
 * Swipeable photo viewer built from an inflated layout that holds a TouchViewPager, a dot
 * indicator and a counter showing current/total. The view listens to its own pager: each page
 * change updates currentIndex, the indicator and the counter before an optional PageSelectListener
 * is told. setPhotos refills the shown list and resets to the first page. Photo callbacks go
 * straight to the adapter.
 */
package com.xw.common.photoliarary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.AppResources;
import com.xw.common.photoliarary.Indicator.DotIndicator;
import com.xw.common.photoliarary.listener.DataCallback;
import com.xw.common.photoliarary.listener.PageSelectListener;

import java.util.ArrayList;

public class PhotoTouchView extends LinearLayout implements TouchViewPager.OnPageChangeListener
{
	private Context context;
	private TouchViewPager viewPager;

	private PhotoPagerAdapter adapter;

	private ArrayList<String> photoList;

	private PageSelectListener changeListener;

	private DotIndicator indicator;

	private TextView sumText;

	private int currentIndex;

	private boolean hideIndicator = false;

	public PhotoTouchView(Context context)
	{
		this(context, null);
	}

	public PhotoTouchView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PhotoTouchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		// Must run after initViews, which looks up viewPager; the adapter and the page listener
		// attach to it.
		initPhotoPager();
	}

	private void initPhotoPager()
	{
		photoList = new ArrayList<String>();
		// The adapter is given photoList itself, and setPhotos later refills that same list object
		// in place.
		adapter = new PhotoPagerAdapter(context, photoList,
				viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void initViews()
	{
		// Inflated without a parent, so the layout's root parameters are dropped; MATCH_PARENT is
		// supplied when the view is added.
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.view_photo, null);
		viewPager = (TouchViewPager) view.findViewById(AppResources.IdResources.viewpager);
		indicator = (DotIndicator) view.findViewById(AppResources.IdResources.Indicator);
		sumText = (TextView) view.findViewById(AppResources.IdResources.tv_photo_sum);
		this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void addPhotoListener(DataCallback listener)
	{
		adapter.addPhotoListener(listener);
	}
	
	public int getCurrentIndex()
    {
        return currentIndex;
    }
	
	public void setCurrentIndex(int currentIndex)
	{
	    // Indices at or past the list size are ignored: with 5 photos, passing 5 leaves the page
	    // unchanged.
	    if(photoList!=null&&photoList.size()>currentIndex){
	        this.currentIndex = currentIndex;
	        viewPager.setCurrentItem(this.currentIndex);
	        indicator.setCurrentPage(this.currentIndex);
	    }
	}

	public void setPhotos(ArrayList<String> photos)
	{
		photoList.clear();
        photoList.addAll(photos);
        indicator.setPageInfo(photos.size(), 0);
        adapter.notifyDataSetChanged();
        currentIndex = 0;
        viewPager.setCurrentItem(currentIndex);
        indicator.setCurrentPage(currentIndex);
        sumText.setText((currentIndex + 1) + "/" + photoList.size());
	}

	public void setChangeListener(PageSelectListener changeListener)
	{
		this.changeListener = changeListener;
	}

	public void setHideIndicator(boolean hideindicator)
	{
		this.hideIndicator = hideindicator;
		// INVISIBLE keeps the indicator's space in the layout.
		indicator.setVisibility(hideIndicator ? INVISIBLE : VISIBLE);
	}

	@Override
	public void onPageSelected(int arg0)
	{
		currentIndex = arg0;
		indicator.setCurrentPage(arg0);
		// Turns the 0-based page into a 1-based count: page 2 of 5 shows 3/5.
		sumText.setText((arg0 + 1) + "/" + photoList.size());
		if (changeListener != null)
			changeListener.onPageSelected(arg0);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}
}
