/*
 * Listens for page changes in an image pager, tracks the current page and rewrites the title bar
 * as a position counter. On each page selection it stores the index and builds an "n/total" string
 * from the images list. updateTitle writes that string into the title bar model's left item,
 * blanks the title and the right text, sets the xw_ic_title_del icon on the right, and pushes the
 * model to the title bar view.
 */
package com.xw.common.widget.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.AppResources;
import com.xw.base.view.TitleBarView;

import java.util.List;

public class FullScreenSlideLocalPopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private List<ImgUploadItemImpl> images;
    private TitleBarView titleBar;
    private TitleBarInfo titleBarModel;
    private int currentPosition;

    private void updateTitle(String indexStr) {
        // Does nothing while no title model is set.
        if (titleBarModel != null) {
            titleBarModel.title("");
            titleBarModel.leftItem.text = indexStr;
            titleBarModel.rightItem.text = "";
            titleBarModel.rightItem.leftIconRes = AppResources.DrawableRes.xw_ic_title_del;
            titleBar.setTitleBarInfo(titleBarModel);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        currentPosition = index;
        // The index is zero-based, so the first of 5 images reads "1/5". A null or empty list
        // gives an empty counter.
        if (images != null && images.size() >= 1) {
            updateTitle((1 + index) + "/" + images.size());
        } else {
            updateTitle("");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
