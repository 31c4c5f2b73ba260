package com.xw.base.component.upload.task;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

public class TaskThreadPool {
	private static int threadCount = 3;
	private static TaskThreadPool instance = null;

	private final List<Runnable> taskQueue = new LinkedList<Runnable>();
	private final WorkerThread[] workers;
	private Handler handler;

	private TaskThreadPool(int threadCount) {
		TaskThreadPool.threadCount = threadCount;
		this.workers = new WorkerThread[threadCount];
		// Create and start the worker threads
		for (int i = 0; i < threadCount; i++) {
			workers[i] = new WorkerThread();
			workers[i].start();
		}
	}

	private TaskThreadPool() {
		this(5);
	}

	/**
	 * The first call fixes the thread count at 3. Later calls reuse the pool and only swap in
	 * their handler, which then receives every later result.
	 */
	public static TaskThreadPool getInstance(Handler handler) {
		return getInstanceWithThreads(threadCount, handler);
	}

	public static TaskThreadPool getInstanceWithThreads(int threadcount,
			Handler handler) {
		if (instance == null) {
			instance = new TaskThreadPool(threadcount);
		}
		instance.setHandler(handler);
		return instance;
	}

	private class WorkerThread extends Thread {
		private boolean running = true;

		@Override
		public void run() {
			Runnable r = null;
			while (running) {
				// Try to retrieve a runnable from the queue and run it
				synchronized (taskQueue) {
					// The 20 ms timeout makes each worker recheck running and the queue even when
					// no notify arrives.
					while (running && taskQueue.isEmpty()) {
						try {
							taskQueue.wait(20);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
					if (!taskQueue.isEmpty()) {
						r = taskQueue.remove(0);
					} else {
						r = null;
					}
				}
				if (r != null) {
					// Runs outside the lock so other workers can take tasks meanwhile; a throw
					// here is logged and the worker goes on to the next task.
					try {
						r.run();
						if (r instanceof UploadTask) {// 任务执行完毕回调
							handler.obtainMessage(1, r).sendToTarget();
						} else if (r instanceof UploadResultTask) {// UI回调
							handler.obtainMessage(2, r).sendToTarget();
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void addTask(Runnable runnable, boolean forceRun) {
		synchronized (taskQueue) {
			if (forceRun) {
				// forceRun puts the task at the head, so the next free worker takes it before
				// earlier tasks.
				taskQueue.add(0, runnable);
			} else {
				taskQueue.add(runnable);
			}
			taskQueue.notifyAll();
		}
	}

	public void addTask(Runnable runnable) {
		addTask(runnable, false);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
