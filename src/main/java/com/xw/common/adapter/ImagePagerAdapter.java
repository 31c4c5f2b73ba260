/*
 * Drives a fragment-based image pager in which each page is an ImageFragment showing one entry of
 * primaryItems, either a URL string loaded through the shared image loader or an Integer drawable
 * resource, with the entry at the same index of secondaryItems carried as extra data.
 * getItemPosition returns POSITION_NONE so pages are rebuilt on a data change, and instantiateItem
 * replaces a reused fragment whose item no longer matches the list. A click goes from the fragment
 * back to dispatchClick, which maps the position through getWrappedPosition before calling the
 * listener.
 */
package com.xw.common.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.OnItemClickListener;

import java.util.List;

/**
 * 自定义图片页面的PagerAdapter
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {

    /**
     * Entries are read as a String URL or an Integer resource id; any other type gives a page with
     * no image.
     */
    private List<Object> primaryItems;
    private List<Object> secondaryItems;
    private OnItemClickListener clickListener;
    private FragmentManager fragmentManager;

    public ImagePagerAdapter(FragmentManager fragmentManager, List<Object> primaryItems, List<Object> secondaryItems, OnItemClickListener clickListener) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.clickListener = clickListener;
    }

    protected int getWrappedPosition(int position, int count) {
        // The first and the last page are padding pages:
        // position 0 maps to the last real item, position count - 1 to the first one,
        // every other position is shifted back by one
        int actualPosition;
        if (position == 0) {
            actualPosition = count - 3;
        } else if (position == count - 1) {
            actualPosition = 0;
        } else {
            actualPosition = position - 1;
        }
        return actualPosition;
    }

    @Override
    public Fragment getItem(int position) {
        if (primaryItems == null) {
            return null;
        }
        Object primaryItem = primaryItems.get(position);
        Object secondaryItem = null;
        // secondaryItems may be null or shorter than primaryItems; a missing entry becomes a null
        // extra.
        if (secondaryItems != null && position < secondaryItems.size()) {
            secondaryItem = secondaryItems.get(position);
        }
        ImageFragment imageFragment = new ImageFragment();
        imageFragment.setPosition(position);
        imageFragment.setPagerAdapter(this);
        imageFragment.setData(primaryItem, secondaryItem);
        return imageFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed so notifyDataSetChanged makes the pager instantiate all
        // pages again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may return an existing fragment found by its tag, which can still
        // hold the item from before the lists changed.
        ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
        String tag = fragment.getTag();
        // Comparison uses equals on the list element, so an equal URL or resource id keeps the
        // existing fragment.
        if (!primaryItems.get(position).equals(fragment.getItem2())) {
            // Replace the stale fragment with a new one under the same tag
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = (ImageFragment) getItem(position);
            // Reusing the old tag keeps the new fragment findable by the tag lookup that
            // super.instantiateItem performs on later calls.
            ft.add(container.getId(), fragment, tag);
            ft.attach(fragment);
            // Allows the swap even after the host's state was saved, at the cost of losing it if
            // that state is restored.
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return this.primaryItems != null ? this.primaryItems.size() : 0;
    }

    /**
     * on click handler
     * 
     * @param v
     * @param position
     * @param item
     * @param extra
     */
    void dispatchClick(View v, int position, Object item, Object extra) {
        // Only a String fills imgUrl and only an Integer fills imgRes; otherwise the listener gets
        // null and 0.
        if (this.clickListener != null) {
            String imgUrl = null;
            int imgRes = 0;
            if (item instanceof String) {
                imgUrl = (String) item;
            } else if (item instanceof Integer) {
                imgRes = (Integer) item;
            }
            int actualPosition = getWrappedPosition(position, this.primaryItems.size());
            this.clickListener.onItemClick(v, actualPosition, imgUrl, imgRes, extra);
        }
    }

    public static class ImageFragment extends Fragment implements View.OnClickListener {
        private Object item;
        private Object extra;
        private ImageView imageView;
        private int position;
        private ImagePagerAdapter pagerAdapter;

        public void setPosition(int position) {
            this.position = position;
        }

        public Object getItem2() {
            return this.item;
        }

        public void setPagerAdapter(ImagePagerAdapter pagerAdapter) {
            this.pagerAdapter = pagerAdapter;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view exists only from here on, so data set earlier through setData is loaded
            // now; later setData calls load directly.
            this.imageView = new ImageView(getActivity());
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            loadImage(this.item);
            return this.imageView;
        }

        private void loadImage(Object item) {
            if (item instanceof String) {
                String imgUrl = (String) item;
                CommonManager.getInstance().getImageLoader().displayImage(this.imageView, imgUrl, AppResources.DrawableRes.xw_ic_error_pager_default, false, null);
            } else if (item instanceof Integer) {
                int imgRes = (Integer) item;
                this.imageView.setImageResource(imgRes);
            }
            this.imageView.setOnClickListener(this);
        }

        public void setData(Object item, Object extra) {
            this.item = item;
            this.extra = extra;
            if(this.imageView != null) {
                loadImage(this.item);
            }
        }

        @Override
        public void onClick(View v) {
            if (pagerAdapter != null) {
                Object primaryItem = this.item;
                Object secondaryItem = this.extra;
                // The adapter's current lists take precedence, so the click reports what the lists
                // hold now at this position; the fragment's own item and extra are the fallback
                // when the position is past the end.
                if (this.position < pagerAdapter.primaryItems.size()) {
                    primaryItem = pagerAdapter.primaryItems.get(this.position);
                }
                if (pagerAdapter.secondaryItems != null && this.position < pagerAdapter.secondaryItems.size()) {
                    secondaryItem = pagerAdapter.secondaryItems.get(this.position);
                }
                this.pagerAdapter.dispatchClick(v, this.position, primaryItem, secondaryItem);
            }
        }
    }

}
