/*
 * Displays one photo-upload tile: an add button, a local image and a network image switched by a
 * ViewFlipper, with a vertical progress bar over them. Clicks on any of the three hide the soft
 * keyboard and go to the GalleryCallback, which receives the stored upload item for image clicks.
 * Upload progress arrives through setPercent and the local picture through setBitmap; the upload
 * item is only held here so it can be handed to the callback.
 */
package com.xw.common.widget.dialog.photoselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.InputUtils;
import com.xw.common.AppResources;
import com.xw.common.widget.photochooser.VerticalProgressBar;

public class GalleryView extends LinearLayout {
    private final Context context;
    private boolean isPrivate;
    private ImageView addButton, imageView, netImageView;
    private ViewFlipper viewFlipper;
    private VerticalProgressBar progressBar;
    private ImgUploadItemImpl uploadItem;

    private GalleryCallback callback;

    public GalleryView(Context context, GalleryCallback callback, TitleBarInfo info) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    /**
     * The XML constructor sets no callback, so clicks do nothing until setCallBack is called.
     */
    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GalleryView(Context context, GalleryCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(AppResources.LayoutResources.xw_photo_upload_view_layout, this, true);

        progressBar = (VerticalProgressBar) findViewById(AppResources.IdResources.pbar);
        progressBar.setCurrMode(2);
        // The bar starts visible at full progress, which setPercent then counts down from.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(100);
        addButton = (ImageView) findViewById(AppResources.IdResources.mIV_add);
        imageView = (ImageView) findViewById(AppResources.IdResources.mIV);
        netImageView = (ImageView) findViewById(AppResources.IdResources.netIV);
        viewFlipper = (ViewFlipper) findViewById(AppResources.IdResources.vf);



        addButton.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        netImageView.setOnClickListener(clickListener);
    }

    /**
     * A null bitmap is ignored and leaves the flipper on its current child; otherwise the flipper
     * moves to child index 1 before the image is set.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            viewFlipper.setDisplayedChild(1);
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setPercent(int percent) {
        // Progress is inverted: setPercent(30) gives 70, so the bar shrinks as the percentage
        // grows and reaches 0 at 100.
        progressBar.setProgress(100 - percent);
    }

    public void setDisplayedChild(int i) {
        viewFlipper.setDisplayedChild(i);
    }

    public void setCallBack(GalleryCallback callback){
        this.callback = callback;
    }

    public ImgUploadItemImpl getUploaditem() {
        return uploadItem;
    }

    public void setUploaditem(ImgUploadItemImpl item) {
        this.uploadItem = item;
    }

    /**
     * Routing is by view id; both image views report the same uploadItem, which is null if
     * setUploaditem was never called.
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden before dispatching, even when no callback is set.
            InputUtils.hideSoftInput(context, GalleryView.this);
            if (AppResources.IdResources.mIV_add == v.getId() ){
                if (callback != null)
                    callback.onAddClick();
            } else if (AppResources.IdResources.mIV == v.getId() ){
                if (callback != null)
                    callback.onImageClick(uploadItem);
            }else if (AppResources.IdResources.netIV == v.getId() ){
                if (callback != null)
                    callback.onImageClick(uploadItem);
            }


        }
    };

    /**
     * Receives tile clicks: onAddClick for the add button and onImageClick for either displayed
     * image.
     */
    public interface GalleryCallback{
        void onImageClick(ImgUploadItemImpl item);
        void onAddClick();
    }

    public void setPrivate(boolean isPrivate){
        this.isPrivate = isPrivate;
    }
}
