/*
 * Shows a swipeable row of full-size images loaded from a list of addresses, with a white page
 * counter such as "2/5" in the bottom-right corner. The adapter reads the shared urls list.
 * setUrlsDefaultImage replaces that list, rebuilds every page and resets the counter to page 1.
 * Swipes update the counter through the page-change listener. With no addresses the pager still
 * shows one placeholder page while the counter reads "0/0".
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.R;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播，右下角显示"当前/总数"
 */
public class NumberIndicatorPhotoPager extends RelativeLayout {

    private ViewPager viewPager;
    private TextView indicatorView;
    /**
     * Never null, because a null argument to setUrlsDefaultImage becomes an empty list. A non-null
     * caller list is kept as given, not copied.
     */
    private List<String> urls = new ArrayList<String>();

    public NumberIndicatorPhotoPager(Context context) {
        super(context);
        init();
    }

    public NumberIndicatorPhotoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Ten density-independent pixels, e.g. 20px at density 2. It is used for all four margins,
        // and half of it for the drawable gap.
        int margin = (int) (getResources().getDisplayMetrics().density * 10);
        indicatorView = new TextView(getContext());
        indicatorView.setTextColor(Color.WHITE);
        indicatorView.setCompoundDrawablePadding(margin / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.setMargins(margin, margin, margin, margin);
        addView(indicatorView, lp);

        // adapter is set by a field initializer, so it already exists when a constructor runs
        // init.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public TextView getIndicatorView() {
        return indicatorView;
    }

    /**
     * 设置图片地址；没有图片时显示一张默认图
     */
    public void setUrlsDefaultImage(List<String> urls) {
        this.urls = urls != null ? urls : new ArrayList<String>();
        adapter.notifyDataSetChanged();
        // Notifying first lets the pager see the new count before it jumps to page 0. The counter
        // is then set directly, because no page-selected callback is guaranteed when the pager is
        // already on page 0.
        viewPager.setCurrentItem(0, false);
        updateIndicator(0);
    }

    private void updateIndicator(int position) {
        indicatorView.setText(urls.isEmpty() ? "0/0" : (position + 1) + "/" + urls.size());
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // An empty list still yields one page, so instantiateItem can show the placeholder
            // drawable.
            return urls.isEmpty() ? 1 : urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (urls.isEmpty()) {
                imageView.setImageResource(R.drawable.xw_view_pager_default);
            } else {
                CommonManager.getInstance().getImageLoader().display(imageView, urls.get(position), R.drawable.xw_view_pager_default);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
            // pages, so new addresses replace old images even at unchanged positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
}
