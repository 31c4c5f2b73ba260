/*
 * A single photo slot that flips between three faces: an add button, a preview of a local image,
 * and a network image. setImageItem picks the face. A non-empty file path is decoded through
 * BitmapCache and shown once LocalImageListener gets the bitmap; otherwise a URL is shown through
 * the common image loader. A local item with no URL yet and in Waiting status is handed to the
 * upload manager, and UploadListener then drives the progress bar and the reupload button and
 * forwards the result to the PhotoItemCallback. Clicks on the add face or either preview face go
 * to that same callback, and the reupload button restarts the upload of the current item.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager.UploadCallback;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.photochooser.VerticalProgressBar;

import java.util.List;

/**
 * 拍照时的预览图片的小组件（可接受本地图片和网络图片）
 */
public class PhotoItemView extends LinearLayout implements View.OnClickListener {

    /**
     * 上传图片的数据对象
     */
    private ImgUploadItemImpl imageItem;

    /**
     * ImageView:增加图片
     */
    private ImageView addImage;
    /**
     * ImageView:显示图片的小预览图
     */
    private ImageView showImage;

    /**
     * ImageView:显示网络图片
     */
    private ImageView netImage;
    /**
     * ImageView:重新上传图片
     */
    private ImageView reuploadImage;

    /**
     * ProgressBar:上传图片的进度条
     */
    private VerticalProgressBar progressBar;

    /**
     * Holds the faces as children: index 0 is the add button, 1 the local preview, 2 the network
     * image; only showState switches between them.
     */
    private ViewFlipper flipper;
    /**
     * Optional listener; every use checks it for null, so clicks and upload results are silently
     * dropped until one is set.
     */
    private PhotoItemCallback callback;
    private View rootView;

    private int displayedState = 0;

