/*
 * A photo picker grid that lays out PhotoItemView tiles, one per upload item, plus an add tile, in
 * a FlowLayout sized for four tiles across. Picking images through SelectGetPhotoDialogFragment
 * creates a Waiting ImgUploadItemImpl for each path. Tapping a tile opens
 * FullScreenPhotoPopupWindow over the same items list, and its delete callback returns to
 * removeItem. items and itemViews are kept index-aligned, and every add/remove path re-adds the
 * add tile only while items is below maxCount, so it stays last. setTitleBarInfo creates the popup
 * that previews need.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.widget.FlowLayout;
import com.xw.common.widget.photochooser.PhotoGalleryBase;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFlowLayout extends PhotoGalleryBase {

    private PhotoItemView addItemView;
    private SelectGetPhotoDialogFragment selectPhotoDialog;
    /**
     * Four tiles share the screen width less 35dp. For example, on a 1080px screen where
     * dpToPx(35) is 105, each tile is (1080-105)/4 = 243px square.
     */
    private int itemWidth = (DisplayUtil.screenWidth - DisplayUtil.dpToPx(35.0F)) / 4;
    private int itemHeight = itemWidth;
    private List<PhotoItemView> itemViews = new ArrayList<PhotoItemView>();
    private List<ImgUploadItemImpl> successItems = new ArrayList<ImgUploadItemImpl>();
    private FullScreenPhotoPopupWindow fullScreenPopup  = null;

    /**
     * Refills and returns the same reused list on each call, holding only Uploaded items in items
     * order. A result kept by a caller changes on the next call.
     */
    public List<ImgUploadItemImpl> getSuccessItems(){
        successItems.clear();
        for(ImgUploadItemImpl item :items){
            if(UploadManager.UploadStatus.Uploaded.equals(item.getStatus())){
                successItems.add(item);
            }
        }
        return successItems;
    }

    /**
     * 点击事件回调
     */
    protected final PhotoItemView.PhotoItemCallback uploadCallback = new PhotoItemView.PhotoItemCallback() {

        // Upload success and failure both just forward the item to the gallery listener as an
        // update.
        @Override
        public void onUploadSuccess(ImgUploadItemImpl item) {
            Logger.debug("ravi photoGallery uploadSuccess");
            if (listener != null) {
                listener.onItemUpdated(item);
            }
        }

        @Override
        public void onUploadFailure(ImgUploadItemImpl item) {
            Logger.debug("ravi photoGallery uploadFail");
            if (listener != null) {
                listener.onItemUpdated(item);
            }
        }

        @Override
        public void onAddClick() {
            Logger.debug("ravi photoGallery selectPhoto");
            showSelectDialog();
        }

        @Override
        public void onItemPreview(ImgUploadItemImpl item) {
            Logger.debug("ravi photoGallery fullScreen");
            previewItem(item);
        }


    };

    /**
     * 放大后的事件回调，根据位置删除item
     */
    private final FullScreenPhotoPopupWindow.OnPhotoActionListener popupActionListener= new FullScreenPhotoPopupWindow.OnPhotoActionListener() {
        // The popup's page index matches the index in items, because the popup is shown over this
        // same list.
        @Override
        public void onDelete(int mCurrentPage) {
            Logger.info("ravi onDelete location:" + mCurrentPage);
            removeItem(mCurrentPage);
        }

        @Override
        public void onRefresh(int mCurrentPage) {


        }

    };

    /**
     * 选择图片回调
     */
    protected final SelectGetPhotoDialogFragment.OnPhotosSelectedListener dialogCallback = new SelectGetPhotoDialogFragment.OnPhotosSelectedListener() {

        // Adds the picked paths as tiles first and then reports the whole items list, so the
        // listener sees the new entries.
        @Override
        public void onPhotosSelected(List<String> list) {
            onImagesSelected(list);
            if (listener != null) {
                listener.onItemsLoaded(items);
            }
        }
    };

    /**
     * Every constructor ends in initViews, so the add tile and the picker fragment exist before
     * any items are added.
     */
    public PhotoGalleryFlowLayout(Context context) {
        super(context);
        initViews();
    }

    public PhotoGalleryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PhotoGalleryFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * tagName is set before the fragment lookup, which uses it. A view without an id gets "tag_-1"
     * from View.NO_ID. An existing fragment under that tag, such as one the FragmentManager
     * restored, is reused and gets the callback attached again.
     */
    private void initViews() {
        addItemView = createAddItem();
        addItemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        tagName = "tag_" + getId();
        selectPhotoDialog = findExistingDialogFragment();
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectGetPhotoDialogFragment();
        }
        selectPhotoDialog.setResultListener(dialogCallback);

    }

    private PhotoItemView createAddItem() {
        PhotoItemView item = createItemView();

        return item;
    }

    /**
     * Each tile, the add tile included, is itemWidth by itemHeight and reports to uploadCallback.
     */
    protected PhotoItemView createItemView() {
        PhotoItemView item = new PhotoItemView(getContext());
        item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        item.setCallback(uploadCallback);
        return item;
    }

    @Override
    protected ViewGroup createContainer() {
        FlowLayout container = new FlowLayout(getContext());
        container.setHorizontalSpacing(14);
        container.setVerticalSpacing(14);
        container.setDividerWidth(0);
        container.setGravity(Gravity.LEFT);
        addView(container);
        return container;
    }

    private SelectGetPhotoDialogFragment findExistingDialogFragment() {
        // Uses the fixed tag when tagName is null. Returns null when the context is not a
        // FragmentActivity or no matching fragment exists.
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            String tag = this.tagName == null ? "SelectGetPhotoDialogFragment" : this.tagName;
            Fragment fragment = fragmentManager.findFragmentByTag(tag);

            if (fragment instanceof SelectGetPhotoDialogFragment) {
                return (SelectGetPhotoDialogFragment) fragment;
            }
        }
        return null;
    }

    @Override
    protected void onImagesSelected(List<String> imagePaths) {
        // Null or empty input changes nothing. The add tile is taken out before the new tiles and
        // re-added after them, so it stays last; blank paths are skipped. Each new item starts
        // Waiting with an empty URL and the gallery's privacy flag.
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        // 返回的图片地址在这里添加到子类内部。
        // 点击添加后，添加图片显示到View 之前，删除 添加图片按钮
        container.removeView(addItemView);
        for (int index = 0; index < imagePaths.size(); index++) {
            String path = imagePaths.get(index);
            Logger.error("nora file path :"+index+" "+path);
            if (!TextUtils.isEmpty(path)) {
                PhotoItemView item = createItemView();
                item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                ImgUploadItemImpl imgItem = new ImgUploadItemImpl(uploadRunnable);
                imgItem.setFilePath(path);
                imgItem.setStatus(UploadManager.UploadStatus.Waiting);
                imgItem.setUrl("");
                imgItem.setIsPrivate(isPrivate);
                item.setImageItem(imgItem);
                items.add(imgItem);
                itemViews.add(item);
                container.addView(item);
            }
        }
        // For example, with maxCount 9 and 7 items, two new paths make 9 and the add tile stays
        // off, while one makes 8 and it comes back.
        if (items.size() < maxCount && addItemView.getParent() == null) {
            container.addView(addItemView);
        }
    }

    /**
     * 删除所在位置对应的item
     * @param location
     */
    @Override
    protected void removeItem(int location) {
        // An index out of range is ignored, and an Uploading item is refused with a toast.
        // Otherwise the item and its tile are removed at the same index, which keeps the two lists
        // aligned, and the item is marked cancelled before the listener is told.
        if (location >= 0 && location < items.size()) {
            UploadManager.UploadStatus status = items.get(location).getStatus();
            if(status == UploadManager.UploadStatus.Uploading){
                CustomToast.getInstance().showShort("上传过程中不能删除");
            }else{
                ImgUploadItemImpl removeItem = items.remove(location);
                removeItem.setCanCel(true);
                if (listener != null) {
                    listener.onItemDeleted(removeItem);
                }
                // items改变时，回调给使用者
                container.removeView(addItemView);
                PhotoItemView itemview =itemViews.remove(location);
                container.removeView(itemview);

            }
        }
        if (items.size() < maxCount && addItemView.getParent() == null) {
            container.addView(addItemView);
        }
    }

    @Override
    protected void refreshItems(){
        // With no items nothing is rebuilt. Otherwise every tile is made again from items, and any
        // item still Uploading is set to Failed.
        if(items.size()>0){
            Logger.info("ravi refreshItems");
            container.removeAllViews();
            itemViews.clear();

            for(int i =0;i<items.size();i++){
                ImgUploadItemImpl item = items.get(i);
                PhotoItemView view = createItemView();
                if(item.getStatus() == UploadManager.UploadStatus.Uploading){
                    item.setStatus(UploadManager.UploadStatus.Failed);
                }
                item.setIsPrivate(isPrivate);
                view.setImageItem(item);
                itemViews.add(view);
                container.addView(view);
            }
            if (items.size() < maxCount && addItemView.getParent() == null) {
                container.addView(addItemView);
            }

        }

    }

    @Override
    public void clearItems() {
        // Leaves only the add tile in the container, and itemViews is cleared to match the empty
        // items.
        items.clear();
        if (container != null) {
            container.removeAllViews();
            container.addView(addItemView);
        }
        itemViews.clear();
    }

    @Override
    public void setTitleBarInfo(TitleBarInfo titleBarInfo) {
        // Each call makes a new popup anchored to this view; until then, previewItem has no popup
        // to show.
        fullScreenPopup = new FullScreenPhotoPopupWindow(getContext(),titleBarInfo);
        fullScreenPopup.setListener(popupActionListener);
        fullScreenPopup.setAnchorView(this);
    }


    @Override
    protected void showSelectDialog() {
        // canSelectCount is the room left; with maxCount 9 and 6 items, 3 may be picked. At 0 or
        // below, a toast gives the limit and no picker opens. An added fragment is removed before
        // showing it again; the context must be a FragmentActivity.
        int max = maxCount;
        int canSelectCount = max - items.size();
        if (canSelectCount < 1) {
            CustomToast.getInstance().showLong("只能上传"+max+"张图片");
            return;
        }
        FragmentActivity actvity = (FragmentActivity) getContext();
        if (selectPhotoDialog.isAdded()) {
            actvity.getSupportFragmentManager().beginTransaction().remove(selectPhotoDialog).commitAllowingStateLoss();
        }
        selectPhotoDialog.showDialog(actvity.getSupportFragmentManager(),canSelectCount,tagName);
    }

    @Override
    protected void previewItem(ImgUploadItemImpl item) {
        // The popup opens on the tapped item's index in items.
        int mCurrentPage = items.indexOf(item);
        if(fullScreenPopup != null){
            fullScreenPopup.show(mCurrentPage,items);
        }else{
            new RuntimeException("fullScreenSlidePopupWindow is null,title is no init!!!");
        }

    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxSize) {
        // Values of 1 or less are ignored and leave the previous limit unchanged.
        if (maxSize > 1) {
            this.maxCount = maxSize;
        }
    }

}
