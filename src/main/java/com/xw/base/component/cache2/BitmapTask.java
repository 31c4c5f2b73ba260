/*
 * Carries one load request: the source url, whether the large size is wanted, and the callback to
 * notify. BitmapLoader sets the bitmap on it before handing the task back through that callback.
 */
package com.xw.base.component.cache2;

import android.graphics.Bitmap;

public class BitmapTask {
	private String url;
	private LoadStatus status;
	private BitmapCache.Callback callback;
	private Bitmap bitmap;
	private boolean isLarge;
	public BitmapTask(String url, LoadStatus status) {
		super();
		this.url = url;
		this.status = status;
	}
	public BitmapCache.Callback getCallback() {
		return callback;
	}
	public void setCallback(BitmapCache.Callback callback) {
		this.callback = callback;
	}
	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public boolean isLarge() {
		return isLarge;
	}
	public void setLarge(boolean isLarge) {
		this.isLarge = isLarge;
	}
}
