/*
 * A Runnable the dispatcher notifies on attach, result delivery and finish.
 */
package com.xw.base.component.upload.task;

public interface UploadTask extends Runnable {
	public Boolean onFinish();

	public Boolean onAttached(UploadResultTask task);

	public Boolean onResultDelivered(UploadResultTask task);
}
