/*
 * Singleton that shows network images in ImageViews through Volley's ImageLoader, with MemoryCache
 * as its bitmap cache. Every display overload ends in the five-argument display, which posts its
 * work to a Handler. That work shows the error drawable as a placeholder, checks the network
 * policy and derives size limits from the view's layout. It then rewrites matching URLs with OSS
 * resize and watermark parameters and tags the view with the requested URL, so late responses for
 * a reused view are not shown. init must run before getInstance or any display call.
 */
package com.xw.base.image;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.VolleyError;
import com.xw.resources.AppResources;
import com.xw.base.component.cache.memory.MemoryCache;
import com.xw.base.net.RequestManager;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.network.NetworkUtils;

/**
 * 图片加载
 */
public class ImageLoader {
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private static int[] smallWidths=new int[]   {80,135,270,540};
    private static int[] largeWidths=new int[]   {135,270,540,1080};
    private static int maxWidth=1080;
    /**
     * Created on the thread that builds the singleton, so posted display work runs on that
     * thread's looper.
     */
    private Handler handler;

    /**
     * Set by every init call, even after the singleton exists; used for the Wi-Fi check and the
     * screen width.
     */
    private static Context appContext;
    /**
     * 策略--加载图片（包括网络图片）时，是否允许使用移动网络
     */
    private boolean mobileLoadAllowed;

    private static ImageLoader instance;

    private ImageLoader() {
        mobileLoadAllowed = true;
        // new Handler() binds to the current thread's Looper, so init must be called from a looper
        // thread such as the main thread.
        handler=new Handler();
        RequestManager requestManager = RequestManager.getInstance();
        if (requestManager != null) {
            // Volley is given whatever MemoryCache.getInstance returns at this moment, so
            // MemoryCache.init must run first for bitmaps to be cached there. Without a
            // RequestManager the Volley loader stays null.
            imageLoader = new com.android.volley.toolbox.ImageLoader(requestManager.getRequestQueue(), MemoryCache.getInstance());
        }
    }

    /**
     * 设置策略--加载图片（包括网络图片）时，是否允许使用移动网络
     */
    public void setMobileLoadAllowed(boolean mobileLoadAllowed) {
        this.mobileLoadAllowed = mobileLoadAllowed;
    }

