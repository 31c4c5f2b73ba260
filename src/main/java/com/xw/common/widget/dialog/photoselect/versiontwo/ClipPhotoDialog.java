/*
 * Shows a full-width dialog that loads an image file into a ClipImageView for moving and scaling,
 * then crops it, saves the crop as a PNG in the image cache directory and passes the saved path to
 * a listener. The constructor inflates the layout and wires the views, so showWithPath only sets
 * the window size, title and image before showing. showWithPath stores the path and goes through
 * reloadImage to loadImage, which downsamples the file to about screen width.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.view.CustomToast;
import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.CacheConfig;
import com.xw.common.util.ImageUtils;
import com.xw.base.view.TitleBarView;
import com.xw.common.widget.dialog.photoselect.clip.ClipImageView;

import java.io.IOException;
import java.util.List;

/**
 * 截图
 */
public class ClipPhotoDialog extends Dialog implements View.OnClickListener {
	private ClipImageView clipImageView;
	private TextView submitButton;
	private TitleBarView titleBar;
	private String imagePath;
	private Context context = null;
	private View contentView;
	private OnImageSelectedListener listener;
	public ClipPhotoDialog(Context context){
		super(context, AppResources.StyleResources.ShareDialog);
		this.context = context;
		// Views are built once here, so repeated showWithPath calls reuse the same view and only
		// swap its bitmap. The context must be an Activity, because the display size is later read
		// through a cast.
		contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutResources.xw_clip_photo_fragment, null);
		setContentView(contentView);
		initViews(contentView);
		setListeners();
	}

	public void showWithPath(String path){
		WindowManager.LayoutParams p = getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		p.width = metrics.widthPixels;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Clearing FLAG_DIM_BEHIND keeps the content behind this dialog undimmed.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
		titleBarInfo.title("移动和缩放");
		if(titleBarInfo != null) {
			titleBar.setTitleBarInfo(titleBarInfo);
		}
		this.imagePath = path;
		reloadImage();
		super.show();
	}

	private void initViews(View view) {
		clipImageView = (ClipImageView) view.findViewById(AppResources.IdResources.src_pic);
		submitButton = (TextView) view.findViewById(AppResources.IdResources.mBtnSubmit);
		titleBar = (TitleBarView) view.findViewById(AppResources.IdResources.xw_titlebar);
		if (AccountType.XwMerchant.equals(AppConfig.appType)) {
			submitButton.setBackgroundResource(AppResources.DrawableRes.xw_sl_deepblue);
		} else if (AccountType.XwCustomer.equals(AppConfig.appType)) {
			submitButton.setBackgroundResource(AppResources.DrawableRes.xw_sl_deepblue);
		} 
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
		titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
			@Override
			public void onTitleBarClick(View view, int barId, Object param) {
				if (TitleBarItem.ID_BACK == barId) {
					dismiss();
				}
			}

			@Override
			public boolean onTitleBarMenuClick(View view, int itemId, Object param, List<TitleBarItem> menu) {
				return false;
			}
		});
	}

	private void reloadImage() {
		// Reloads whatever path is currently stored; showWithPath sets imagePath just before
		// calling this.
		String path = imagePath;
		loadImage(path);
	}

	/**
	 * 加载新的图片
	 */
	public void loadImage(String path) {
		imagePath = path;
		// A null path or a missing view leaves the current bitmap untouched.
		if (null != imagePath && clipImageView != null) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only reads the image size into options.outWidth, without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			// The sample size is the integer ratio of image width to screen width. A
			// 4000-pixel-wide photo on a 1080-pixel screen gives 3, which BitmapFactory rounds
			// down to 2; any image no wider than the screen gives 0 or 1, and both mean full size.
			options.inSampleSize = options.outWidth / displayMetrics.widthPixels;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);

			if (bitmap != null) {
				clipImageView.setBitmap(bitmap);
			} else {
				// A failed decode shows a toast and keeps the previous bitmap.
				CustomToast.getInstance().showShort("加载图片失败~");
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == AppResources.IdResources.mBtnSubmit) {
			// The crop reflects the view's current pan and zoom.
			Bitmap bitmap = clipImageView.clip();
			//保存图片到本地
			try {
				// The clipped bitmap is written as PNG, and the path is the cache directory plus
				// the value returned by saveImage. With no listener the dialog stays open. An
				// IOException is logged, shows a toast and also keeps it open.
				imagePath = CacheConfig.imageCacheDir + ImageUtils.saveImage(ImageUtils.bitmapToPngBytes(bitmap));
				if (!TextUtils.isEmpty(imagePath) && listener != null) {
					listener.onImageSelected(imagePath);
					dismiss();
				}
			} catch (IOException e) {
				e.printStackTrace();
				CustomToast.getInstance().showShort("保存图片失败~");
			}
		}
	}
	public void setListener(OnImageSelectedListener listener) {
		this.listener = listener;
	}
	public interface OnImageSelectedListener {
		void onImageSelected(String imagePath);
	}
}
