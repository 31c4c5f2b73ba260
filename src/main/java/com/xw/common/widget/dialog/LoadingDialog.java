/*
 * A loading indicator that the back key can cancel but an outside touch cannot. Its layout and
 * frame animation are set up in onCreate, which runs the first time the dialog is shown.
 * showLoading and hideLoading check isShowing, so repeated calls do nothing.
 */
package com.xw.common.widget.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.ImageView;

import com.xw.common.AppResources;

/**
 * 加载框
 */
public class LoadingDialog extends AppCompatDialog {
    private ImageView loadingImage;

    public LoadingDialog(Context context) {
        super(context, AppResources.StyleResources.LoadingDialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutResources.xw_dlg_loading);
        this.loadingImage = (ImageView) this.findViewById(AppResources.IdResources.xw_loading);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // Dismisses only while showing, so calling this on a hidden dialog is harmless.
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // Shows only when not already showing, so overlapping calls do not stack.
        if (this != null && !this.isShowing()) {
            this.show();
        }
    }
}
