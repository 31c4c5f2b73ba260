/*
 * Pages through network photos full screen with a zoomable PhotoView per page. Each page inflates
 * the same item layout, loads the photo at position modulo the list size through the shared image
 * loader with a placeholder, and forwards a tap on the photo to the optional TapListener. Pages
 * are added to the container when created and removed when destroyed, and the added view itself is
 * the page key, which isViewFromObject compares by identity.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.AppResources;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.CommonManager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * <p>
 * Title:对应查看大图页面的PagerAdapter
 * </p>
 */
public class FullScreenSlideNetworkAdapter extends PagerAdapter {

    private Context context = null;
    private List<PhotoInfo> photos = null;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public FullScreenSlideNetworkAdapter(Context context, List<PhotoInfo> photos,TapListener listener) {
        this.context = context;
        this.photos = photos; 
        this.listener = listener;
    }

    public View createItemView(ViewGroup container, int position) {
        View view = View.inflate(context, AppResources.LayoutResources.full_screen_slide_network_item, null);
        PhotoView pv = (PhotoView) view.findViewById(AppResources.IdResources.pv_deitail_picture);
        pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				if(listener != null){
					listener.onTap();
					
				}
				
			}
		});
        // The modulo maps the very large page positions from getCount back into the list, e.g.
        // position 7 with 3 photos shows photo 1.
        CommonManager.getInstance().getImageLoader().displayImage(pv, photos.get(position % photos.size()).getUrl(), AppResources.DrawableRes.xw_view_pager_default);
        container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages. A single photo gives exactly one page, so it cannot be
        // swiped. Otherwise there are Integer.MAX_VALUE pages so paging never reaches an end.
        return photos != null ? photos.size() <= 1 ? photos.size() : Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface TapListener{
    	void onTap();
    }
    /**
     * Set only through the constructor; null means taps are ignored.
     */
    private TapListener listener = null;
}
