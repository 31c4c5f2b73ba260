/*
 * Abstract batch task that owns the list of items shared with each ImgUploadItemImpl. run passes
 * the list to the subclass's processItems, then reports onBatchFinished with the same list.
 * onAttached marks an item Uploading, onResultDelivered adds a live item once, and onFinish
 * reports onStart. The list is locked here and in setCanCel, so adding and cancel-removal never
 * overlap.
 */
package com.xw.base.component.upload;

import com.xw.base.component.upload.UploadManager.UploadCallback;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.component.upload.task.UploadResultTask;
import com.xw.base.component.upload.task.UploadTask;

import java.io.Serializable;
import java.util.List;

/**
 * 上传队列
 * 
 */
public abstract class UploadQueue implements UploadTask, Serializable {
	/**
	 * 上传队列
	 */
	private List<ImgUploadItemImpl> items;
	private UploadCallback callback;

	private UploadQueue() {
	}

	public UploadQueue(List<ImgUploadItemImpl> items) {
		this.items = items;
	}

	@Override
	public void run() {
		processItems(items);
		if (callback != null) {
			callback.onBatchFinished(items);
		}
	}

	@Override
	public Boolean onAttached(UploadResultTask resultTask) {
		if (resultTask instanceof ImgUploadItemImpl) {
			((ImgUploadItemImpl) resultTask)
					.setStatus(UploadStatus.Uploading);
		}
		return true;
	}

	public abstract void processItems(List<ImgUploadItemImpl> items);

	@Override
	public Boolean onResultDelivered(UploadResultTask resultTask) {
		ImgUploadItemImpl task = resultTask instanceof ImgUploadItemImpl ? (ImgUploadItemImpl) resultTask
				: null;
		// Objects of other types and cancelled items are refused with false; an item already in
		// the list returns true without being added twice.
		if (task == null || task.isCanCel()) {
			return false;
		}
		synchronized (items) {
			if (!items.contains(resultTask)) {
				items.add(task);
			}
		}
		return true;
	}

	public void setCallback(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public Boolean onFinish() {
		if (callback != null) {
			callback.onStart();
		}
		return true;
	}

	public List<ImgUploadItemImpl> getItems() {
		return items;
	}

}
