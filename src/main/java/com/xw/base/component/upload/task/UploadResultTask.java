package com.xw.base.component.upload.task;

/**
 * 任务执行完毕回调方法接口
 * 
 * 
 */
public interface UploadResultTask extends Runnable {

	/**
	 * 文件上传完成回调方法
	 */
	public Boolean finishUploadFileCallBack();

	/**
	 * 获取对应的UploadTask
	 */
	public UploadTask getDataRunnable();
}
