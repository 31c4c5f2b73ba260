/*
 * Holds app-wide settings in static fields. init fills in the debug flag, channel, app id and
 * storage root from the package. initUrls stores the release and test server addresses. The URL
 * getters choose between them by the debug flag, with the zeno.api.url system property taking
 * priority. Directory getters create subfolders under the storage root on first use.
 */
package com.xw.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.xw.base.util.AppInfo;
import com.xw.common.constant.AccountType;

import java.io.File;

/**
 * 类描述：应用配置（业务类型、服务器地址、调试模式、本地目录）
 * 类名称：com.xw.common.config.AppConfig
 */
public class AppConfig {
    /**
     * 设置后取代应用中写入的服务器地址，例如 http://127.0.0.1:9005/openapi/
     */
    public static final String API_URL_PROPERTY = "zeno.api.url";

    /** 业务类型，由应用在启动时设置 */
    public static AccountType appType;
    /** 是否允许输出调试信息 */
    public static boolean allowLog = false;
    /** 渠道名，升级检查按它选取渠道信息 */
    public static String appChannel = "official";
    public static String appId;

    private static boolean debugMode = false;
    private static String uploadUrl;
    private static String baseUrl;
    private static String testUploadUrl;
    private static String testBaseUrl;
    private static String rootDir = "";

    /**
     * 从应用信息读取调试模式、渠道与本地目录；渠道和apkId取自manifest的meta-data（APP_CHANNEL、APP_ID）
     */
    public static void init(Context context) {
        // Debug mode comes from the debuggable bit in the application flags, so it follows the
        // build type.
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        allowLog = debugMode;
        Bundle metaData = AppInfo.getMetaData(context);
        if (metaData != null && metaData.get("APP_CHANNEL") != null) {
            // Without APP_CHANNEL meta-data, the channel stays "official".
            appChannel = String.valueOf(metaData.get("APP_CHANNEL"));
        }
        // Without APP_ID meta-data, the package name is used as the app id.
        appId = metaData != null && metaData.get("APP_ID") != null ? String.valueOf(metaData.get("APP_ID"))
                : context.getPackageName();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // Internal storage is used when external storage is not available.
            dir = context.getFilesDir();
        }
        rootDir = dir.getAbsolutePath() + File.separator;
    }

    /**
     * 正式与测试环境的上传地址、接口地址；调试模式下使用测试地址
     */
    public static void initUrls(String uploadUrl, String baseUrl, String testUploadUrl, String testBaseUrl) {
        AppConfig.uploadUrl = uploadUrl;
        AppConfig.baseUrl = baseUrl;
        AppConfig.testUploadUrl = testUploadUrl;
        AppConfig.testBaseUrl = testBaseUrl;
    }

    /**
     * 接口地址，以"/"结尾；系统属性 zeno.api.url 优先
     */
    public static String getBaseUrl() {
        String url = System.getProperty(API_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            // In debug mode the test base URL is used, otherwise the release one.
            url = debugMode ? testBaseUrl : baseUrl;
        }
        if (url != null && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * 图片上传地址；未写入上传地址或设置了 zeno.api.url 时为接口地址 + "upload"
     */
    public static String getUploadUrl() {
        String url = debugMode ? testUploadUrl : uploadUrl;
        if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(System.getProperty(API_URL_PROPERTY))) {
            url = getBaseUrl() + "upload";
        }
        return url;
    }

    /** 升级信息地址 */
    public static String getUpgradeUrl() {
        return getBaseUrl() + "upgrade";
    }

    /** 注册协议页面地址 */
    public static String getTermsUrl() {
        return getBaseUrl() + "terms";
    }

    /**
     * 分享图标地址；为空时分享使用应用自带的图标
     */
    public static String getShareLogoUrl() {
        return null;
    }

    /** 列表每页条数 */
    public static int getPageSize() {
        return 20;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** 临时文件目录，以"/"结尾 */
    public static String getTempDir() {
        return getDir("temp");
    }

    /** 升级安装包目录，以"/"结尾 */
    public static String getUpgradeDir() {
        return getDir("upgrade");
    }

    /** 分享图片目录，以"/"结尾 */
    public static String getShareDir() {
        return getDir("share");
    }

    /** 应用目录下的子目录，不存在时创建 */
    private static String getDir(String name) {
        // The name is resolved under rootDir, which init sets, for example <root>/temp.
        File dir = new File(rootDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
