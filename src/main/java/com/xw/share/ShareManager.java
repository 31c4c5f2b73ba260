/*
 * A lazily created process-wide singleton that owns one share backend and the callbacks it reads.
 * The constructor chooses the backend from an engine code and hands it a back-reference to this
 * manager. init must run before share, because it gives the backend its context and writes the
 * global ShareConfig values. The startShareFit methods do not use the backend; they launch the
 * app's own share screen through an implicit intent with extras.
 */
package com.xw.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xw.share.sharesdk.ShareSdkProcessor;
import com.xw.share.model.ShareConfig;
import com.xw.share.model.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {
    private BaseShareHandler handler;
    private Context context;
    private ShareInterceptor interceptor;
    private ShareResultListener resultListener;
    private ShareResultListener fallbackListener;
    /**
     * volatile is needed for double-checked locking, so that other threads never see a partly
     * constructed instance.
     */
    private static volatile ShareManager instance;

    private ShareManager() {
        // Engine code 0 selects ShareSdkProcessor in the switch below.
        this(0);
    }

    private ShareManager(int platformEngine) {
        switch (platformEngine) {
            case 0:
                handler = new ShareSdkProcessor();
                break;
            default:
                break;
        }

        handler.setManager(this);
    }

    public static ShareManager getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String storagePath, int sdkVersion) {
        this.context = context;
        // These are static fields, so a later init call changes them for every user of
        // ShareConfig.
        ShareConfig.storagePath = storagePath;
        ShareConfig.sdkVersion = sdkVersion;
        handler.initialize(context);
    }
    
    public void attachActivity(Activity activity) {
        handler.setActivity(activity);
    }
    
    public ShareInterceptor getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(ShareInterceptor listener) {
        this.interceptor = listener;
    }

    public ShareResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(ShareResultListener listener) {
        this.resultListener = listener;
    }

    public ShareResultListener getFallbackListener() {
        return fallbackListener;
    }

    /**
     * 打开分享界面
     * @param title, 分享框的title
     */
    public void startShareFit(Activity activity, String title, ShareParameter shareParameter) {
        Intent intent = new Intent("com.xw.share.XW_CLIENT_FIT");
        // Limits intent resolution to activities in the calling app's own package.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("SHARE_PARAMETER", shareParameter);
        // A non-null title also hides the rule and mark views. With a null title none of these
        // extras are set, and the receiving screen's defaults apply.
        if (title != null) {
            intent.putExtra("KEY_TITLE_OF_VIEW", title);
            intent.putExtra("share_rule_visibility", View.GONE);
            intent.putExtra("share_mark_visibility", View.GONE);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开分享界面
     * @param title, 分享框的title
     * @param hadSetCallback, 是否已设置回调
     */
    public void startShareFitWithCallback(Activity activity, String title, ShareParameter shareParameter, boolean hadSetCallback) {
        // Passing null platforms means no SHARE_PLATFORM_LIST extra is added.
        startShareFitWithPlatforms(activity, title, shareParameter, hadSetCallback, null);
    }
    /**
     * 打开分享界面，通过platforms指定显示的分享平台
     * @param title, 分享框的title
     * @param hadSetCallback, 是否已设置回调
     * @param platforms, 要显示的分享平台
     */
    public void startShareFitWithPlatforms(Activity activity, String title, ShareParameter shareParameter, boolean hadSetCallback, ArrayList<SharePlatform> platforms) {
        Intent intent = new Intent("com.xw.share.XW_CLIENT_FIT");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("SHARE_PARAMETER", shareParameter);
        // Unlike startShareFit, the callback flag is always sent, even when it is false.
        intent.putExtra("share_had_set_callback", hadSetCallback);
        if (title != null) {
            intent.putExtra("KEY_TITLE_OF_VIEW", title);
            intent.putExtra("share_rule_visibility", View.GONE);
            intent.putExtra("share_mark_visibility", View.GONE);
        }
        if (platforms != null) {
            intent.putExtra("SHARE_PLATFORM_LIST", platforms);
        }
        activity.startActivity(intent);
    }

    public void share(SharePlatform platform, ShareParameter shareParameter) {
        handler.share(platform, shareParameter);
    }

    public List<SharePlatform> getPlatforms() {
        return handler.getPlatforms();
    }
}