    /**
     * Only a code constructor exists, so the view is built entirely by initViews rather than from
     * XML attributes.
     */
    public PhotoItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(getContext(), AppResources.LayoutResources.xw_layout_photo_view, null);
        flipper = (ViewFlipper) rootView.findViewById(AppResources.IdResources.vf);
        addImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVAdd);
        showImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVShow);
        netImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVNet);
        reuploadImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVReupload);
        progressBar = (VerticalProgressBar) rootView.findViewById(AppResources.IdResources.pbar);

        // 初始显示第一个布局（添加图片）
        showState(0);

        //为点击事件监听
        addImage.setOnClickListener(this);
        // Both preview faces report the same onItemPreview event, so the callback sees no
        // difference between a local and a network image.
        showImage.setOnClickListener(this);
        netImage.setOnClickListener(this);
        reuploadImage.setOnClickListener(this);

        // The inflated layout is attached last, after the faces and listeners are ready.
        this.addView(rootView);
    }

    //获取数据对象
    public ImgUploadItemImpl getImageItem() {
        return imageItem;
    }

    /**
     * 设置图片数据对象
     *
     * @param item 本地图片数据对象
     */
    public void setImageItem(ImgUploadItemImpl item) {
        // A null item is stored but leaves the current face and buttons as they were.
        this.imageItem = item;
        if (item != null) {
            //先加载本地图片
            if (!TextUtils.isEmpty(item.getFilePath())) {
                // Loading is asynchronous: the face stays where it was until LocalImageListener
                // switches it to 1, and if decoding yields no BitmapTask it never switches.
                BitmapCache.getInstance().load(item.getFilePath(), new LocalImageListener());
                //如果上传网络图片之前失败，那么重新显示重新上传按钮
                if (item.getStatus() == UploadStatus.Failed) {
                    reuploadImage.setVisibility(View.VISIBLE);
                } else {
                    reuploadImage.setVisibility(View.GONE);
                }

            } else if (!TextUtils.isEmpty(item.getUrl())) {//如果没有本地图片，那么加载网络图片
                // Reached only when there is no local path; with neither a path nor a URL, nothing
                // on screen changes.
                showState(2);
                CommonManager.getInstance().getImageLoader().displayImage(netImage, item.getUrl(), AppResources.DrawableRes.xw_ic_error_pager_default);
            }


            //如果上传状态是WAIT，则加入上传队列
            if (!TextUtils.isEmpty(item.getFilePath()) && TextUtils.isEmpty(item.getUrl()) && item.getStatus() == UploadStatus.Waiting) {

                // Uploads only local images that have no URL yet and are still Waiting, so items
                // already uploaded, failed or in progress are not queued again by a repeated
                // setImageItem.
                startUpload(item);
            }
        }
    }

    /**
     * The bar shows the share still to send, so it starts full at 100 and onProgress counts it
     * down.
     */
    private void startUpload(ImgUploadItemImpl item) {
        this.progressBar.setVisibility(View.VISIBLE);
        this.reuploadImage.setVisibility(View.GONE);
        progressBar.setProgress(100);
        // The upload manager is chosen by the item's private flag, and each call registers a fresh
        // UploadListener bound to this view.
        CommonManager.getInstance().getUploadManager(Boolean.valueOf(item.isPrivate())).addUpload(item, new UploadListener());//添加到上传队列并上传
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity with the four children found in initViews.
        if (v == addImage) {
            //添加图片
            Logger.error("leon 添加图片");
            if (callback != null) {
                callback.onAddClick();
            }
        } else if (v == showImage) {
            //查看大图片
            Logger.error("leon show 查看大图");
            if (callback != null) {
                callback.onItemPreview(imageItem);
            }
        } else if (v == netImage) {
            //查看大图片
            Logger.error("leon net 查看大图");
            if (callback != null) {
                callback.onItemPreview(imageItem);
            }
        } else if (v == reuploadImage) {
            //重新上传图片
            startUpload(imageItem);
        }
    }

    /**
     * Results that are not a BitmapTask are ignored, leaving the current face in place.
     */
    class LocalImageListener implements BitmapCache.Callback {

        @Override
        public void onComplete(Object resultObj) {
            if (resultObj != null && resultObj instanceof BitmapTask) {
                BitmapTask task = (BitmapTask) resultObj;
                Logger.info("leon localSuccess filePath:" + task.getUrl());
                showState(1);
                showImage.setImageBitmap(task.getBitmap());
            }
        }
    }

    class UploadListener implements UploadCallback {

        @Override
        public void onStart() {
            Logger.error("commitSuccess");
        }

        @Override
        public void onSuccess(Object result) {
            if (result != null && result instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl object = (ImgUploadItemImpl) result;
                if (callback != null) {
                    callback.onUploadSuccess(object);
                }

                Logger.info("leon upFileSuccess filePath:" + object.getFilePath() + " url:" + object.getUrl()
                        + " fileId:" + object.getFileId());
                // Success hides only the reupload button; the progress bar keeps whatever
                // onProgress last set.
                reuploadImage.setVisibility(View.GONE);
            }
            Logger.error("upFileSuccess");
        }

        @Override
        public void onFailure(Object result) {
            Logger.error("upFileFalse");
            // A result that is not an upload item is ignored, so neither the callback nor the
            // buttons change.
            if (result == null || !(result instanceof ImgUploadItemImpl)) {
                return;
            }
            ImgUploadItemImpl object = (ImgUploadItemImpl) result;
            if (callback != null) {
                callback.onUploadFailure(object);
            }

            // Failure swaps the progress bar for the reupload button, whose click sends the same
            // imageItem through startUpload again.
            reuploadImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(Object result) {
            //显示进度
            if (result == null || !(result instanceof ImgUploadItemImpl)) {
                return;
            }
            ImgUploadItemImpl object = (ImgUploadItemImpl) result;
            progressBar.setVisibility(View.VISIBLE);
            // The bar is inverted: at 30 percent transferred it is set to 70, and at 100 percent
            // it reaches 0.
            progressBar.setProgress(100 - object.getPercent());
            Logger.error("transferred percent:" + object.getPercent());
        }

        @Override
        public void onBatchFinished(List<ImgUploadItemImpl> paramList) {
            Logger.error("upAllFileSuccess");
        }
    }

    /**
     * 显示指定布局内容，用于区分添加图片，本地图片预览，网络图片预览等不同视图
     *
     * @param position
     */
    private void showState(int position) {
        // Any index other than 0, 1 or 2 depends on how ViewFlipper handles it; this class only
        // passes those three.
        flipper.setDisplayedChild(position);
        displayedState = position;
    }

    public void setCallback(PhotoItemCallback callback) {
        this.callback = callback;
    }

    public interface PhotoItemCallback {

        void onAddClick();

        /**
         * 上传成功时返回
         *
         * @param item
         */
        void onUploadSuccess(ImgUploadItemImpl item);

        /**
         * 上传失败时返回
         *
         * @param item
         */
        void onUploadFailure(ImgUploadItemImpl item);

        /**
         * 图片预览点击事件
         *
         * @param object
         */
        void onItemPreview(ImgUploadItemImpl object);

    }
}
