/*
 * Login session interface, used by shared code to check login state, clear the session and send
 * the user to the login page.
 */
package com.xw.common.manager;

import android.app.Activity;

/**
 * 登录会话：由应用模块实现并注入CommonManager
 */
public interface SessionManager {
    boolean isLoggedIn();

    /** 清除本地保存的会话 */
    void clear();

    /** 清除会话并打开登录页 */
    void redirectToLogin(Activity activity);
}
