/*
 * Starts screens for the app. Fragment pages open inside the default host activity, using an
 * Intent that carries the fragment class name and an optional argument bundle. Login screens open
 * by class name within the app's own package. launchActivity delegates to launchActivityWithFlags,
 * which keeps one Intent per fragment class in a static map shared by every caller. Both
 * login-screen helpers clear the stored session through CommonManager before starting their
 * activity. loginWithController builds a controller by reflection and hands it the login response.
 */
package com.xw.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xw.common.config.AppConfig;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.controller.AbstractPageController;
import com.xw.fwcore.interfaces.IResponseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity 跳转辅助类
 */
public class ActivityNavigator {
    // 默认承载Fragment的Activity
    protected static Class<?> defaultActivityClass = CommonActivity.class;
    /**
     * Intent 缓存
     */
    public static Map<Class<?>, Intent> intentCache = new HashMap<Class<?>, Intent>();

    /**
     * 登录Activity类名，为空时使用默认类名
     */
    private static String targetActivityClassName = null;

    /**
     * 登录Controller类名，为空时使用默认类名
     */
    private static String loginControllerClassName = null;

    /**
     * Activity 跳转，默认使用 CommonActivity
     *
     * @param fromActivity Context
     * @param cls Fragment 类
     * @param args 参数
     * @return start Activity 的 Intent
     */
    public static Intent launchActivity(Context fromActivity, Class<?> cls, Bundle args) {
        // A flags value of 0 means no flags are set on this launch.
        return launchActivityWithFlags(fromActivity, cls, args, 0);
    }

    public static Intent launchActivityWithFlags(Context fromActivity, Class<?> cls, Bundle args, int flags) {
        // 默认使用通用Activity打开Fragment
        Class<?> acticityCls = defaultActivityClass;
        // 从缓存中取出
        Intent intent = intentCache.get(cls);
        // The Intent is looked up by fragment class. The first call for a class creates it and
        // every later call reuses that same object, so extras and flags put on it by an earlier
        // call stay when a later call passes null args or zero flags.
        if (intent == null) {
            intent = new Intent(fromActivity, acticityCls);
            // fragment 名称
            intent.putExtra(CommonConstants.fragmentClassName, cls.getName());
            // 放入缓存
            intentCache.put(cls, intent);
        }
        // A non-null bundle replaces whatever bundle an earlier launch stored under the same key
        // on the cached Intent.
        if (args != null) {
            intent.putExtra(CommonConstants.commonActivityBundleKey, args);
        }
        // Only positive values are applied, and setFlags overwrites the Intent's flags instead of
        // adding to them.
        if (flags > 0)
            intent.setFlags(flags);

        fromActivity.startActivity(intent);
        // The returned object is the cached Intent itself, so any change the caller makes to it
        // also shows up on later launches of the same fragment class.
        return intent;
    }

    /**
     * 设置登录Activity类名
     */
    public static void setTargetActivityClassName(String className) {
        // When a name is stored, openLoginActivity uses it instead of the default; storing null
        // brings back the default path.
        targetActivityClassName = className;
    }

    /**
     * 通过登录Controller处理登录结果
     *
     * @param loginRequest 登录请求
     * @param responseDataJSON 登录后返回的数据
     * @param postLoginProtocolCallback 回调接口
     * @return 处理结果
     */
    public static boolean loginWithController(ApiRequest loginRequest, JSONObject responseDataJSON, ProtocolCallback postLoginProtocolCallback) {
        Context ctx = CommonManager.getInstance().getAppContext();
        // With no stored controller name, the name is built from the app package. Role codes 1 and
        // 2 both give "<package>.controller.LoginController", and any other role code throws
        // before any reflection runs.
        String clsName = loginControllerClassName;
        if (null == clsName) {
            if (AppConfig.appType.getRoleCode() == 1) {
                clsName = ctx.getPackageName() + ".controller.LoginController";
            } else if (AppConfig.appType.getRoleCode() == 2) {
                clsName = ctx.getPackageName() + ".controller.LoginController";
            } else {
                throw new RuntimeException("版本号异常");
            }
        }
        try {
            // The class needs a no-argument constructor, which is made accessible so a private one
            // also works. The new object is cleared as an AbstractPageController, then its
            // getInstance method is invoked with it as receiver, and the handler returned by that
            // call processes the request.
            Class<?> cls = Class.forName(clsName);
            // 无参构造函数
            Constructor<?> con = cls.getDeclaredConstructor();
            // 强行修改访问权限
            con.setAccessible(true);
            IResponseHandler controller = (IResponseHandler) con.newInstance();
            ((AbstractPageController) controller).clear();
            Method getInstance = cls.getDeclaredMethod("getInstance");
            return ((IResponseHandler) getInstance.invoke(controller)).handle(loginRequest, responseDataJSON, postLoginProtocolCallback);
        } catch (ClassNotFoundException e) {
            // Each reflection failure is printed and falls through to return false, so a caller
            // cannot tell a missing controller from a handler that itself returned false.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开登录界面
     */
    public static void openLoginActivity() {
        Context ctx = CommonManager.getInstance().getAppContext();

        //清除本地存储的Session
        CommonManager.getInstance().getSessionManager().clear();

        Intent intent = new Intent();
        // For package p the default screen is p.view.user.LoginActivity, resolved inside the same
        // package as the app.
        String activityName = null != targetActivityClassName ? targetActivityClassName : ctx.getPackageName() + ".view.user.LoginActivity";
        intent.setClassName(ctx.getPackageName(), activityName);
        // NEW_TASK is required because the context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 打开登录异常界面
     */
    public static void openLoginExceptionActivity() {
        Context ctx = CommonManager.getInstance().getAppContext();

        //清除本地存储的Session
        CommonManager.getInstance().getSessionManager().clear();

        Intent intent = new Intent();
        String activityName = ctx.getPackageName() + ".view.user.LoginExceptionActivity";
        intent.setClassName(ctx.getPackageName(), activityName);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing exception screen at the top
        // instead of stacking a second one. NEW_TASK is needed for the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
