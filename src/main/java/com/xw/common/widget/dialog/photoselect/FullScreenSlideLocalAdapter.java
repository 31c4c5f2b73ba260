/*
 * Feeds a ViewPager with one zoomable page per upload item, showing the item's local file when it
 * exists and its URL otherwise. Each page view is added to the container in createView and
 * returned as its own key object, so isViewFromObject compares by identity and destroyItem removes
 * that same view. The items list is held by reference, and getCount reads its current size.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class FullScreenSlideLocalAdapter extends PagerAdapter{
	private Context context;
	private List<ImgUploadItemImpl> items;

	public FullScreenSlideLocalAdapter(Context context, List<ImgUploadItemImpl> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createView(container, position);
	}

	@Override
	public int getCount(){
		return items.size();
	}
	

	public View createView(final ViewGroup pager, int position) {
		View rootView = View.inflate(context,
				AppResources.LayoutResources.full_screen_slide_local_item, null);
		final ViewFlipper flipper = (ViewFlipper) rootView.findViewById(AppResources.IdResources.vf_phone_view);
		// Child 0 is selected on every path below, both before and after the image arrives.
		flipper.setDisplayedChild(0);

		final PhotoView photoView = (PhotoView) rootView.findViewById(AppResources.IdResources.pv_deitail_picture);
		String filePath = items.get(position).getFilePath();
		// A missing or empty path, or a path whose file no longer exists on disk, falls back to
		// loading the URL with an error placeholder drawable.
		if(items == null  || (TextUtils.isEmpty(filePath)) || !new File(items.get(position).getFilePath()).exists()){
			CommonManager.getInstance().getImageLoader().displayImage(photoView, items.get(position).getUrl(), AppResources.DrawableRes.xw_ic_error_pager_default);
			flipper.setDisplayedChild(0);
		}else{
			// Loading is asynchronous; the callback sets the bitmap on this page's PhotoView once
			// decoding completes, which may be after the page is already on screen.
			BitmapCache.getInstance().load(items.get(position).getFilePath(), true, new BitmapCache.Callback() {
				@Override
				public void onComplete(Object asset) {
					BitmapTask task = (BitmapTask) asset;
					photoView.setImageBitmap(task.getBitmap());
					flipper.setDisplayedChild(0);
				}
			});
		}
		pager.addView(rootView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
