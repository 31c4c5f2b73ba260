/*
 * Base layout for an image-upload gallery. Each constructor calls the subclass's createContainer,
 * and the subclass keeps the image list, rebuilds views and handles selection, deletion and
 * preview. Paired methods let a subclass override either name: selectPhoto calls showSelectDialog,
 * addPhotos calls onImagesSelected, deleteItem calls removeItem and showFullScreen calls
 * previewItem. The second method of each pair does nothing unless overridden.
 * setPhotoGalleryCallback stores the callback in both listener fields.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadQueue;
import com.xw.base.component.upload.task.UploadTask;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传相册的基类：子类在 createContainer 中建好放图片的容器，并管理图片列表。
 * versionthree 与 versionfour 的子类对同一状态用了两套名字（items/imageItems、tagName/dialogTag、
 * listener/galleryListener、showSelectDialog/selectPhoto ...），这里两套都提供，指向同一个东西。
 */
public abstract class PhotoGalleryBase extends LinearLayout {
    protected ViewGroup container;
    protected List<ImgUploadItemImpl> imageItems = new ArrayList<ImgUploadItemImpl>();
    /**
     * Starts as the same list object as imageItems, so a change through one is seen through the
     * other until a subclass assigns either field anew.
     */
    protected List<ImgUploadItemImpl> items = imageItems;
    /**
     * Defaults to nine. This class only stores the value and never checks it.
     */
    protected int maxCount = 9;
    protected boolean isPrivate;
    /**
     * dialogTag and tagName are two separate fields, and nothing in this class sets or links them.
     */
    protected String dialogTag;
    protected String tagName;
    protected TitleBarInfo titleBarInfo;
    protected OnGalleryCallback galleryListener;
    protected OnGalleryCallback listener;
    /**
     * 本相册所有图片共用的上传队列，上传结果由每个 PhotoItemView 的回调处理。
     */
    protected UploadTask uploadRunnable = new UploadQueue(new ArrayList<ImgUploadItemImpl>()) {
        // The batch hook is empty, so finishing the queue triggers nothing at gallery level.
        @Override
        public void processItems(List<ImgUploadItemImpl> uploadedItems) {
        }
    };

    public PhotoGalleryBase(Context context) {
        super(context);
        // createContainer runs inside the base constructor, before subclass field initializers, so
        // it must not rely on subclass fields.
        container = createContainer();
    }

    public PhotoGalleryBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = createContainer();
    }

    public PhotoGalleryBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = createContainer();
    }

    /**
     * 创建并加入放图片的容器
     */
    protected abstract ViewGroup createContainer();

    public abstract void clearItems();

    /**
     * 按图片列表重建所有视图
     */
    protected abstract void refreshItems();

    public abstract void setTitleBarInfo(TitleBarInfo info);

    public List<ImgUploadItemImpl> getItems() {
        // Returns the list itself, so callers see and can change the gallery's items.
        return imageItems;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPhotoGalleryCallback(OnGalleryCallback callback) {
        this.galleryListener = callback;
        // Both fields receive the same callback, so code using either name reaches it.
        this.listener = callback;
    }

    /**
     * 添加按钮，点击后选择图片
     */
    protected View createAddButton() {
        ImageView button = new ImageView(getContext());
        button.setImageResource(AppResources.DrawableRes.xw_ic_round_add);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        // The button is returned without layout params, so the subclass that adds it decides its
        // size.
        return button;
    }

    protected View getHeaderView() {
        // Each call builds a new add button.
        return createAddButton();
    }

    protected void selectPhoto() {
        showSelectDialog();
    }

    protected void showSelectDialog() {
    }

    protected void addPhotos(List<String> paths) {
        onImagesSelected(paths);
    }

    protected void onImagesSelected(List<String> paths) {
    }

    protected void deleteItem(int location) {
        removeItem(location);
    }

    protected void removeItem(int location) {
    }

    protected void showFullScreen(ImgUploadItemImpl item) {
        previewItem(item);
    }

    protected void previewItem(ImgUploadItemImpl item) {
    }

    /**
     * 相册内容变化的回调
     */
    public interface OnGalleryCallback {
        void onItemAdded(ImgUploadItemImpl item);

        void onItemDeleted(ImgUploadItemImpl item);

        void onItemUpdated(ImgUploadItemImpl item);

        void onItemsLoaded(List<ImgUploadItemImpl> items);

        void onItemsCleared();
    }
}
