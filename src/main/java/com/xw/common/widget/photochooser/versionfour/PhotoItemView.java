/*
 * A single photo slot that flips between three pages: the add button (child 0), the local image
 * (child 1) and the network image (child 2). setImageItem picks the source: a non-empty file path
 * loads a bitmap that switches to page 1 when it arrives, and otherwise a non-empty URL shows page
 * 2. An item with a file path, no URL and Waiting status is uploaded at once. UploadListener then
 * drives the progress bar and the reupload icon and reports success or failure to the
 * ItemCallback. Taps on the add page or either image page go to the callback, and a tap on the
 * reupload icon restarts the upload.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager;
import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.photochooser.VerticalProgressBar;

import java.util.List;

/**
 * 单个图片添加按钮
 */
public class PhotoItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives taps and upload results; each use checks it for null, so the view also works
     * without one.
     */
    private ItemCallback callback;

    private View rootView;//根视图
    private ViewFlipper flipper;
    /**
     * Item last bound by setImageItem; it is passed back in show-image callbacks and reused for a
     * reupload.
     */
    private ImgUploadItemImpl imageItem;

    private ImageView addImage;
    private ImageView showImage;
    private ImageView netImage;
    private ImageView reuploadImage;
    private VerticalProgressBar progressBar;

    /**
     * Index of the flipper child last shown through showPage.
     */
    private int displayedChild = 0;

    @Override
    public void onClick(View v) {
        if (v == addImage) {

            Logger.error("alex " + "添加图片");
            if (callback != null) {
                callback.onAddClick();
            }
        } else if (v == showImage) {

            Logger.error("alex show " + "查看大图");
            if (callback != null) {
                callback.onShowImage(imageItem);
            }
        } else if (v == netImage) {

            Logger.error("alex net " + "查看大图");
            if (callback != null) {
                callback.onShowImage(imageItem);
            }
        } else if (v == reuploadImage) {
            // Retries with the same item and a new UploadListener.
            startUpload(imageItem);
        }
    }

    class UploadListener implements UploadManager.UploadCallback {

        //上传照片的回调
        @Override
        public void onSuccess(Object object) {
            // Only ImgUploadItemImpl results are handled; the reupload icon is hidden after the
            // callback has been told.
            if (object != null && object instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl photoInfo = (ImgUploadItemImpl) object;
                if (callback != null) {
                    callback.onUploadSuccess(photoInfo);
                }
                Logger.info("alex upFileSuccess filePath:" + photoInfo.getFilePath()+" url:"+photoInfo.getUrl()+" fileId:"+photoInfo.getFileId());
                reuploadImage.setVisibility(GONE);
            }
            Logger.error("upFileSuccess");
        }

        //上传失败的回调
        @Override
        public void onFailure(Object object) {
            Logger.error("upFileFalse");
            // On failure the reupload icon appears and the progress bar hides, so the user can
            // retry.
            if (object != null && object instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl photoInfo = (ImgUploadItemImpl) object;
                if (callback != null) {
                    callback.onUploadFailed(photoInfo);
                }
                reuploadImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        }

        //上传过程中的回调
        @Override
        public void onProgress(Object object) {
            if (object != null && object instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl photoInfo = (ImgUploadItemImpl) object;
                progressBar.setVisibility(VISIBLE);
                // The bar shows the remaining share: 30 percent sent sets it to 70, which is why
                // startUpload begins at 100.
                progressBar.setProgress(100-photoInfo.getPercent());
                Logger.error("transferred percent:" + photoInfo.getPercent());
            }
        }

        @Override
        public void onBatchFinished(List<ImgUploadItemImpl> photos) {
            Logger.error("upAllFileSuccess");
        }

        @Override
        public void onStart() {
            Logger.error("commitSuccess");
        }
    }

    class LocalImageLoadListener implements BitmapCache.Callback {
        @Override
        public void onComplete(Object result) {
            // Switches to the local image page only once the bitmap has loaded, so the add page
            // stays visible until then.
            if (result != null && result instanceof BitmapTask) {
                BitmapTask task = (BitmapTask) result;
                Logger.info("alex localSuccess filePath:" + task.getUrl());
                showPage(1);
                showImage.setImageBitmap(task.getBitmap());
            }

        }
    }

    public PhotoItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the slot layout, starts on the add page, wires all four clickable images to
     * onClick, then adds the layout to this view.
     */
    private void init() {
        // 1,初始化相关数据
        rootView = View.inflate(getContext(), AppResources.LayoutResources.xw_layout_photo_view, null);
        flipper = (ViewFlipper) rootView.findViewById(AppResources.IdResources.vf);
        addImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVAdd);
        showImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVShow);
        netImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVNet);
        reuploadImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVReupload);
        progressBar = (VerticalProgressBar) rootView.findViewById(AppResources.IdResources.pbar);

        //初始化显示面
        showPage(0);

        // 2,设置相关监听器--->添加区域、查看大图区域、重新上传区域
        addImage.setOnClickListener(this);
        showImage.setOnClickListener(this);
        netImage.setOnClickListener(this);
        reuploadImage.setOnClickListener(this);

        // 3,将布局文件Add到View中
        this.addView(rootView);
    }

    public ImgUploadItemImpl getImageItem() {
        return imageItem;
    }

    /**
     * 设置相应的图片地址bean
     * @param imageItem 相应的图片地址bean
     */
    public void setImageItem(ImgUploadItemImpl imageItem) {
        // The item is stored even when null; a null item leaves the current page and icons
        // unchanged.
        this.imageItem = imageItem;
        if (imageItem != null) {
            //本地地址有值时本地显示，否则网络显示
            if (!TextUtils.isEmpty(imageItem.getFilePath())) {
                BitmapCache.getInstance().load(imageItem.getFilePath(),
                        new LocalImageLoadListener());

                if(imageItem.getStatus() == UploadManager.UploadStatus.Failed){
                    //显示未上传图标并能重新上传
                    reuploadImage.setVisibility(VISIBLE);
                }else{
                    reuploadImage.setVisibility(GONE);
                }

            } else if (!TextUtils.isEmpty(imageItem.getUrl())) {
                // With no local path, shows the network page and lets the image loader fill it,
                // using a default drawable on error.
                showPage(2);
                CommonManager.getInstance().getImageLoader().display(netImage, imageItem.getUrl(), AppResources.DrawableRes.xw_ic_error_pager_default);
            }

            //判断，如果等待上传则开始上传
            if(!TextUtils.isEmpty(imageItem.getFilePath()) && TextUtils.isEmpty(imageItem.getUrl()) && imageItem.getStatus() == UploadManager.UploadStatus.Waiting){
                startUpload(imageItem);
            }
        }

    }

    private void startUpload(ImgUploadItemImpl item){
        // Shows the progress bar full, meaning nothing has been sent yet, and hides the reupload
        // icon before queuing. The upload manager is chosen by the item's private flag.
        progressBar.setVisibility(VISIBLE);
        reuploadImage.setVisibility(GONE);
        progressBar.setProgress(100);
        CommonManager.getInstance().getUploadManager(item.isPrivate()).addUpload(item,new UploadListener());
    }

    private void showPage(int childNum) {
        flipper.setDisplayedChild(childNum);
        displayedChild = childNum;
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * 点击回调的接口
     */
    public interface ItemCallback {
        void onAddClick();//添加图片
        void onUploadSuccess(ImgUploadItemImpl item);//上传成功
        void onUploadFailed(ImgUploadItemImpl item);//上传失败
        void onShowImage(ImgUploadItemImpl item);//查看大图
    }
}
