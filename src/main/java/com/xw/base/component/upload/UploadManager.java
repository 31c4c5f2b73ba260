/*
 * Keeps one lazily created manager and a static server URL that every upload posts to. addUpload
 * attaches the callback to the item, then submits it to UploadDispatcher.
 */
package com.xw.base.component.upload;

import com.xw.base.component.upload.task.UploadDispatcher;

import java.io.Serializable;
import java.util.List;

/**
 * 上传文件管理类
 */
public class UploadManager {

	private static UploadManager instance;
	private static String serverUrl;

	/**
	 * The URL is applied only on the first call; later calls return the existing instance with its
	 * URL unchanged.
	 */
	public static UploadManager getInstance(String serverUrl) {
		if (instance == null) {
			instance = new UploadManager();
			instance.setServerUrl(serverUrl);
		}
		return instance;
	}

	/**
	 * The callback is set first, so the item already carries it when handed to the dispatcher.
	 */
	public ImgUploadItemImpl addUpload(ImgUploadItemImpl upload, UploadCallback callback) {
		upload.setCallBack(callback);
		UploadDispatcher.getInstance().submit(upload);
		return upload;
	}

	public static String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		// Writes the static field, changing the target for every upload that has not yet built its
		// request.
		this.serverUrl = serverUrl;
	}

	public enum UploadStatus implements Serializable {
		Waiting, Uploading, Uploaded, Failed;
	}

	/**
	 * 上传信息回调
	 */
	public interface UploadCallback extends Serializable {
		/**
		 * 团体上传开始
		 */
		public void onStart();

		/**
		 * 队列上传结束
		 * 
		 * @param items
		 */
		public void onBatchFinished(List<ImgUploadItemImpl> items);

		/**
		 * 上传成功
		 * 
		 * @param tag
		 */
		public void onSuccess(Object tag);

		/**
		 * 上传失败
		 * 
		 * @param tag
		 */
		public void onFailure(Object tag);

		/**
		 * 上传进度变化
		 * 
		 * @param tag
		 */
		public void onProgress(Object tag);
	}
}
