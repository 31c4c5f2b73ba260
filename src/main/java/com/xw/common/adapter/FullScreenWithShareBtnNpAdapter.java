/*
 * Pages through network photos full screen, building each page on demand. A page inflates the item
 * layout, forwards taps on its PhotoView to the optional TapListener, and loads the photo at
 * position modulo the list size through the shared image loader. The ImageCallback given at
 * construction is handed to every one of these image loads. Pages are the inflated views
 * themselves, matched by identity and removed from the container when destroyed.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.image.ImageCallback;
import com.xw.common.AppResources;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.CommonManager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * <p/>
 * Title:对应查看大图页面的PagerAdapter
 */
public class FullScreenWithShareBtnNpAdapter extends PagerAdapter {

    private Context context;
    private List<PhotoInfo> photos;

    public FullScreenWithShareBtnNpAdapter(Context context, List<PhotoInfo> photos, TapListener listener, ImageCallback shareHandler) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.shareHandler = shareHandler;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public View createItemView(ViewGroup container, int position) {
        View view = View.inflate(context, AppResources.LayoutResources.full_screen_slide_network_item, null);
        PhotoView pv = (PhotoView) view.findViewById(AppResources.IdResources.pv_deitail_picture);
        pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onTap();

                }

            }
        });
        // position % size maps the endless page index onto a photo, e.g. page 10 with 4 photos
        // loads photo 2; an empty list never reaches here because getCount then reports 0 pages.
        CommonManager.getInstance().getImageLoader().displayImage(pv, photos.get(position % photos.size()).getUrl(), AppResources.DrawableRes.xw_view_pager_default,shareHandler);
        container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages and one photo gives one fixed page. Otherwise there are
        // Integer.MAX_VALUE pages for endless paging.
        return photos != null ? photos.size() <= 1 ? photos.size() : Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface TapListener {
        void onTap();
    }

    private TapListener listener;
    /**
     * Passed unchanged to each displayImage call; it may be null.
     */
    private ImageCallback shareHandler;
}
