/*
 * Exposes one shared bitmap loader. getInstance lazily creates the singleton and, on first use, a
 * BitmapLoader over MemoryCache whose thread it starts. load wraps a url in a BitmapTask, queues
 * it and returns it, and the callback later receives that same task with its bitmap set.
 */
package com.xw.base.component.cache2;

import android.graphics.Bitmap;

import com.xw.base.component.cache.memory.MemoryCache;

/**
 * @see BitmapCache#load(String, Callback)
 * */
public class BitmapCache {

	private static BitmapCache instance;
	private static BitmapLoader loader;
	public static BitmapCache getInstance() {
		if(instance == null) {
			instance = new BitmapCache();
		}
		if(loader == null) {
			loader = new BitmapLoader(MemoryCache.getInstance());
			loader.restart();
		}
		return instance;
	}

	public  BitmapTask load(String url, BitmapCache.Callback callback) {
		return load(url, false, callback);
	}

	public Bitmap getBitmap(String key){
		return loader!=null?loader.getCachedBitmap(key):null;
	}

	/**
	 * Relies on getInstance having run first, because the static loader is created there. The
	 * large flag chooses the decode size and the cache key.
	 */
	public  BitmapTask load(String url,  Boolean isLarge, BitmapCache.Callback callback) {

		BitmapTask task = new BitmapTask(url, LoadStatus.Localoaded);

		task.setCallback(callback);
		task.setLarge(isLarge);
		loader.enqueue(task);

		return task;
	}

	public interface Callback {
		void onComplete(Object object);
	}
}
