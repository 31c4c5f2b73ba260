/*
 * Lets the user edit two photo galleries in a full-screen dialog, choose one photo across both as
 * the cover, and hand back the uploaded photos. showWithItems copies the incoming lists into each
 * PhotoGalleryFlowLayout, wires their gallery and cover callbacks, restores the previous cover and
 * shows the dialog. The shared galleryCallback keeps the title count in step with both galleries.
 * The title-bar back, title-bar confirm and hardware back key all refuse to leave while any photo
 * is uploading or waiting; otherwise they report the successfully uploaded photos and the cover
 * through OnSelectListener.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.view.CustomToast;
import com.xw.base.view.TitleBarView.OnTitleBarListener;
import com.xw.common.AppResources.ColorResources;
import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.common.AppResources.StringRes;
import com.xw.common.AppResources.StyleResources;
import com.xw.common.manager.CommonManager;
import com.xw.base.view.TitleBarView;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.common.widget.photochooser.PhotoGalleryBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个相册编辑的Dialog
 */
public class PhotoGalleryEditDialog extends Dialog {
    /**
     * 第一个相册
     */
    private PhotoGalleryFlowLayout primaryFlow;
    /**
     * 第二个相册
     */
    private PhotoGalleryFlowLayout secondaryFlow;
    /**
     * 顶部的TitleBar
     */
    private TitleBarView titleBar;
    /**
     * 确认保存对话框
     */
    private MerchantConfirmDialog saveDialog;
    /**
     * 回调接口
     */
    private OnSelectListener listener;
    /**
     * 标题栏
     */
    private TitleBarInfo recentAlbum;
    /**
     * 第一个栏目封面的照片
     */
    protected ImgUploadItemImpl firstPicture;
    /**
     * 第一个栏目的图片
     */
    protected List<ImgUploadItemImpl> primaryItems = new ArrayList<ImgUploadItemImpl>();
    /**
     * 第二个栏目的图片
     */
    protected List<ImgUploadItemImpl> secondaryItems = new ArrayList<ImgUploadItemImpl>();

    /**
     * 相册变化的回调接口，用于更新标题中的数量
     */
    private PhotoGalleryBase.OnGalleryCallback galleryCallback = new PhotoGalleryBase.OnGalleryCallback() {

        @Override
        public void onItemAdded(ImgUploadItemImpl item) {
            // The count comes from the two flows' live item lists, not from
            // primaryItems/secondaryItems, so it reflects edits made since showing; e.g. 3 photos
            // in the first gallery plus 2 in the second gives 5.
            int count = primaryFlow.getItems().size()
                    + secondaryFlow.getItems().size();
            updateTitleCount(count);
        }

        @Override
        public void onItemDeleted(ImgUploadItemImpl item) {
            int count = primaryFlow.getItems().size()
                    + secondaryFlow.getItems().size();
            updateTitleCount(count);
        }

        @Override
        public void onItemUpdated(ImgUploadItemImpl item) {
            int count = primaryFlow.getItems().size()
                    + secondaryFlow.getItems().size();
            updateTitleCount(count);
        }

        // Nothing is refreshed here; showWithItems sets the title count itself after loading both
        // galleries.
        @Override
        public void onItemsLoaded(List<ImgUploadItemImpl> items) {

        }

        @Override
        public void onItemsCleared() {
            int count = primaryFlow.getItems().size()
                    + secondaryFlow.getItems().size();
            updateTitleCount(count);
        }
    };
    /**
     * Item total at the moment showWithItems ran, before any edits.
     */
    private int totalCount;

    public PhotoGalleryEditDialog(Context context) {
        super(context, StyleResources.ShareDialog);
        initDialog(context);
    }

    /**
     * Order matters: initContent needs titleBar from bindViews, and bindListeners needs saveDialog
     * created in initContent.
     */
    private void initDialog(Context context) {
        View contentView = LayoutInflater
                .from(context)
                .inflate(
                        LayoutResources.xw_layout_photo_gallery_edit_dialog_four,
                        null);
        setContentView(contentView);
        // Asks for the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        bindViews(contentView);
        initContent(context);
        bindListeners();
    }

    /**
     * 初始化view
     */
    private void bindViews(View contentView) {
        titleBar = (TitleBarView) contentView.findViewById(IdResources.xw_titlebar);
        secondaryFlow = (PhotoGalleryFlowLayout) contentView
                .findViewById(IdResources.xw_photo_flow2);
        primaryFlow = (PhotoGalleryFlowLayout) contentView
                .findViewById(IdResources.xw_photo_flow);
    }

