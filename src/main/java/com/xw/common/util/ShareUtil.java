/*
 * Fills a ShareParameter with title, text, link and image and hands it to the ShareManager
 * singleton, which shows the share dialog. The private builders differ only in which ShareManager
 * entry point they use: one with a copy option, one with a fixed platform list, and the plain
 * default. The public methods choose among them.
 */
package com.xw.common.util;

import android.app.Activity;
import android.text.TextUtils;

import com.xw.base.util.AppInfo;
import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.config.AppConfig;
import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.share.model.SharePlatform;

import java.util.ArrayList;

public class ShareUtil {

    private static void shareInternal(Activity activity, int titleResId, String title, String content, String link, String logoUrl, boolean haveCopy) {
        ShareParameter shareParameter = new ShareParameter();
        shareParameter.title = title;
        shareParameter.text = content;
        shareParameter.url = link;
        // An empty or null logo URL falls back to the configured share logo.
        shareParameter.imageUrl= TextUtils.isEmpty(logoUrl)? AppConfig.getShareLogoUrl():logoUrl;
        // A title resource of 0 selects the default share-to string.
        String dialogTitle = activity.getString(titleResId==0? AppResources.StringRes.xw_share_to:titleResId);
        ShareManager.getInstance().startShareFitWithCallback(activity,dialogTitle,shareParameter, haveCopy);
    }

    private static void shareInternalToChannels(Activity activity, int titleResId, String title, String content, String link, String logoUrl, boolean haveCopy, ArrayList<SharePlatform> shareDisplayList) {
        ShareParameter shareParameter = new ShareParameter();
        shareParameter.title = title;
        shareParameter.text = content;
        shareParameter.url = link;
        shareParameter.imageUrl= TextUtils.isEmpty(logoUrl)? AppConfig.getShareLogoUrl():logoUrl;
        String dialogTitle = activity.getString(titleResId==0? AppResources.StringRes.xw_share_to:titleResId);
        ShareManager.getInstance().startShareFitWithPlatforms(activity,dialogTitle,shareParameter, haveCopy,shareDisplayList);
    }

    private static void shareDefault(Activity activity, int titleResId, String title, String content, String link) {
        ShareParameter shareParameter = new ShareParameter();
        shareParameter.title = title;
        shareParameter.text = content;
        shareParameter.url = link;
        // Always uses the configured logo, since this path has no logo parameter.
        shareParameter.imageUrl = AppConfig.getShareLogoUrl();
        String dialogTitle = activity.getString(titleResId==0? AppResources.StringRes.xw_share_to:titleResId);
        ShareManager.getInstance().startShareFit(activity,dialogTitle,shareParameter);
    }

    public static void shareWeb(Activity activity,String shareText,String shareUrl){
        // Null text is replaced by an empty string; the dialog uses the default title, and the app
        // name becomes the share title.
        if(shareText==null){
            shareText="";
        }
        String title = AppInfo.getAppName(activity);
        Logger.infoWithTag("ShareUtil", "showShareWeb" + ">>>text=" + shareText);
        shareDefault(activity, 0, title, shareText, shareUrl);
    }

    public static void share(Activity activity,int titleResId, String title, String content, String url){
        // Passing an empty logo URL makes the share use the configured logo, and the copy option
        // is always offered.
        shareInternal(activity,titleResId,title,content,url,"",true);
    }

    public static void shareToWechatAndQq(Activity activity, String figureUrl,String title, String content, String url) {
        // Restricts the dialog to WeChat and QQ; the copy option is still on, and the dialog title
        // comes from the xw_empty resource.
        ArrayList<SharePlatform> platforms = new ArrayList<SharePlatform>();
        platforms.add(SharePlatform.Wechat);
        platforms.add(SharePlatform.QQ);
        shareInternalToChannels(activity, AppResources.StringRes.xw_empty, title, content, url, figureUrl,true,platforms);
    }

}
