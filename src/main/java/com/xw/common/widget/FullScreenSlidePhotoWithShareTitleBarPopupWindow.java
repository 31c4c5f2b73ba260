/*
 * Tracks the selected page of a photo pager. Each selection stores the index, puts a one-based
 * "position/total" count in the title bar's title, and records the selected photo's URL in
 * shareUrl. A null photo list or null title bar info leaves both the title and shareUrl unchanged.
 * An out-of-range index is only logged.
 */
package com.xw.common.widget;

import android.support.v4.view.ViewPager;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.Logger;
import com.xw.base.view.TitleBarView;
import com.xw.common.bean.PhotoInfo;

import java.util.List;

public class FullScreenSlidePhotoWithShareTitleBarPopupWindow implements ViewPager.OnPageChangeListener {

    private TitleBarView titleBar;
    private TitleBarInfo titleBarInfo;
    private int currentPage;
    private List<PhotoInfo> photos;
    /**
     * URL of the photo last applied to the title bar; it keeps its old value whenever titleBarInfo
     * is null.
     */
    private String shareUrl;

    /**
     * 根据photoInfo更新TitleBar的内容
     */
    private void updateTitle(String count, PhotoInfo photoInfo) {

        if (titleBarInfo != null) {
            // Between this reset and the assignment below, shareUrl reads as empty.
            shareUrl = "";
            titleBarInfo.title(count);
            titleBar.setTitleBarInfo(titleBarInfo);
            shareUrl = photoInfo.getUrl();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        currentPage = arg0;

        refreshCurrentTitle();
    }

    private void refreshCurrentTitle() {
        if (photos != null) {
            if (currentPage >= 0 && currentPage < photos.size()) {

                if (photos.size() >= 1) {

                    // For index 0 of 3 photos the title becomes "1/3".
                    updateTitle(String.valueOf(currentPage + 1) + "/" + String.valueOf(photos.size()), photos.get(currentPage));
                } else {
                    updateTitle("", photos.get(currentPage));
                }

            } else {
                Logger.e("mCurrentPage:" + currentPage + " uploadItems size:" + photos.size());
            }
        }

    }

}