    /**
     * 初始化view内容
     */
    private void initContent(Context context) {
        saveDialog = CommonManager.getInstance().getDialogFactory()
                .createConfirmDialog(context);
        saveDialog.setTitle(context.getString(StringRes.xw_save_photo_hint));
        recentAlbum = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
        // If the factory returns no title-bar info, the bar keeps its layout defaults and gets no
        // confirm item, so only back can close via the title bar.
        if (recentAlbum != null) {
            recentAlbum.title(context.getResources().getString(
                    StringRes.xw_recent_pictures));
            recentAlbum.rightItem = new TitleBarItem(TitleBarItem.ID_CONFIRM);
            recentAlbum.rightItem.text = getContext().getString(
                    StringRes.xw_dialog_confirm);
            recentAlbum.rightItem.textColorRes = ColorResources.color_1976d2;
            titleBar.setTitleBarInfo(recentAlbum);
        }

    }

    /**
     * 添加监听器
     */
    private void bindListeners() {
        saveDialog.setListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                // Positive reports a cancel; negative below reports a confirm, so the two buttons
                // map opposite to their usual meaning.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                    List<ImgUploadItemImpl> firstImages = primaryFlow.getItems();
                    if (listener != null) {
                        // 如果未选择过栏目图片封面，则默认选择第一次上传的照片
                        if (firstPicture == null) {
                            // Default cover when none was chosen: first successful photo of the
                            // first gallery, else of the second; e.g. first gallery has no
                            // successes and the second has [A, B], so A becomes the cover. If both
                            // are empty the cover stays null.
                            if (primaryFlow.getSuccessItems().size() != 0) {
                                firstPicture = primaryFlow.getSuccessItems().get(0);
                            } else {
                                if (secondaryFlow.getSuccessItems().size() != 0)
                                    firstPicture = secondaryFlow.getSuccessItems()
                                            .get(0);
                            }
                        }
                        listener.onConfirm(primaryFlow.getSuccessItems(), secondaryFlow.getSuccessItems(), firstPicture);
                    }
                }
                // Runs for every button, including ones other than positive and negative.
                dismiss();
            }
        });
        titleBar.setTitleBarListener(new OnTitleBarListener() {
            @Override
            public boolean onTitleBarMenuClick(View v, int id, Object model,
                                               List<TitleBarItem> menu) {
                // Returning false leaves menu clicks to the title bar's own handling.
                return false;
            }

            @Override
            public void onTitleBarClick(View view, int clickArea, Object model) {
                // Leaving is blocked while any item in either gallery is still uploading or
                // waiting.
                if (TitleBarItem.ID_BACK == clickArea) {//标题栏的返回键
                    // A single item in either gallery still Uploading or Waiting blocks leaving;
                    // the toast is shown and the dialog stays open.
                    for (ImgUploadItemImpl item : getAllItems()) {
                        if (UploadStatus.Uploading.equals(item.getStatus())
                                || UploadStatus.Waiting.equals(item.getStatus())) {
                            CustomToast.getInstance().showLong("图片正在上传中...");
                            return;
                        }
                    }
                    // Calls the confirm dialog's listener directly as if negative were pressed,
                    // without showing that dialog, so back saves the photos and fills in a default
                    // cover.
                    saveDialog.getListener().onButtonClick(saveDialog,
                            DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                } else if (TitleBarItem.ID_CONFIRM == clickArea) {//标题栏的确定按钮
                    for (ImgUploadItemImpl item : getAllItems()) {
                        if (UploadStatus.Uploading.equals(item.getStatus())
                                || UploadStatus.Waiting.equals(item.getStatus())) {
                            CustomToast.getInstance().showLong("图片正在上传中...");
                            return;
                        }
                    }
                    if (listener != null) {
                        // Unlike the back path, this passes firstPicture as-is, so the cover may
                        // be null when none was picked.
                        listener.onConfirm(primaryFlow.getSuccessItems(), secondaryFlow.getSuccessItems(), firstPicture);
                    }
                    dismiss();
                }
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Same upload check as the title-bar back; returning true consumes the key so the
                // dialog stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    for (ImgUploadItemImpl item : getAllItems()) {
                        if (UploadStatus.Uploading.equals(item.getStatus())
                                || UploadStatus.Waiting.equals(item.getStatus())) {
                            CustomToast.getInstance().showLong("图片正在上传中...");
                            return true;
                        }
                    }
                    saveDialog.getListener().onButtonClick(saveDialog, DialogInterface.BUTTON_NEGATIVE);
                    // Returning false lets the Dialog's normal back handling close it after the
                    // save callback has run.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * 显示菜单，并为其初始化
     */
    public void showWithItems(int maxCountForFirst, int maxCountForSencond,
                              List<ImgUploadItemImpl> firstItems, List<ImgUploadItemImpl> secondItems, ImgUploadItemImpl firstPicture) {
        // Clearing before copying keeps photos from a previous showing from piling up when the
        // dialog is reused.
        primaryItems.clear();
        primaryItems.addAll(firstItems);
        primaryFlow.setMaxCount(maxCountForFirst);
        primaryFlow.setPrivate(true);
        primaryFlow.setUploadedItems(primaryItems);
        primaryFlow.setPhotoGalleryCallback(galleryCallback);
        primaryFlow.setFirstPictureInterface(new PhotoGalleryFlowLayout.FirstLocationListener() {
            @Override
            public void onFirstLocationChanged(int position) {
                // Position -1 leaves the cover unchanged, -2 clears it, and any other value is an
                // index into this flow's items.
                if (position == -1) {
                    return;
                } else if (position == -2) {
                    PhotoGalleryEditDialog.this.firstPicture = null;
                } else {
                    // Picking a cover here clears the other gallery's cover marker, so choosing in
                    // one gallery moves the cover away from the other.
                    PhotoGalleryEditDialog.this.firstPicture = primaryFlow.getItems().get(position);
                    secondaryFlow.clearFirstLocation();
                }
            }

        });

        // 初始化第二个相册
        secondaryItems.clear();
        secondaryItems.addAll(secondItems);
        secondaryFlow.setMaxCount(maxCountForSencond);
        secondaryFlow.setPrivate(true);
        secondaryFlow.setUploadedItems(secondaryItems);
        secondaryFlow.setPhotoGalleryCallback(galleryCallback);
        // 第二个相册的选取封面事件监听
        secondaryFlow.setFirstPictureInterface(new PhotoGalleryFlowLayout.FirstLocationListener() {
            @Override
            public void onFirstLocationChanged(int position) {
                if (position == -1) {
                    return;
                } else if (position == -2) {
                    PhotoGalleryEditDialog.this.firstPicture = null;
                } else {
                    PhotoGalleryEditDialog.this.firstPicture = secondaryFlow.getItems().get(position);
                    primaryFlow.clearFirstLocation();
                }
            }
        });
        // Restores the caller's cover, including null; the cover listeners above only change it
        // later through user picks.
        PhotoGalleryEditDialog.this.firstPicture = firstPicture;
        if (firstPicture != null) {
            PhotoGalleryEditDialog.this.firstPicture = firstPicture;
            // The cover is located in both lists, so whichever gallery holds a matching photo gets
            // its marker set.
            locateFirst(secondItems, firstPicture, true);
            locateFirst(firstItems, firstPicture, false);
        }

        // Counted from the copied lists, before any user edits, and stored in totalCount.
        totalCount = primaryItems.size() + secondaryItems.size();
        updateTitleCount(totalCount);

        // Bypasses any show override; callers use this method instead of show so the galleries are
        // filled first.
        super.show();
    }

    /**
     * 确定上一次确认时封面的位置
     */
    private void locateFirst(List<ImgUploadItemImpl> items, ImgUploadItemImpl firstPicture, boolean isSecond) {
        // Null or empty lists are skipped, leaving that gallery's cover marker as it is.
        if (items == null || items.size() == 0) {
            return;
        }
        // The loop does not stop at a match, so if several photos match, the last one found
        // becomes the marked position.
        for (int location = 0; location < items.size(); location++) {
            ImgUploadItemImpl item = items.get(location);
            // A photo counts as the cover only when both its file id and its URL are equal to the
            // cover's.
            if (item.getFileId().equals(firstPicture.getFileId())
                    && item.getUrl().equals(firstPicture.getUrl())) {
                if (isSecond) {
                    secondaryFlow.setFirstLocation(location);
                } else {
                    primaryFlow.setFirstLocation(location);
                }
            }
        }
    }

    /**
     * 设置回调接口
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 更新顶部标题的数量
     */
    private void updateTitleCount(int count) {
        // The count fills the formatted title string, replacing whatever title the title-bar info
        // set.
        titleBar.setTitle(getContext().getResources().getString(
                StringRes.xw_photo_select_count, count));
    }

    private List<ImgUploadItemImpl> getAllItems() {
        // A fresh list of both flows' items, first gallery first, so iterating it cannot alter
        // either gallery.
        List<ImgUploadItemImpl> all = new ArrayList<ImgUploadItemImpl>(primaryFlow.getItems());
        all.addAll(secondaryFlow.getItems());
        return all;
    }

    /**
     * 相册编辑dialog展示过程中所触发的事件
     */
    public interface OnSelectListener {
        /**
         * 确定操作 参数是两个相册内上传成功的图片和封面
         */
        void onConfirm(List<ImgUploadItemImpl> primaryItems, List<ImgUploadItemImpl> secondaryItems, ImgUploadItemImpl firstItems);

        /**
         * 取消操作
         */
        void onCancel();
    }
}
