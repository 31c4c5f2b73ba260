/*
 * Holds one process-wide Volley RequestQueue backed by a disk cache. init builds the single
 * instance once, and getInstance returns it, or null until init has run. newRequestQueue does the
 * wiring, pairing the HTTP stack with a disk cache in the given directory and starting the queue
 * before returning it.
 */
package com.xw.base.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.RequestQueue;

import java.io.File;
import java.util.Map;

/** 请求网络管理 */
public class RequestManager {
    /** 在需要时再进行实例化 */
    private static volatile RequestManager instance;
    
    private static final String cacheRoot = Environment.getExternalStorageDirectory().getPath() + "/xw/";
    /** volley磁盘文件缓存目录 */
    private static String cachePath = cacheRoot;

    /**初始化RequestManager,可自定义缓存目录 */
    public static void init(Context context, String cachePath) {
        // Double-checked locking on the volatile instance: later calls, even with another
        // cachePath, keep the first instance.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    // The third argument ends up as the disk cache's size limit in bytes, here 20
                    // MB.
                    instance = new RequestManager(context, cachePath, 20 * 1024 * 1024);
                }
            }
        }
    }
    
    /**获取RequestManager实例 */
    public static RequestManager getInstance() {
        return instance;
    }

    private Map<String, String> headers = null;
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    private final RequestQueue requestQueue;

    public RequestManager(Context context, String cachePath, int networkTimeout) {
        requestQueue = newRequestQueue(context, null, cachePath, networkTimeout);
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack, String cachePath, int networkTimeout) {
        File cacheDir = new File(cachePath);

        String userAgent = "xw/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A stack given by the caller is used as is; null picks HurlStack (the user agent is not sent).
        if (stack == null) {
            stack = new HurlStack();
        }

        HttpNetwork network = new HttpNetwork(stack);

        // A positive value caps the cache at that many bytes; zero or less falls back to
        // DiskBasedCache's default limit.
        DiskBasedCache cache = networkTimeout > 0 ? new DiskBasedCache(cacheDir, networkTimeout)
                : new DiskBasedCache(cacheDir);
        RequestQueue queue = new RequestQueue(cache, network);

        // The queue is started here, so requests added right after are dispatched without further
        // setup.
        queue.start();

        return queue;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
