/*
 * Keeps a title bar in step with a photo pager. When a page is selected, the index is stored and
 * the bar is rebuilt: the photo's name becomes the title and a one-based "position/total" count
 * becomes the right item text. Nothing changes while the photo list or the title bar info is null.
 * An out-of-range index is only logged.
 */
package com.xw.common.widget;

import android.support.v4.view.ViewPager;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.Logger;
import com.xw.base.view.TitleBarView;
import com.xw.common.bean.PhotoInfo;

import java.util.List;

public class FullScreenSlidePhotoAndTitleBarPopupWindow implements ViewPager.OnPageChangeListener {

    private TitleBarView titleBar;
    private TitleBarInfo titleBarInfo;
    private int currentPage;
    private List<PhotoInfo> photos;

    /**
     * 根据photoInfo更新TitleBar的内容
     */
    private void updateTitle(String count, PhotoInfo photoInfo) {

        // Without title bar info the update is skipped, so both the name and the count are
        // dropped.
        if (titleBarInfo != null) {

            titleBarInfo.title(photoInfo.getName());
            titleBarInfo.rightItem.text = count;
            titleBar.setTitleBarInfo(titleBarInfo);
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

                    // Positions are shown one-based, so selecting index 2 of 5 photos gives "3/5".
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
