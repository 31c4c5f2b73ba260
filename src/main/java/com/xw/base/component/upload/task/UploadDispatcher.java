/*
 * Keeps a count of outstanding result tasks per upload unit. submit retains the result task's
 * UploadTask, calls its onAttached and queues the result task on the shared TaskThreadPool. After
 * a worker runs it, message 2 reaches ResultHandler, which calls finishUploadFileCallBack, then
 * onResultDelivered, then releases one count. A unit whose count drops to zero while in
 * pendingTasks is requeued at the front of the pool. Message 1 carries an UploadTask the pool ran
 * and only calls its onFinish.
 */
package com.xw.base.component.upload.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UploadDispatcher {
	private final int threadCount = 2;

	private Handler handler;
	private Map<Runnable, Integer> refCounts;
	private final List<Runnable> pendingTasks;

	private static UploadDispatcher instance = new UploadDispatcher();

	protected UploadDispatcher() {
		// With no Looper argument, this handler binds to the thread that loads the class and
		// builds instance, so ResultHandler callbacks run on that thread.
		handler = new ResultHandler();
		refCounts = new HashMap<Runnable, Integer>();
		pendingTasks = new LinkedList<Runnable>();
	}

	public static UploadDispatcher getInstance() {
		return instance;
	}

	@SuppressLint("HandlerLeak")
	public class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 任务执行完毕回调
				((UploadTask) msg.obj).onFinish();
				break;
			case 2:// 文件上传结果回调
				UploadResultTask resultTask = (UploadResultTask) msg.obj;
				resultTask.finishUploadFileCallBack();
				if (resultTask.getDataRunnable() != null) {
					resultTask.getDataRunnable().onResultDelivered(resultTask);
					release(resultTask.getDataRunnable());
				}
				break;
			default:
				break;
			}
		}

	};

	private void resubmit(UploadTask task) {
		TaskThreadPool.getInstance(handler).addTask(task, true);
		if (refCounts.containsKey(task)) {
			refCounts.remove(task);
		}
	}

	private void retain(Runnable task) {
		if (refCounts == null) {
			refCounts = new HashMap<Runnable, Integer>();
		}
		if (refCounts.containsKey(task)) {
			int count = refCounts.get(task).intValue();
			refCounts.put(task, count + 1);
		} else {
			refCounts.put(task, 1);
		}
	}

	/**
	 * Example: two submits with the same UploadTask leave a count of 2; the first release sets it
	 * to 1 and returns, and the second removes the entry.
	 */
	private void release(Runnable task) {
		if (refCounts != null && refCounts.containsKey(task)) {
			int refs = refCounts.get(task).intValue();
			if (refs > 1) {
				refCounts.put(task, refs - 1);
				return;
			}
			refCounts.remove(task);
			if (task instanceof UploadTask) {// 如果文件正在上传队列中，本task为封装后的uploadTask
				if (pendingTasks.contains(task)) {
					pendingTasks.remove(task);
					resubmit((UploadTask) task);
				}
			}
		}
	}

	public Boolean submit(UploadResultTask dataTask) {
		if (dataTask != null) {
			retain(dataTask.getDataRunnable());
			dataTask.getDataRunnable().onAttached(dataTask);
			TaskThreadPool pool = TaskThreadPool.getInstance(handler);
			pool.addTask(dataTask);
			return true;
		}
		return false;
	}

}
