/*
 * Process-wide registry that hands out shared app services, most of them created on first request
 * and then reused. init must run before getInstance returns anything but null, and every getter
 * works from the context captured there. The business-category, shop-category, district and
 * category-data repositories are all built over the one BasicDataProcessor from
 * getBasicDataProcessor. The database cache sits on the helper from getDbManager, so each of those
 * groups shares one underlying object. The session manager and primary option provider are not
 * created here; they come in through setters.
 */
package com.xw.common.manager;

import android.content.Context;

import com.xw.base.component.cache.Cache;
import com.xw.base.component.cache.store.DatabaseCache;
import com.xw.base.component.cache.store.MemoryByteCache;
import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.base.component.bizcategory.database.DefaultBizCategoryRepository;
import com.xw.base.component.bizcategory.database.ShopBizCategoryRepository;
import com.xw.base.component.database.SimpleDatabaseHelper;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictRepository;
import com.xw.base.component.district.impl.DistrictDatabase;
import com.xw.base.component.district.impl.ResourceDistrictProvider;
import com.xw.base.component.stat.PageStatistic;
import com.xw.base.component.stat.impl.AgentPageStatistic;
import com.xw.base.component.stat.impl.BaiduPageStatistic;
import com.xw.base.component.upload.UploadManager;
import com.xw.base.data.CategoryDataSource;
import com.xw.base.data.DefaultCategoryData;
import com.xw.base.image.ImageLoader;
import com.xw.common.basicdata.BasicDataProcessor;
import com.xw.common.callback.ProgressCallback;
import com.xw.common.config.AppConfig;
import com.xw.common.location.LocationManager2;
import com.xw.common.model.base.ObserverList;
import com.xw.common.model.base.Subject;
import com.xw.common.push.IMessagePusher;
import com.xw.common.push.jpush.JPushMessagePusher;
import com.xw.common.upgrade.SimpleUpgradeManager;
import com.xw.common.upgrade.UpgradeCallback;
import com.xw.common.util.AccountManager;

public class CommonManager {
    /**
     * Volatile so that the double-checked null test in init sees a fully constructed instance when
     * it is read from another thread.
     */
    private static volatile CommonManager instance;
    /**
     * The context given to init, stored as passed; getters that need an application-wide context
     * call getApplicationContext on it.
     */
    private final Context appContext;
    private AccountManager accountManager;
    private BizCategoryRepository bizCategoryCache;
    private BizCategoryRepository secondBizCategoryCache;
    private BasicDataProcessor basicDataProcessor;
    private SimpleDatabaseHelper dbManager = null;
    private DialogFactory dialogFactory;
    private DistrictRepository districtDatabase;
    private Subject userModel;
    private LocationManager2 locationService;
    private BitmapCache bitmapCache;
    /**
     * Injected through setPrimaryProvider; getPrimaryProvider falls back to secondaryProvider
     * while this is null.
     */
    private OptionProvider primaryProvider;
    private OptionProvider secondaryProvider;
    private Cache memoryCache;
    private CategoryDataSource categoryData;
    private IMessagePusher messagePusher;
    private ActivityRedirector activityRedirector;
    private NoImageSettings noImageSettings;
    private Cache databaseCache;
    private PageStatistic agentStatistic;
    private PageStatistic baiduStatistic;
    private UploadManager uploadManager;
    private ProgressCallback progressCallback;
    private MessageBroadcaster messageBroadcaster;
    private DistrictRepository resourceDistrictProvider;
    private UpgradeCallback upgradeManager;
    private SessionManager sessionManager;

    /**
     * Protected, so callers go through init, which creates at most one instance.
     */
    protected CommonManager(Context context) {
        appContext = context;
    }

