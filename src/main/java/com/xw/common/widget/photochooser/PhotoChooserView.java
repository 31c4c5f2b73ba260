/*
 * Shows one image slot that switches between an add prompt, a locally loaded bitmap and a network
 * image, and uploads local files that are still waiting. A ViewFlipper holds the three pages:
 * index 0 is the add prompt, 1 is the local bitmap and 2 is the network image. setImageItem picks
 * the page from the item's file path or URL and may start an upload. Bitmap-load and upload
 * callbacks then update the page, the progress bar and the re-upload marker. User actions and
 * upload results are passed to the PhotoActionListener set through setCallback.
 */
package com.xw.common.widget.photochooser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.VolleyError;
import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.image.ImageCallback;
import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.round.RoundTextView;

import java.util.List;

public class PhotoChooserView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives clicks and upload results from the view; each method is called only when a listener
     * has been set.
     */
    public static interface PhotoActionListener {
        // 点击添加图片
        public void onAddClick();

        // 上传成功
        public void onUploadSuccess(ImgUploadItemImpl itemImpl);

        // 上传失败
        public void onUploadFailed(ImgUploadItemImpl itemImpl);

        // 预览图片
        public void onPreviewClick(ImgUploadItemImpl itemImpl);

    }

    public PhotoChooserView(Context context) {
        super(context);
        initViews();
    }

    private View rootView;
    private ViewFlipper flipper;

    /** 缺省图 */
    private LinearLayout addLayout;
    private ImageView addImage;
    private TextView hintText;

    /** 本地加载图 */
    private ImageView showImage;
    private RoundTextView editButton;

    /** 服务器加载图 */
    private RoundTextView netEditButton;
    private ImageView netImage;

    /** 上传进度条 */
    private VerticalProgressBar progressBar;
    private ImageView reuploadImage;

    private PhotoActionListener callback;
    private ImgUploadItemImpl imageItem;
    /**
     * Index of the flipper page last shown through setDisplayedPage, kept in step with the
     * flipper.
     */
    private int displayedPage = 0;

    private void initViews() {
        // The layout is inflated with no parent and added as this view's only child at the end of
        // initViews.
        rootView = View.inflate(getContext(),
                AppResources.LayoutResources.xw_photo_view_layout, null);
        flipper = (ViewFlipper) rootView.findViewById(AppResources.IdResources.vf);

        addLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ll_add);
        addImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVAdd);
        hintText = (TextView) rootView.findViewById(AppResources.IdResources.tv_hint);

        showImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVShow);
        editButton = (RoundTextView) rootView.findViewById(AppResources.IdResources.tv_edit);
        netEditButton = (RoundTextView) rootView
                .findViewById(AppResources.IdResources.tv_net_edit);
        netImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVNet);
        reuploadImage = (ImageView) rootView.findViewById(AppResources.IdResources.mIVReupload);
        progressBar = (VerticalProgressBar) rootView.findViewById(AppResources.IdResources.pbar);

        // Starts on the add-prompt page until an item is set and its image has loaded.
        setDisplayedPage(0);
        addImage.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        hintText.setOnClickListener(this);
        showImage.setOnClickListener(this);
        editButton.setOnClickListener(this);
        netImage.setOnClickListener(this);
        netEditButton.setOnClickListener(this);
        addView(rootView);
    }

    public ImgUploadItemImpl getImageItem() {
        return imageItem;
    }

    /**
     * A file path takes priority over a URL: an item with both is loaded locally and its URL is
     * ignored here. A null item only clears the stored reference; the page and the indicators stay
     * as they were.
     */
    public void setImageItem(ImgUploadItemImpl item) {
        imageItem = item;

        if (item != null) {
            if (!TextUtils.isEmpty(item.getFilePath())) {
                // The flipper switches to page 1 only when LocalLoadCallback completes, so the
                // previous page stays visible while the bitmap loads.
                BitmapCache.getInstance().load(item.getFilePath(), new LocalLoadCallback());

                // A failed upload keeps its local preview and shows the re-upload marker on top.
                if (item.getStatus() == UploadStatus.Failed) {
                    reuploadImage.setVisibility(View.VISIBLE);
                } else {
                    reuploadImage.setVisibility(View.GONE);
                }

            } else if (!TextUtils.isEmpty(item.getUrl())) {
                // Switches to the network page at once; the edit button is shown or hidden later,
                // depending on whether the load succeeds.
                setDisplayedPage(2);
                CommonManager.getInstance().getImageLoader()
                .load(netImage,
                		item.getUrl(),
                        AppResources.DrawableResources.xw_ic_error_pager_default,
                        new ImageCallback() {
                            
                            @Override
                            public void onLoadStart() {
                                
                            }

                            @Override
                            public void onLoadError(VolleyError paramVolleyError) {
                                netEditButton.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadSuccess(ImageContainer paramImageContainer,
                                    boolean paramBoolean) {
                                netEditButton.setVisibility(View.VISIBLE);
                            }
                        });
            }

            // Uploads only a local file that has no URL yet and is still Waiting, so items that
            // are already uploaded, uploading or failed are not submitted again.
            if (!TextUtils.isEmpty(item.getFilePath()) && TextUtils.isEmpty(item.getUrl())
                    && item.getStatus() == UploadStatus.Waiting) {
            	startUpload(item);
            }

        }
    }

    /**
     * Resets the indicators, then queues the item with the upload manager chosen by the item's
     * private flag. Results come back through UploadCallback.
     */
    private void startUpload(ImgUploadItemImpl material){
    	progressBar.setVisibility(View.VISIBLE);
    	reuploadImage.setVisibility(View.GONE);
    	// The bar shows the remaining part of the upload, so it starts full; onProgress later sets
    	// it to 100 minus the percent done.
    	progressBar.setProgress(100);
    	CommonManager.getInstance().getUploadManager(Boolean.valueOf(material.isPrivate()))
        .addUpload(material, new UploadCallback());
    }
    
    @Override
    public void onClick(View v) {
        // The three add-prompt views share one action; the local and network images and their edit
        // buttons each open a preview of the current item, which may be null if no item was set.
        if (v == addImage || v == addLayout
                || v == hintText) {
            Logger.error("mira 添加图片");
            if (callback != null) {
                callback.onAddClick();
            }
        } else if (v == showImage || v == editButton) {
            Logger.error("mira show 查看大图");

            if (callback != null) {
                callback.onPreviewClick(imageItem);
            }
        } else if (v == netImage || v == netEditButton) {
            Logger.error("mira net 查看大图");

            if (callback != null) {
                callback.onPreviewClick(imageItem);
            }
        }
    }

    public void setAddImageResId(int res) {
        addImage.setImageResource(res);
    }

    public void setHint(String hint) {

        if (TextUtils.isEmpty(hint)) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setHint(hint);
        }
    }

    /**
     * Applies the background to the add-prompt area only, not to this view itself.
     */
    @Override
    public void setBackgroundResource(int resid) {
        addLayout.setBackgroundResource(resid);
    }

    public void setAddBackgroundColor(int color) {
        addLayout.setBackgroundColor(color);
    }

    /**
     * Changes the flipper and the recorded page together so the two never differ.
     */
    private void setDisplayedPage(int index) {
        flipper.setDisplayedChild(index);
        displayedPage = index;
    }

    class LocalLoadCallback implements BitmapCache.Callback {

        @Override
        public void onComplete(Object task) {
            // Results that are not BitmapTask instances are ignored, so the page does not change.
            if (null != task && task instanceof BitmapTask) {
                BitmapTask mBitmapTask = (BitmapTask) task;
                Logger.info("mira localSuccess filePath:" + mBitmapTask.getUrl());
                setDisplayedPage(1);
                showImage.setImageBitmap(mBitmapTask.getBitmap());
            }
        }
    }

    class UploadCallback implements
            com.xw.base.component.upload.UploadManager.UploadCallback {

        @Override
        public void onStart() {
            Logger.error("commitSuccess");
        }

        /**
         * Reports to the listener with the task object passed in by the upload manager; the view
         * does not replace imageItem with it.
         */
        @Override
        public void onSuccess(Object task) {
            if (null != task && task instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl itemImpl = (ImgUploadItemImpl) task;
                if (callback != null) {
                    callback.onUploadSuccess(itemImpl);
                }

                Logger.info("mira upFileSuccess filePath:" + itemImpl.getFilePath() + " url:"
                        + ((ImgUploadItemImpl) task).getUrl() + " fileId:"
                        + ((ImgUploadItemImpl) task).getFileId());
                // On success both indicators are hidden and the current page is left as it is.
                reuploadImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            Logger.error("upFileSuccess");
        }

        @Override
        public void onFailure(Object task) {
            Logger.error("upFileFalse");

            if (null != task && task instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl itemImpl = (ImgUploadItemImpl) task;
                if (callback != null) {
                    callback.onUploadFailed(itemImpl);
                }
                // On failure the re-upload marker replaces the progress bar so the item shows as
                // failed.
                reuploadImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBatchFinished(List<ImgUploadItemImpl> totals) {
            Logger.error("upAllFileSuccess");
        }

        @Override
        public void onProgress(Object task) {
            if (null != task && task instanceof ImgUploadItemImpl) {
                ImgUploadItemImpl itemImpl = (ImgUploadItemImpl) task;
                progressBar.setVisibility(View.VISIBLE);
                // Inverts the percent for the bar: for example, 30 percent uploaded gives a
                // progress value of 70, so the bar shrinks as the upload goes on.
                progressBar.setProgress(100 - itemImpl.getPercent());
                Logger.error("transferred percent:" + itemImpl.getPercent());
            }
        }

    }

    public void setCallback(PhotoActionListener callback) {
        this.callback = callback;
    }
}
