/*
 * Process-wide bitmap cache handed to Volley's image loader, bounded by the total bytes of the
 * bitmaps it holds rather than by entry count. init must run once before getInstance returns
 * anything but null; later init calls are ignored, so the first size given is the one used.
 */
package com.xw.base.component.cache.memory;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class MemoryCache implements ImageCache {
    private static MemoryCache instance;

    private LruCache<String, Bitmap> cache;

    // 初始化内存缓存
    public static void init(int maxSizeInBytes) {
        if (instance == null) {
            instance = new MemoryCache(maxSizeInBytes);
        }
    }

    public static MemoryCache getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    private MemoryCache(int maxSizeInBytes) {
        if (maxSizeInBytes <= 0) {
            // Zero or negative sizes fall back to 10 MB, i.e. 10 * 1024 * 1024 bytes.
            maxSizeInBytes = 10 * 1024 * 1024; // 10M
        }

        cache = new LruCache<String, Bitmap>(maxSizeInBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String url, Bitmap bitmap) {
                // Row stride times height gives the bitmap's byte count, e.g. a 100x100 ARGB_8888
                // bitmap counts 400 * 100 = 40000 bytes against the limit.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
