/*
 * Runs one background thread that takes BitmapTasks from a blocking queue in arrival order. For
 * each task it looks up the memory cache under the url plus the large flag. On a miss it decodes
 * the file at size 300 for large and 100 otherwise, then caches the result. It posts message 51 to
 * a Handler, which calls the task's callback with the task. restart must run before queued tasks
 * are processed, since it starts the thread.
 */
package com.xw.base.component.cache2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.xw.base.component.cache.memory.MemoryCache;
import com.xw.base.util.BitmapUtils;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class BitmapLoader {

	private final MemoryCache cache;
	/**
	 * Unbounded, so put in enqueue does not block. Tasks are added at the tail and taken from the
	 * head.
	 */
	@SuppressLint("NewApi") private final BlockingDeque<BitmapTask> queue = new LinkedBlockingDeque<BitmapTask>();
	@SuppressLint("NewApi") private LoaderThread loaderThread;
	/**
	 * Loop condition for LoaderThread. restart clears it before interrupting the old thread.
	 */
	private boolean running = false;
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds the loader. Callbacks therefore run on that thread, not on the loader thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {

			// a bitmap has been loaded, hand it to the task's callback
			case 51:
				BitmapTask task = (BitmapTask)message.obj;
				task.getCallback().onComplete(task);
				break;
			default:
				break;
			}
		};
	};

	public BitmapLoader(MemoryCache cache) {
		this.cache = cache;
	}

	public Bitmap getCachedBitmap(String key) {
		return this.cache.getBitmap(key);
	}


	/**
	 * Interrupts a live thread so it leaves its blocking take, then starts a new one. The queue is
	 * kept, so pending tasks go to the new thread.
	 */
	public void restart(){

		if(loaderThread != null && loaderThread.isAlive()){
			running = false;
			loaderThread.interrupt();
			loaderThread = null;
		}

		loaderThread = new LoaderThread();
		running = true;
		loaderThread.start();
	}


	@SuppressLint("NewApi")
	public void enqueue(BitmapTask task) {

		try {
			queue.put(task);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}


	private class LoaderThread extends Thread {

		@Override
		@SuppressLint("NewApi")
		public void run() {
			while(running) {
				try {
					BitmapTask task = queue.take();

					if (task != null) {
						// The key is the url with "true" or "false" appended, so the large and
						// small decodes of one url are cached apart.
						Bitmap bitmap = cache.getBitmap(task.getUrl() + task.isLarge());
						if (bitmap == null) {

							bitmap =   BitmapUtils.decodeSampledBitmap(task.getUrl(), task.isLarge() ? 300 : 100);

							// A failed decode drops the task: no message is sent, so its callback
							// never fires.
							if (bitmap == null) {
								continue;
							}

							cache.putBitmap(task.getUrl() + task.isLarge(), bitmap);
						} else if (bitmap == null) {
							continue;
						}

						task.setBitmap(bitmap);
						Message message = new Message();
						message.what = 51;
						message.obj = task;
						handler.sendMessage(message);

					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