    /**
     * Returns null until init has been called, so callers must not use the registry before then.
     */
    public static CommonManager getInstance() {
        return instance;
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists, and the second test
     * inside the lock stops two racing threads from both constructing it. Later calls with another
     * context are ignored, so the first context wins.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (CommonManager.class) {
                if (instance == null) {
                    instance = new CommonManager(context);
                }
            }
        }
    }

    /**
     * Initializes AccountManager's own singleton with the stored context before fetching it, then
     * caches the reference here.
     */
    public AccountManager getAccountManager() {
        if (null == accountManager) {
            AccountManager.init(appContext);
            accountManager = AccountManager.getInstance();
        }
        return accountManager;
    }

    public Context getAppContext() {
        // Converts whatever context init received into the application-wide one, so callers do not
        // keep an activity alive through it.
        return appContext.getApplicationContext();
    }

    /**
     * Category store built on the shared BasicDataProcessor; getSecondBizCategoryManager builds
     * the shop variant over the same processor.
     */
    public BizCategoryRepository getBizCategoryManager() {
        if (bizCategoryCache == null) {
            bizCategoryCache = new DefaultBizCategoryRepository(appContext, getBasicDataProcessor());
        }
        return bizCategoryCache;
    }

    public BizCategoryRepository getSecondBizCategoryManager() {
        if (secondBizCategoryCache == null) {
            secondBizCategoryCache = new ShopBizCategoryRepository(appContext, getBasicDataProcessor());
        }
        return secondBizCategoryCache;
    }

    public SimpleDatabaseHelper getDbManager() {
        if (dbManager == null)
            dbManager = new SimpleDatabaseHelper(appContext, "xw.db", 1);
        return dbManager;
    }

    public DialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            // The account type is read from AppConfig only on first use, so later changes to
            // AppConfig.appType do not reach the cached factory.
            dialogFactory = new DialogFactory(AppConfig.appType);
        }
        return dialogFactory;
    }

    public DistrictRepository getDistrictManager() {
        if (districtDatabase == null) {
            districtDatabase = new DistrictDatabase(appContext, getBasicDataProcessor());
        }
        return districtDatabase;
    }

    public Subject getUserModel() {
        if (userModel == null) {
            // One ObserverList serves as the shared Subject, so every caller registers with the
            // same observer list.
            userModel = new ObserverList();
        }
        return userModel;
    }

    /**
     * Shares its field with startLocation, which replaces the instance. Callers that keep an
     * earlier reference hold the old instance.
     */
    public LocationManager2 getLocationManager() {
        if (null == locationService) {
            locationService = new LocationManager2(appContext.getApplicationContext());
        }
        return locationService;
    }

    public BitmapCache getBitmapCache() {
        if (null == bitmapCache) {
            bitmapCache = BitmapCache.getInstance();
        }
        return bitmapCache;
    }

    public Cache getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new MemoryByteCache();
        }
        return memoryCache;
    }

    public ImageLoader getImageLoader() {
        // Not cached in a field; each call asks ImageLoader for its own singleton.
        return ImageLoader.getInstance();
    }

    /**
     * The in-app notification broadcaster, created with the app context on first use.
     */
    public MessageBroadcaster getMessageBroadcaster() {
        if (messageBroadcaster == null) {
            // Delegates to initMessageBroadcaster; if that already ran with a different context,
            // the broadcaster built there is returned unchanged.
            initMessageBroadcaster(appContext);
        }
        return messageBroadcaster;
    }

    public CategoryDataSource getCategoryData() {
        if (categoryData == null) {
            categoryData = new DefaultCategoryData(appContext, getBasicDataProcessor());
        }

        return categoryData;
    }

    public IMessagePusher getMessagePusher() {
        if (messagePusher == null) {
            messagePusher = new JPushMessagePusher();
        }

        return messagePusher;
    }

    public ActivityRedirector getActivityRedirector() {
        return activityRedirector;
    }

    public NoImageSettings getImageModeSettings() {
        // NoImageSettings reads its saved flag and pushes it to the image loader in its
        // constructor, so this first call also applies the mode.
        if (noImageSettings == null) {
            noImageSettings = new NoImageSettings(appContext);
        }

        return noImageSettings;
    }

    public Cache getDatabaseCache() {
        if (databaseCache == null) {
            // Creates the database helper first if needed and stores cache entries through the
            // same object that getDbManager returns.
            databaseCache = new DatabaseCache(getDbManager());
        }

        return databaseCache;
    }

    public PageStatistic getStatisticsManager() {
        // Shares the agentStatistic field with type 1 of getStatisticsChannel, so both calls
        // return the same object.
        if (agentStatistic == null) {
            agentStatistic = new AgentPageStatistic();
        }
        return agentStatistic;
    }
    /**
     * Type 1 selects AgentPageStatistic and type 2 selects BaiduPageStatistic, each created once.
     * Any other value, such as 0 or 3, throws a RuntimeException instead of returning null.
     */
    public PageStatistic getStatisticsChannel(int type) {
        PageStatistic pageStatistic;
        if (type == 1){
            if (agentStatistic == null) {
                agentStatistic = new AgentPageStatistic();
            }
            pageStatistic = agentStatistic;
        }else if (type == 2){
            if (baiduStatistic == null) {
                baiduStatistic = new BaiduPageStatistic();
            }
            pageStatistic =baiduStatistic;
        }else{
            throw new RuntimeException("统计渠道传参错误");
        }
        return pageStatistic;
    }

    public void setPrimaryProvider(OptionProvider provider) {
        primaryProvider = provider;
    }

    public OptionProvider getPrimaryProvider() {
        // The primary provider wins when it is set; otherwise the secondary field is returned, and
        // that may be null.
        return primaryProvider != null ? primaryProvider : secondaryProvider;
    }

    /**
     * 标题栏工厂，即当前的标题栏提供者
     */
    public OptionProvider getTitleBarFactory() {
        return getPrimaryProvider();
    }

    public void setSessionManager(SessionManager manager) {
        sessionManager = manager;
    }

    /**
     * 应用注入的登录会话，未注入时为null
     */
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * 默认城市（深圳），定位和用户都没有城市时使用
     */
    public District getDefaultCity() {
        // Looks up id 4403 in the district repository. A missing record, or one whose id reads
        // back as 0, falls back to a freshly built District with the same id.
        District city = getDistrictManager().getDistrictById(4403);
        return city != null && city.getId() != 0 ? city : new District(4403, "深圳市");
    }

    public UploadManager getDefaultUploadManager() {
        // The cast to Boolean makes the null argument resolve to the getUploadManager overload.
        return getUploadManager((Boolean) null);
    }

    public UploadManager getUploadManager(Boolean large) {
        if (uploadManager == null) {
            uploadManager = UploadManager.getInstance("");

        }
        // Reapplied on every call, so a changed AppConfig upload URL reaches the shared manager
        // the next time it is requested.
        uploadManager.setServerUrl(AppConfig.getUploadUrl());
        return uploadManager;
    }

    public UpgradeCallback getUpgradeManager() {
        if (upgradeManager == null) {
            upgradeManager = new SimpleUpgradeManager(appContext);
        }

        return upgradeManager;
    }

    public BasicDataProcessor getBasicDataProcessor() {
        // Only this processor is passed to the category, district and category-data repositories
        // built in this class.
        if (basicDataProcessor == null) {
            basicDataProcessor = new BasicDataProcessor(appContext);
        }
        return basicDataProcessor;
    }

    public ProgressCallback getProgressCallback() {
        if (progressCallback == null) {
            try {
                // Loaded by reflection from a class-name string, so this class needs no
                // compile-time reference to it. Any failure (class absent, not instantiable, wrong
                // type) is printed and leaves the field null, so the next call tries again and
                // callers can receive null.
                progressCallback = (ProgressCallback) Class.forName("com.xw.zeno.e.c.a").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return progressCallback;
    }

    public DistrictRepository getHotCityManager() {
        if (resourceDistrictProvider == null) {
            // A second DistrictRepository, independent of the DistrictDatabase from
            // getDistrictManager, built on the application context.
            resourceDistrictProvider = new ResourceDistrictProvider(appContext.getApplicationContext());
        }
        return resourceDistrictProvider;
    }

    public void startLocation() {
        Context context = appContext.getApplicationContext();
        // Replaces the cached manager even when one exists, so each call requests a location from
        // a new LocationManager2; see getLocationManager about older references.
        locationService = new LocationManager2(context);
        locationService.requestLocation();
    }

    public void initMessageBroadcaster(Context context) {
        // Only the first call creates the broadcaster; later calls keep the existing one together
        // with its original context.
        if (messageBroadcaster == null) {
            messageBroadcaster = new MessageBroadcaster(context);
        }
    }
}
