/*
 * Runs an endless image carousel inside a RollPagerView: getCount reports Integer.MAX_VALUE pages
 * for any non-empty URL list, and instantiateItem reduces each position modulo the list size. Each
 * image view carries its image URL, link URL and real index as view tags, which onClick reads back
 * for the listener. Views are cached for reuse until the data changes, and the pager is moved near
 * the middle of the range when attached or refreshed so it can swipe both ways.
 */
package com.xw.common.adapter;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.OnItemClickListener;
import com.xw.common.widget.rollpagerview.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoopImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private OnItemClickListener clickListener;
    private List<String> imageUrls;
    /**
     * Views created so far; a cached view is reused for a position only while it has no parent.
     */
    private ArrayList<View> viewCache;
    private List<String> linkUrls;
    private RollPagerView rollPagerView ;

    public LoopImagePagerAdapter(RollPagerView rollPagerView, List<String> imageUrls, List<String> linkUrls, OnItemClickListener clickListener) {
        this.rollPagerView = rollPagerView;
        this.imageUrls = imageUrls;
        this.linkUrls = linkUrls;
        this.clickListener = clickListener;
        this.viewCache = new ArrayList<View>();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(
                v,
                (Integer) v.getTag(AppResources.TagKeyResources.xw_data_position),
                (String) v.getTag(AppResources.TagKeyResources.xw_data_imgUrl),
                -1,
                v.getTag(AppResources.TagKeyResources.xw_data_url));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the cache makes every page be built again from the current lists.
        viewCache.clear();
        centerPosition();
        super.notifyDataSetChanged();
    }

    /**
     * 不使用mViewPager 的Adapter刷新功能
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        centerPosition();
    }

    private void centerPosition() {
        // Only a pager still at item 0 is moved, so the page being viewed survives a refresh.
        if (rollPagerView.getViewPager().getCurrentItem() == 0 && imageUrls.size() > 0) {
            // 从0开始，往回滑Viewpager是没有效果的，所以这里设置一个足够大的中间位置，让其能够左右滑动
            int centerPosition = Integer.MAX_VALUE / 2;
            // Subtracting the remainder lands on a multiple of the list size, so the first page
            // shows image 0; e.g. with 4 images 1073741823 % 4 is 3, giving 1073741820.
            setViewPagerCurrentItem(centerPosition - centerPosition % imageUrls.size());
        }
    }

    private void setViewPagerCurrentItem(int item) {
        try {
            // Writing ViewPager's private mCurItem by reflection changes the index without running
            // setCurrentItem's scrolling and selection logic; if the field is missing the error is
            // only printed and the pager stays at 0.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(rollPagerView.getViewPager(), item);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reducing first means the cache and both URL lists are indexed only by a real image
        // index.
        position %= imageUrls.size();

        View view = obtainItemView(container, position);
        container.addView(view);
        return view;

    }

    private View obtainItemView(ViewGroup container, int position) {

        for (View v : viewCache) {
            if ((Integer) v.getTag(AppResources.TagKeyResources.xw_data_position) == position) {
                if (v.getParent() == null) {
                    return v;
                }
            }

        }
        View view = createImageView(container, position);
        view.setTag(position);
        viewCache.add(view);
        return view;

    }

    public View createImageView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        CommonManager.getInstance().getImageLoader().displayImage(imageView, imageUrls.get(position), AppResources.DrawableRes.xw_ic_error_pager_default, false, null);
        imageView.setTag(AppResources.TagKeyResources.xw_data_imgUrl, imageUrls.get(position));
        // linkUrls is read at the same index, so it needs at least as many entries as imageUrls.
        imageView.setTag(AppResources.TagKeyResources.xw_data_url, linkUrls.get(position));
        imageView.setTag(AppResources.TagKeyResources.xw_data_position, position);
        imageView.setOnClickListener(this);
        viewCache.add(imageView);
        return imageView;
    }

    @Override
    @Deprecated
    public final int getCount() {

        return imageUrls.size() > 0 ? Integer.MAX_VALUE : imageUrls.size();
    }

}
