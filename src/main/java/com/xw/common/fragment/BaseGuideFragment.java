/*
 * Welcome guide made of full-screen image pages in a pager, with a row of dots and a sliding
 * indicator image. A subclass supplies the image ids and the next-button action. Creating the
 * fragment stores the same "gotoguid" flag as BaseGuidFragment. Building the view loads the ids,
 * adds one dot per image and measures the dot spacing after the first layout. Scrolling then moves
 * the indicator. Coming to rest on the last page shows the next button and hides the guide
 * container. Scrolling away hides the button again.
 */
package com.xw.common.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.model.TitleBarInfo;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.base.view.SimpleViewPager;

/**
 * 底部是图片索引的新手引导页
 * <p/>
 * 说明 :欢迎界面
 */
public abstract class BaseGuideFragment extends BaseFragment {
    private Context context;

    private FrameLayout guideContainer;
    private SimpleViewPager viewPager;
    protected TextView nextButton;
    private ImageView indicator;
    private LinearLayout indicatorContainer;
    protected int[] imageResIds;
    protected boolean scanScrollEnabled;
    private float indicatorStep;

    /**
     * One guide page. It reads its drawable id from its arguments and shows it stretched with
     * FIT_XY.
     */
    public static class ImageFragment extends Fragment {
        private int imageResId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Read back from the arguments, which the framework keeps when it recreates the page.
            imageResId = getArguments().getInt("imageResId");
            iv.setImageBitmap(decodeBitmap(imageResId));

            return iv;
        }

        /**
         * Must be called before the fragment is added, because setArguments throws
         * IllegalStateException on a fragment that is already active.
         */
        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
            Bundle args = new Bundle();
            args.putInt("imageResId", imageResId);
            setArguments(args);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            System.gc();
        }

        /**
         * The first decode reads only the bounds and returns no bitmap. The second decodes the
         * full image as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888.
         */
        private Bitmap decodeBitmap(int imageResId) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(getResources(), imageResId, options);
            return bitmap;
        }
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        // Clears the shared title bar and returns null, so the guide has no bar. Since the cached
        // info stays null, every refresh resets the bar again.
        super.resetTitleBar();
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        SharedPreferences.Editor editor = context.getSharedPreferences("gotoguid", Context.MODE_PRIVATE).edit();
        if (AccountType.XwCustomer.equals(AppConfig.appType)) {
            editor.putInt("gotoguidflagcustomer", 1);
        } else {
            editor.putInt("gotoguidflagmerchant", 1);
        }
        editor.commit();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.xw_frag_guidfragment, null);
        // initViews must run first. It fills the view fields and imageResIds that setupPager and
        // setupListeners depend on.
        initViews(layoutView);
        setupPager();
        setupListeners();
        return layoutView;
    }

    private void initViews(View root) {
        guideContainer = (FrameLayout) root.findViewById(R.id.xw_fl_guid);
        viewPager = (SimpleViewPager) root.findViewById(R.id.xw_vp_guid);
        nextButton = (TextView) root.findViewById(R.id.xw_bn_guid);
        indicator = (ImageView) root.findViewById(R.id.xw_point_guid);
        indicatorContainer = (LinearLayout) root.findViewById(R.id.xw_ll_guid);

        // 设置全屏
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageResIds = getGuideImageIds();
        // Read once per view creation, then applied when the last page is reached.
        scanScrollEnabled=isScanScrollEnabled();
        setupIndicators();
    }

    private void setupPager() {
        viewPager.setAdapter(new GuidePagerAdapter(getChildFragmentManager()));
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void setupIndicators() {
        // Adds one 9dp dot per image, each with an 8dp right margin, so neighbouring dots start
        // 17dp apart.
        for (int i = 0; i < imageResIds.length; ++i) {
            View point = new View(context);
            point.setBackgroundResource(R.drawable.xwc_ic_icon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(9), dpToPx(9));
            layoutParams.rightMargin = dpToPx(8);
            point.setLayoutParams(layoutParams);
            indicatorContainer.addView(point);
        }

        indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Measured once after the first layout; with fewer than two dots there is no step.
                // At density 2 the step is 18 + 16 = 34px.
                indicatorStep = indicatorContainer.getChildCount() > 1
                        ? indicatorContainer.getChildAt(1).getLeft() - indicatorContainer.getChildAt(0).getLeft() : 0;
                // Removed after the first callback so the step is measured only once. The
                // deprecated method name is the reason for the SuppressWarnings.
                indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 滑到最后一页时回调
     */
    public void onLastPageReached() {

    }

    public boolean isScanScrollEnabled() {

        return true;
    }

    private void setupListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The indicator tracks the scroll fractionally. With a 34px step, position 1 and
                // offset 0.5 give round(34 × 1.5) = 51px.
                layoutParams.leftMargin = Math.round(indicatorStep * (position + positionOffset));
                indicator.setLayoutParams(layoutParams);

                // The last-page branch runs only when the pager rests exactly on the last page
                // with zero pixel offset. Any drag or any other page takes the else branch.
                if (position == imageResIds.length - 1 && positionOffsetPixels == 0) {
                    onLastPageReached();
                    // When isScanScrollEnabled returns false, paging is locked once the user
                    // reaches the last page.
                    viewPager.setPagingEnable(scanScrollEnabled);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setClickable(true);
                    guideContainer.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.GONE);
                    nextButton.setClickable(false);
                    guideContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onGuideButtonClick();
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 9dp gives 13.5 +
     * 0.5 = 14.
     */
    private int dpToPx(float dp) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }

    /**
     * A state adapter, so pages far from the current one are destroyed and rebuilt from their
     * saved arguments. There is one page per entry in imageResIds.
     */
    private class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            ImageFragment imageFragment = new ImageFragment();
            imageFragment.setImageResId(imageResIds[position]);
            return imageFragment;
        }
    }

    // 返回引导图的id数组
    public abstract int[] getGuideImageIds();

    /**
     * Invoked from the next button, which is clickable only while the last page is at rest.
     */
    public abstract void onGuideButtonClick();
}
