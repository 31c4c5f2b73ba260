/*
 * Opens fragment pages hosted in CommonActivity and, for pages that need a signed-in user, sends a
 * logged-out user to the login page first, then replays the original request after login. The open
 * methods build or reuse a cached Intent per fragment class and start it from a Context or a
 * Fragment. The login-gated variants check UserNavigator's session and, when the user is logged
 * out, store the request in a single CacheParam. A successful User_Login event reaching
 * onProtocolSuccess posts message 1 to the handler, which replays the stored request and clears
 * it. The handler is created in the constructor, so getInstance must first be called on a thread
 * with a Looper.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.xw.base.util.Logger;
import com.xw.common.activity.ActivityNavigator;
import com.xw.common.activity.CommonActivity;
import com.xw.common.constant.CommonConstants;
import com.xw.fwcore.controller.AbstractPageController;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.session.UserSession;
import com.xw.zeno.view.user.UserLoginFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要登录的跳转Manager类
 */
public class LoginGatedNavigator extends AbstractPageController {

    /**
     * Login page opened in place of a gated page while no user is logged in.
     */
    private static final Class<? extends Fragment> loginFragmentClass = UserLoginFragment.class;
    /**
     * Host activity for every page this class opens; the fragment to show travels as a class-name
     * extra.
     */
    private static final Class<?> activityClass = CommonActivity.class;

    /**
     * The instance is built when the JVM initialises this holder on the first getInstance call,
     * and class initialisation runs only once.
     */
    private static class SingletonHolder {
        private static LoginGatedNavigator instance = new LoginGatedNavigator();
    }

    public static LoginGatedNavigator getInstance() {
        return LoginGatedNavigator.SingletonHolder.instance;
    }

    /**
     * 需要登录的缓存参数实体
     */
    private static class CacheParam {
        /**
         * The constructor used decides which of fragment and context is set: context for plain
         * launches, fragment for result launches, since startActivityForResult must be called on
         * the fragment.
         */
        Bundle bundle;
        Fragment fragment;
        Context context;
        Class<?> fragmentClass;
        /**
         * hasFlags and hasRequestCode record whether flags and requestCode were given, because the
         * int fields default to 0 either way.
         */
        boolean hasFlags;
        int flags;
        boolean hasRequestCode;
        int requestCode;

        public CacheParam(Context context, Class<?> fragmentClass, Bundle bundle) {
            this.context = context;
            this.fragmentClass = fragmentClass;
            this.bundle = bundle;
        }

        public CacheParam(Fragment fragment, Class<?> fragmentClass, Bundle bundle) {
            this.fragment = fragment;
            this.fragmentClass = fragmentClass;
            this.bundle = bundle;
        }

        /**
         * Marks the request as a result launch, so the handler replays it through
         * startActivityForResultInternal on the stored fragment.
         */
        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            this.hasRequestCode = true;
        }

