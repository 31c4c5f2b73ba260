/*
 * Pager adapter that shows one zoomable PhotoView per URL, loaded through the shared image loader.
 * A tap calls onSuccess and a long press calls onFailure on every registered listener, each time
 * with the page position and URL. Pages are added to and removed from the container directly.
 * Because every item reports POSITION_NONE, notifyDataSetChanged rebuilds all visible pages.
 */
package com.xw.common.photoliarary;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.R;
import com.xw.common.manager.CommonManager;
import com.xw.common.photoliarary.listener.DataCallback;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 网络图片浏览的PagerAdapter，点击图片时通知监听者onSuccess，长按时onFailure（op为页码）
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * 与调用方共用同一列表，列表变化后调用notifyDataSetChanged
     */
    private ArrayList<String> urls;
    private TouchViewPager pager;
    private List<DataCallback> listeners = new ArrayList<DataCallback>();

    public PhotoPagerAdapter(Context context, ArrayList<String> urls, TouchViewPager pager) {
        this.context = context;
        this.urls = urls;
        this.pager = pager;
    }

    public void addPhotoListener(DataCallback listener) {
        // A null listener, or one already in the list, is not added, so each listener gets one
        // call per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return urls != null ? urls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The position and URL are captured here, so the listeners report this page's values even
        // after the pager moves on.
        final String url = urls.get(position);
        PhotoView photoView = new PhotoView(context);
        CommonManager.getInstance().getImageLoader().display(photoView, url, R.drawable.xw_view_pager_default);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                for (DataCallback listener : listeners) {
                    listener.onSuccess(position, url);
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (DataCallback listener : listeners) {
                    listener.onFailure(position, url);
                }
                // Returning true uses up the long press, so no tap or click follows it.
                return true;
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 列表内容整体替换后重建所有页面
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, which is why identity is compared.
        return view == object;
    }
}
