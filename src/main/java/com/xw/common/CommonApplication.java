/*
 * Base Application that sets up shared components once, from onCreate, in a fixed order. The
 * logger comes first, then the managers, JSON, the network queue, caches, images, toasts and
 * display metrics. After that it prepares local data and the database through CommonManager and
 * starts push, crash reporting, two statistics channels and the upgrade manager. Values read from
 * AppConfig here are taken at that moment, so they must already be set when initApplication runs.
 */
package com.xw.common;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.xw.base.component.cache.memory.MemoryCache;
import com.xw.base.component.stat.PageStatistic;
import com.xw.base.image.ImageLoader;
import com.xw.base.json.JsonManager;
import com.xw.base.net.RequestManager;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.CommonManager;
import com.xw.common.upgrade.UpgradeCallback;

/**
 * 应用基类：启动时初始化各公共组件
 */
public abstract class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Calling super first keeps the platform's Application setup ahead of this code's own
        // initialisation.
        initApplication();
    }

    /**
     * 配置调试参数（调试模式、日志开关、渠道）
     */
    protected void configDebugMode() {
        // AppConfig.init sets allowLog from the debuggable flag, so the logger is switched on only
        // after that flag is known.
        AppConfig.init(this);
        Logger.setEnabled(AppConfig.allowLog);
    }

    /**
     * 初始化公共组件；子类先设置业务类型、请求头和服务器地址再调用
     */
    protected void initApplication() {
        Context context = getApplicationContext();
        // 安装崩溃处理器
        Logger.init(context);
        // CommonManager is initialised before the getInstance calls further down, which use its
        // processors and managers.
        CommonManager.init(context);
        JsonManager.init(context);
        // The Volley disk cache lives under the app cache dir, for example
        // /data/.../cache/volley/.
        RequestManager.init(context, getCacheDir().getAbsolutePath() + "/volley/");
        // An eighth of the maximum heap goes to the memory cache: a 256 MB heap gives 33554432
        // bytes.
        MemoryCache.init((int) (Runtime.getRuntime().maxMemory() / 8));
        ImageLoader.init(context);
        CustomToast.init(context);
        DisplayUtil.init(context);

        CommonManager manager = CommonManager.getInstance();
        // 复制本地基础数据库并设置数据版本请求头
        manager.getBasicDataProcessor().initLocalData();
        // 打开（没有则新建）本地缓存数据库，getDatabaseCache 存于其中
        manager.getDbManager().initDatabase(true);
        manager.getMessagePusher().init(context);
        CrashReport.initCrashReport(context, getBuglyAppId(), AppConfig.isDebugMode());
        // Channels 1 and 2 receive the same context and debug flag.
        for (int channel = 1; channel <= 2; channel++) {
            PageStatistic statistic = manager.getStatisticsChannel(channel);
            statistic.init(context);
            statistic.setDebugMode(AppConfig.isDebugMode());
        }
        UpgradeCallback upgradeManager = manager.getUpgradeManager();
        // The URL is built from the base URL now, so later changes to the server addresses do not
        // reach the upgrade manager.
        upgradeManager.setUpgradeUrl(AppConfig.getUpgradeUrl());
        upgradeManager.setChannel(AppConfig.appChannel);
    }

    /**
     * Bugly 应用id
     */
    protected abstract String getBuglyAppId();
}
