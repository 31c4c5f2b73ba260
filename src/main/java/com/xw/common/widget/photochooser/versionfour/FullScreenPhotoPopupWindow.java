/*
 * Shows a list of upload items in a full-screen swipeable popup, with a page counter, a checkbox
 * to set the main image and a delete button that asks for confirmation. Each call to show stores
 * the list and start page, inflates new views, binds listeners, sets the pager adapter and opens a
 * new PopupWindow. currentPage follows the pager, and selectedIndex marks the main image, with -1
 * meaning none. Deletions and main-image changes are reported through PopupActionListener, and the
 * popup then rebuilds its adapter from the same list object it was given.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.common.widget.dialog.photoselect.FullScreenSlideLocalAdapter;

import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

public class FullScreenPhotoPopupWindow implements ViewPager.OnPageChangeListener {

    private Context context = null;
    private PopupWindow popupWindow = null;
    private View contentView = null;
    private View anchorView = null;
    private LayoutInflater inflater = null;

    private HackyViewPager viewPager = null;
    private List<ImgUploadItemImpl> items = null;

    /** 当前显示的位置 */
    private int currentPage = 0;
    private FullScreenSlideLocalAdapter adapter = null;

    /**
     * Position of the main image in items, or -1 when there is none; it decides the checkbox
     * label.
     */
    private int selectedIndex = -1;

    private TextView titleText;
    private ImageView titleBar;
    private TextView deleteButton;
    private CheckBox firstCheckBox;

    private final TitleBarInfo dataHolder;

    /**
     * Must be set before the user deletes or toggles the main image, because both handlers call it
     * without a null check.
     */
    public PopupActionListener listener;

    /**
     * Stored so that a visibility set before show is applied once the checkbox is inflated.
     */
    private int checkBoxVisibility = View.VISIBLE;
    private MerchantConfirmDialog deleteDialog;
    
    public static interface PopupActionListener {
        public void onPageDelete(int itemPostion);

        public void onCheckedChange(int index, boolean isChecked);
    }

    public void setListener(PopupActionListener listener) {
        this.listener = listener;
    }

    public FullScreenPhotoPopupWindow(Context context, TitleBarInfo info) {
        this.context = context;
        this.dataHolder = info;
        
        // The confirm dialog is created once per instance; its click listener is set again on each
        // show.
        deleteDialog  =CommonManager.getInstance().getDialogFactory().createConfirmDialog(context);
        deleteDialog.setMessage("确认删除这张图片");
    }

    private void initViews() {
       
    	this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(AppResources.LayoutResources.zeno_full_screen_slide_local_popup_window,
                null);
        contentView.setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.color_000000));
        viewPager = (HackyViewPager) contentView.findViewById(AppResources.IdResources.vp_phone_view);
        titleText = (TextView) contentView.findViewById(AppResources.IdResources.xw_TitleBar_title);
        titleBar = (ImageView) contentView.findViewById(AppResources.IdResources.titlebar);

        deleteButton = (TextView) contentView.findViewById(AppResources.IdResources.xw_TitleBar_delete);
        firstCheckBox = (CheckBox) contentView.findViewById(AppResources.IdResources.xw_TitleBar_first);

        // Applies any visibility set before the views existed.
        setCheckBoxVisibility(checkBoxVisibility);

        updatePageTitle();
    }

    private void updateTitle(String title, ImgUploadItemImpl itemImpl) {

        // The label comes only from comparing the current page with selectedIndex, so a
        // setSelectedIndex call after this only shows on the next title update.
        firstCheckBox.setText(currentPage == selectedIndex ? "取消主图" : "设为主图");

        titleText.setText(title);
    }

    private void bindListeners() {
    	deleteDialog.setListener(new OnButtonClickListener() {
			
			@Override
			public void onButtonClick(DialogInterface dialog, int position) {
				if (DialogInterface.BUTTON_POSITIVE == position) {
				    
                } else if (DialogInterface.BUTTON_NEGATIVE == position) {
                    // The main item is captured before the delete so its new position can be found
                    // once the list has shrunk.
                    ImgUploadItemImpl item = null;
                    if (selectedIndex != -1) {
                        item = (ImgUploadItemImpl) items.get(selectedIndex);
                    }

                    // items is the same list object passed to show, so the size checks after
                    // onPageDelete see whatever the listener changed in it.
                    if (items.size()>0) {
                        listener.onPageDelete(currentPage);
                    }

                    if (items.size()==0) {
                        popupWindow.dismiss();
                    } else {
                        // 删除后重新定位主图位置
                        if (null != item) {
                            // Matches by file path when the saved item has one and otherwise by
                            // URL; if several entries match, the last one wins.
                            for (int i = 0; i < items.size(); i++) {
                                if (!TextUtils.isEmpty(item.getFilePath())
                                        && item.getFilePath().equals(items.get(i).getFilePath())) {
                                    selectedIndex = i;
                                } else if (item.getUrl().equals(items.get(i).getUrl())) {
                                    selectedIndex = i;
                                }
                            }

                            // If the main item itself was deleted it is no longer in the list, so
                            // the main-image mark is cleared.
                            if (!items.contains(item)) {
                                selectedIndex = -1;
                            }
                        }

                        adapter = new FullScreenSlideLocalAdapter(context, items);

                        // Steps back one page after a delete unless already on the first page; for
                        // example, deleting the third of three items moves to page index 1, titled
                        // "2/2".
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        updatePageTitle();
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(currentPage);
                    }
                }
			}
		});
        
        titleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The checkbox's own checked state is not used; the label text decides whether this sets
        // or clears the main image.
        firstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton partentView, boolean pselected) {
                ImgUploadItemImpl item = (ImgUploadItemImpl) items.get(currentPage);

                // Only Uploaded items can become the main image; other states show a toast and
                // leave the label and selectedIndex unchanged.
                if (item.getStatus() == UploadStatus.Uploading || item.getStatus() == UploadStatus.Waiting) {
                    CustomToast.getInstance().showShort("上传过程中不能设为主图");
                } else if (item.getStatus() == UploadStatus.Failed) {
                    CustomToast.getInstance().showShort("上传失败不能设为主图");
                } else if (item.getStatus() == UploadStatus.Uploaded) {
                    // If the label reads "设为主图" the tap marks the current page as the main image;
                    // otherwise it clears the mark to -1.
                    boolean isFirst = firstCheckBox.getText().equals("设为主图");
                    firstCheckBox.setText(isFirst ? "取消主图" : "设为主图");

                    selectedIndex = isFirst ? currentPage : -1;
                    listener.onCheckedChange(currentPage, isFirst);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	deleteDialog.show();
            }
        });

        viewPager.setOnPageChangeListener(this);
    }

    private void showPopup() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // A background drawable is set so that the focusable, outside-touchable popup can be
        // dismissed by outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(AppResources.StyleResources.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The size given to the constructor is replaced here, so the popup fills the screen.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Falls back to the activity's decor view, then to the content view, when no anchor was set.
        popupWindow.showAtLocation(anchorView != null ? anchorView
                : context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : contentView,
                Gravity.CENTER, 0, 0);
    }

    /**
     * The list and start page must be set before initViews, because the first title is computed
     * from them.
     */
    public void show(int position, List<ImgUploadItemImpl> items) {
        this.items = items;
        this.currentPage = position;
        initViews();
        bindListeners();
        setupAdapter();
        showPopup();
    }

    private void setupAdapter() {
        adapter = new FullScreenSlideLocalAdapter(context, items);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // ignore
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // ignore
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps currentPage in step with the pager, since the delete and main-image actions act on
        // it.
        currentPage = arg0;
        updatePageTitle();
    }

    private void updatePageTitle() {
        if (null != items) {
            // An out-of-range page only logs and leaves the title as it was; for example, page 0
            // of 4 items gives "1/4".
            if (currentPage >= 0 && currentPage < items.size()) {
                if (items.size()>=1) {
                    updateTitle((currentPage+1) + "/" + items.size(), items.get(currentPage));
				}else {
					updateTitle("", items.get(currentPage));
				}
            } else {
                Logger.error("mCurrentPage:" + currentPage + " uploadItems size:" + items.size());
            }
        }
    }

    public void setAnchor(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Clears the main-image mark; the checkbox label changes only on the next title update.
     */
    public void resetSelection() {
        selectedIndex = -1;
    }

    public void setSelectedIndex(int selectedIndex_p) {
        this.selectedIndex = selectedIndex_p;
    }

    public void setCheckBoxVisibility(int visibility) {
        this.checkBoxVisibility = visibility;
        if (null != firstCheckBox) {
            firstCheckBox.setVisibility(checkBoxVisibility);
        }
    }
}