        @Override public String toString() {
            return "CacheParam{" +
                    "bundle=" + bundle +
                    ", fragment=" + fragment +
                    ", fragment activity=" + (fragment != null ? fragment.getActivity() : null) +
                    ", context=" + context +
                    ", fragmentCls=" + fragmentClass +
                    ", hasFlags=" + hasFlags +
                    ", flags=" + flags +
                    ", hasRequestCode=" + hasRequestCode +
                    ", requestCode=" + requestCode +
                    '}';
        }
    }


    /**
     * Built with the no-argument Handler, so messages run on the Looper of the thread that first
     * called getInstance.
     */
    private Handler handler;// 处理未登录跳转登录界面后的登录成功反馈消息处理
    /**
     * Holds at most one pending gated request; a second gated call while logged out replaces the
     * first.
     */
    private CacheParam cacheParam;// 需要登录的缓存参数实体

    private LoginGatedNavigator() {
        // Gives ActivityNavigator the login activity's class name when the singleton is built.
        ActivityNavigator.setTargetActivityClassName("com.xw.zeno.view.user.LoginActivity");
        initHandler();
    }


    /**
     * 缓存Intent对象
     */
    public Map<Class<?>, Intent> intentCache = new HashMap<Class<?>, Intent>();


    /**
     * 处理未登录跳转登录界面后的登录成功反馈消息处理
     */
    private void initHandler() {
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 is posted only by onProtocolSuccess after a successful login.
                    case 1:
                        if (null != cacheParam) {
                            // Without a request code the stored Context launch is replayed; with
                            // one, the stored Fragment launch, which only logs if that fragment is
                            // no longer added.
                            if (!cacheParam.hasRequestCode) {
                                if (cacheParam.hasFlags) {
                                    launchActivity(cacheParam.context, cacheParam.fragmentClass,
                                            cacheParam.bundle, cacheParam.flags);
                                } else {
                                    startActivityInternal(cacheParam.context, cacheParam.fragmentClass,
                                            cacheParam.bundle);
                                }
                            } else {
                                Logger.error("mCacheParam.fragment=" + cacheParam.fragment);
                                startActivityForResultInternal(cacheParam.fragment, cacheParam.fragmentClass,
                                        cacheParam.bundle, cacheParam.requestCode);
                            }
                        }
                        // Cleared even when already null, so each stored request is replayed at
                        // most once.
                        cacheParam = null;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 重载 startActivityInternal 内部跳转
     */
    private Intent startActivityInternal(Context context, Class<?> fragmentClass,
                                        Bundle bundle) {
        return launchActivity(context, fragmentClass, bundle, 0);
    }

    /**
     * 内部实际跳转 startActivity
     */
    private Intent launchActivity(Context context, Class<?> fragmentClass, Bundle bundle, int flags) {
        // Intents are cached per fragment class and reused, so extras and flags set here stay on
        // the shared object, and the Intent returned to callers is that same instance.
        Intent intent = intentCache.get(fragmentClass);
        if (intent == null) {
            // The first caller's context fixes the component; later calls with other contexts
            // reuse this intent.
            intent = new Intent(context, activityClass);
            intent.putExtra(CommonConstants.fragmentClassName, fragmentClass.getName());
            intentCache.put(fragmentClass, intent);
        }
        // A null bundle clears any bundle put by an earlier call on the cached intent.
        if (bundle != null) {
            intent.putExtra(CommonConstants.commonActivityBundleKey, bundle);
        } else {
            intent.removeExtra(CommonConstants.commonActivityBundleKey);
        }
        // A flags value of 0 or less leaves the intent's current flags as they are.
        if (flags > 0) {
            intent.setFlags(flags);
        }
        context.startActivity(intent);
        return intent;
    }

    /**
     * 内部实际跳转 startActivityForResult
     */
    private Intent startActivityForResultInternal(Fragment context, Class<?> fragmentCls, Bundle bundle,
                                                  int requestCode) {
        Intent intent = null;
        // A fragment that is not added has no activity to start from, so the method only logs and
        // returns null.
        if (!context.isAdded()) {
            Logger.warnWithTag("AbsModelPageController", "startActivityForResult>>>context.isAdded()=" + context.isAdded());
        } else {
            intent = intentCache.get(fragmentCls);
            if (intent == null) {
                intent = new Intent(context.getActivity(), activityClass);
                intent.putExtra(CommonConstants.fragmentClassName, fragmentCls.getName());
                intentCache.put(fragmentCls, intent);
            }
            if (bundle != null) {
                intent.putExtra(CommonConstants.commonActivityBundleKey, bundle);
            } else {
                intent.removeExtra(CommonConstants.commonActivityBundleKey);
            }
            // The result comes back to this fragment's onActivityResult under requestCode.
            context.startActivityForResult(intent, requestCode);
        }
        return intent;
    }

    @Override
    protected boolean handleAction(ModelEvent<?> modelEvent, Map<IProtocolRequest, IOperationInfo> responseMapping) {
        // Returns false: this controller routes no protocol responses through a mapping.
        return false;
    }

    @Override
    public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        Logger.debug("onReceiveModelEvent>>>modelEvent=" + modelEvent + ",isSuccess=" + modelEvent.isSuccess());
        // A successful login opens the page saved while the user was logged out.
        if (modelEvent.isSuccess() && ApiCall.User_Login.equals(modelEvent.getOperation())) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 跳转方法
     */

    /**
     * 跳转页面通用方法
     */
    public Intent openPage(Context context, Class<?> fragmentClass, Bundle bundle) {
        // Plain launch with flags 0; no login check.
        return launchActivity(context, fragmentClass, bundle, 0);
    }

    /**
     * 跳转页面(带回调)通用方法
     */
    public Intent openPageForResult(Fragment context, Class<?> fragmentClass, Bundle bundle,
                                    int requestCode) {
        // Returns null when the fragment is not added.
        return startActivityForResultInternal(context, fragmentClass, bundle, requestCode);
    }

    /**
     * 需要登录
     */
    public Intent openPageWithLogin(Context context, Class<?> fragmentClass,
                                    Bundle bundle) {
        boolean isLoggedIn = isLoggedIn();
        Intent intent = null;
        if (isLoggedIn) {
            intent = startActivityInternal(context, fragmentClass, bundle);
        } else {
            // Logged out: the request is stored, then the login page opens, and the Intent
            // returned belongs to the login page, not the target.
            cacheParam = new CacheParam(context, fragmentClass, bundle);
            Bundle loginBundle = new Bundle();
            // Marks the login page as opened on behalf of another page.
            loginBundle.putBoolean("action_login_for_resule",
                    true);
            intent = startActivityInternal(context, loginFragmentClass,
                    loginBundle);
        }
        return intent;
    }

    /**
     * 需要登录,带回调
     */
    public Intent openPageForResultWithLogin(Fragment context, Class<?> fragmentClass,
                                             Bundle bundle, int requestCode) {
        boolean isLoggedIn = isLoggedIn();
        Intent intent = null;
        if (isLoggedIn) {
            intent = startActivityForResultInternal(context, fragmentClass, bundle, requestCode);
        } else {
            cacheParam = new CacheParam(context, fragmentClass, bundle);
            cacheParam.setRequestCode(requestCode);
            Bundle loginBundle = new Bundle();
            loginBundle.putBoolean("action_login_for_resule",
                    true);
            // The login page is started with startActivity from the fragment's activity, not for a
            // result; the target is opened for a result later from the stored fragment, so
            // getActivity must be non-null here.
            intent = startActivityInternal(context.getActivity(), loginFragmentClass, loginBundle);
        }
        return intent;
    }

    /**
     * 登录状态
     */
    private boolean isLoggedIn(){
        // UserNavigator's constructor supplies an empty session when no account is stored, so no
        // null check is needed here.
        UserSession userSession = UserNavigator.getInstance().getUserSession();
        boolean isLogined = userSession.isLoggedIn();
        Logger.verboseWithTag("AbsModelPageController", "checkLoginStatus>>>isLogined=" + isLogined);
        return isLogined;
    }

}