    /**
     * ImageLoader 要在使用之前初始化它
     */
    public static void init(Context context) {
        appContext = context;
        if (instance == null) {
            // Double-checked creation; the lock is RequestManager.class, so it is shared with any
            // other code that synchronizes on that class.
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * 为ImageView加载默认图片
     *
     * @param view     要显示图片的View
     * @param imageUrl 网络图片url
     */
    public void display(ImageView view, String imageUrl) {
        // -1 stands for no custom error image, so the run step falls back to the library's default
        // error drawable.
        display(view, imageUrl, -1, null);
    }

    /**
     * 为ImageView加载图片，并指定加载出错时要显示的图片
     *
     * @param view      要显示图片的View
     * @param imageUrl  网络图片url
     * @param errorResId 图片加载出错时要显示的图片
     */
    public void display(final ImageView view,final String imageUrl, final int errorResId) {
        display(view, imageUrl, errorResId, null);
    }

    /**
     * 为ImageView加载图片，指定加载出错时要显示的图片，并在加载成功回调此方法
     *
     * @param view          要显示图片的View
     * @param imageUrl      网络图片url
     * @param errorResId    图片加载出错时要显示的图片
     * @param callback 加载回调
     */
    public void display(final ImageView view, final String imageUrl, final int errorResId, final ImageCallback callback) {
        // The shorter overloads allow watermarking by default.
        display(view, imageUrl, errorResId, true, callback);
    }

    /**
     * 为ImageView加载图片，指定加载出错时要显示的图片，并在加载成功回调此方法
     *
     * @param view          要显示图片的View
     * @param imageUrl      网络图片url
     * @param errorResId    图片加载出错时要显示的图片
     * @param addWatermark 是否允许添加水印
     * @param callback 加载回调
     */
    public void display(final ImageView view, final String imageUrl, final int errorResId,
                        final boolean addWatermark, final ImageCallback callback) {
        // Posting defers the view measurement and the request to a later turn of the handler's
        // looper instead of running them inside the caller's frame.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The error drawable also serves as the placeholder until a bitmap arrives.
                view.setImageResource(errorResId != -1 ? errorResId : AppResources.drawable.xwbase_ic_error);
                // Loads only when mobile data is allowed or the device is on Wi-Fi, and the URL is
                // non-empty; otherwise the view keeps the placeholder.
                if (((mobileLoadAllowed || NetworkUtils.isWifi(appContext))) && !TextUtils.isEmpty(imageUrl)) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    int maxwidth = width;
                    int maxheight = height;
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    int widthWrapFlag = 0;
                    int heightWrapFlag = 0;
                    if(lp!=null){
                        // A WRAP_CONTENT side gets a limit of 0, which Volley treats as no limit
                        // for that side; e.g. a view of 300 by WRAP_CONTENT decodes with maxwidth
                        // 300 and maxheight 0.
                        if(lp.width==ViewGroup.LayoutParams.WRAP_CONTENT)
                        {
                            widthWrapFlag=1;
                        }
                        if(lp.height==ViewGroup.LayoutParams.WRAP_CONTENT)
                        {
                            heightWrapFlag=1;
                        }
                    }
                    if(widthWrapFlag==1)
                    {
                        maxwidth=0;
                    }
                    if(heightWrapFlag==1)
                    {
                        maxheight=0;
                    }
                    Logger.info("maxwidth:" + maxwidth + "===maxheight:" + maxheight);
                    if (callback != null) {
                        callback.onLoadStart();
                    }
                    String loadImgUrl = imageUrl;
                    WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
                    // The resize URL is built from the view's measured width and height, not from
                    // the wrap-adjusted limits.
                    String imagUrlInfo=buildResizedUrl(width, height, addWatermark, loadImgUrl);
                    // Only URLs containing the OSS host get the resize suffix. The tag records
                    // exactly the URL that is requested, so onResponse can match against it.
                    view.setTag(imageUrl.contains("oss-media.example") ? imagUrlInfo : imageUrl);
                    imageLoader.get(imageUrl.contains("oss-media.example") ? imagUrlInfo : imageUrl, new ImageListener() {
                               @Override
                               public void onResponse(ImageContainer response, boolean isImmediate) {
                                   // On a cache miss Volley first calls back immediately with a
                                   // null bitmap; that call is skipped, and the real result
                                   // arrives later.
                                   if (response.getBitmap() == null) return;
                                   // A reused view may have been retagged for another URL since
                                   // this request was made. In that case the bitmap is not shown,
                                   // but the callback still fires.
                                   if (response.getRequestUrl().equals(view.getTag())) {
                                       view.setImageBitmap(response.getBitmap());
                                   }
                                   if (callback != null) {
                                       callback.onLoadSuccess(response, isImmediate);
                                   }
                               }

                               @Override
                               public void onErrorResponse(VolleyError error) {
                                   error.printStackTrace();
                                   // On failure the error image is set again, whatever the view's
                                   // tag is.
                                   view.setImageResource(errorResId != -1 ? errorResId : AppResources.drawable.xwbase_ic_error);
                                   if (callback != null) {
                                       callback.onLoadError(error);
                                   }
                               }
                           }, maxwidth, maxheight
                    );


                } else {
                    // An empty tag makes any still-pending response for an earlier URL fail the
                    // tag match.
                    view.setTag("");
                }
            }
            };
        handler.post(runnable);
    }

    /**
     * The displayImage and load methods are aliases of the matching display overloads.
     */
    public void displayImage(ImageView view, String imageUrl) { display(view, imageUrl); }

    public void displayImage(ImageView view, String imageUrl, int errorResId) { display(view, imageUrl, errorResId); }

    public void displayImage(ImageView view, String imageUrl, int errorResId, ImageCallback callback) { display(view, imageUrl, errorResId, callback); }

    public void displayImage(ImageView view, String imageUrl, int errorResId, boolean addWatermark, ImageCallback callback) { display(view, imageUrl, errorResId, addWatermark, callback); }

    public void load(ImageView view, String imageUrl, int errorResId, ImageCallback callback) { display(view, imageUrl, errorResId, callback); }

    /**
     * 通过设置url的方式，更改图片大小
     */
    public static String buildResizedUrl(int maxwidth,int maxheight,boolean addWatermark,String loadImgUrl)
    {
        String watermarkInfo="";
        WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        Logger.info("imagUrl = "+loadImgUrl);
        loadImgUrl=loadImgUrl+"?x-oss-process=image/resize,";
        // With both sides known, the larger one constrains the resize: 300x200 gives w_300 and
        // 200x300 gives h_300. If either side is 0, the screen width is used instead.
        if(maxwidth!=0&&maxheight!=0)
        {
            if(maxwidth>maxheight)
            {
                loadImgUrl += "w_" + maxwidth;
            }
            else
            {
                loadImgUrl += "h_" + maxheight;
            }
        }
        else
        {
            loadImgUrl += "w_" + wm.getDefaultDisplay().getWidth();
        }
        // The watermark is added only when addWatermark is set and the width comes within 100 dp
        // of the screen width; e.g. if 100 dp is 300 px on a 1080 px screen, widths from 780 px
        // qualify.
        if(maxwidth>=(wm.getDefaultDisplay().getWidth()-DisplayUtil.dpToPx(100.0F))&&addWatermark)
        {
            //添加水印
            watermarkInfo="/watermark,image_d2F0ZXJtYXJrMy5wbmc_eC1vc3MtcHJvY2Vzcz1pbWFnZS9yZXNpemUsUF8xMDA=,t_100,g_center,y_10,x_10";
            // The watermark segment follows the resize segment inside the same process parameter.
            loadImgUrl = loadImgUrl + watermarkInfo;
        }
        Logger.info("imagUrl = "+loadImgUrl);
        return  loadImgUrl;
    }
}
