/*
 * Application entry point that sets app-wide configuration, runs the common base initialisation,
 * and then installs this app's providers into CommonManager. initApplication sets debug mode, the
 * account type, the title-bar flag, request headers and service URLs before calling
 * super.initApplication. After that call it registers the title-bar factory, the message
 * broadcaster, a session manager backed by UserNavigator's session, a page-name resolver and share
 * settings. getInstance exposes the running application statically.
 */
package com.xw.zeno.base;

import android.app.Activity;

import com.android.volley.VolleyLog;
import com.xw.base.view.TitleBarView;
import com.xw.common.CommonApplication;
import com.xw.common.config.AppConfig;
import com.xw.common.config.FragmentNamer;
import com.xw.common.constant.AccountType;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.CommonManager;
import com.xw.common.manager.SessionManager;
import com.xw.common.util.RequestHeaders;
import com.xw.common.widget.TopToast;
import com.xw.share.ShareManager;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.session.UserSession;
import com.xw.zeno.titlebar.TitleBarFactory;

public class ZenoApplication extends CommonApplication {

    private static ZenoApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set only in onCreate after super.onCreate, so getInstance returns null before that
        // point.
        instance = this;
    }

    public static ZenoApplication getInstance() {
        return instance;
    }

    /**
     * The app type, headers and URLs are assigned before super.initApplication runs, and the
     * CommonManager registrations come after it. ShareManager below reads the appType assigned
     * here.
     */
    @Override
    protected void initApplication() {
        // 先配置调试参数
        super.configDebugMode();
        // 设置业务类型为商家
        AppConfig.appType = AccountType.XwMerchant;

        TitleBarView.skipNavigationBar = true;

        RequestHeaders.buildHeaders(this);

        //动态注入域名
        AppConfig.initUrls("", "https://api.example/openapi/", "", "https://api-test.example:9005/openapi/");
        super.initApplication();

        CommonManager.getInstance().setPrimaryProvider(new TitleBarFactory());
        CommonManager.getInstance().getMessageBroadcaster().init(getApplicationContext());
        // Each method looks up UserNavigator's current session instead of holding a reference, so
        // a replaced session object is still used.
        CommonManager.getInstance().setSessionManager(new SessionManager() {
            @Override
            public boolean isLoggedIn() {
                return UserNavigator.getInstance().getUserSession().isLoggedIn();
            }

            @Override
            public void clear() {
                // 清除后保存，下次启动读取的是已退出的会话
                UserSession session = UserNavigator.getInstance().getUserSession();
                session.clear();
                CommonManager.getInstance().getAccountManager().addAccount(session);
            }

            @Override
            public void redirectToLogin(Activity activity) {
                // Runs first, so the login screen opens with the session already logged out and
                // saved through the account manager.
                clear();
                UserNavigator.getInstance().openLogin(activity);
            }
        });

        // 页面统计用 Fragment 类名作页面名
        BaseFragment.setPageNameResolver(new FragmentNamer() {
            @Override
            public String getFragmentTag(Class<?> fragmentClass) {
                // Uses the simple name only, so fragment classes with the same name in different
                // packages report the same page name.
                return fragmentClass.getSimpleName();
            }
        });

        //注入分享数据
        ShareManager.getInstance().init(getApplicationContext(), AppConfig.getShareDir(), AppConfig.appType.getRoleCode());
        TopToast.create(getApplicationContext());
        // Turns on Volley debug logging unconditionally, whatever configDebugMode chose.
        VolleyLog.DEBUG = true;
    }

    @Override
    protected String getBuglyAppId() {
        return "BUGLY_APP_ID";
    }
}
