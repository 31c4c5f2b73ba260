/*
 * Handles account actions: it holds the current UserSession and opens the login, password,
 * registration and profile pages. It forwards login, registration, verification-code and profile
 * requests to LoginManager, RegisterManager and ProfileManager. The session is read from the
 * account manager once, when the singleton is built, and an empty UserSession takes its place if
 * none is stored; LoginGatedNavigator reads it to decide whether to show the login page first.
 * Responses to the eight user calls are passed by onProtocolSuccess, with responseMapping, to
 * handleAction.
 */
package com.xw.zeno.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.AccountManager;
import com.xw.common.util.CrashHelper;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.session.UserSession;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.account.LoginManager;
import com.xw.zeno.account.ProfileManager;
import com.xw.zeno.account.RegisterManager;
import com.xw.zeno.view.user.ModifyNicknameFragment;
import com.xw.zeno.view.user.ModifyPasswordFragment;
import com.xw.zeno.view.user.MyProfileFragment;
import com.xw.zeno.view.user.UserFindPwdRegisterFragment;
import com.xw.zeno.view.user.UserLoginFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户管理
 */
public class UserNavigator extends BaseModelPageController {

    private static class SingletonHolder {
        private static UserNavigator instance = new UserNavigator();
    }

    /**
     * 获取 UserNavigator 对象
     *
     * @return UserNavigator对象
     */
    public static UserNavigator getInstance() {
        return SingletonHolder.instance;
    }

    private UserSession userSession;

    private UserNavigator() {
        try {
            // Any exception, including a ClassCastException when the stored account is not a
            // UserSession, is printed and leaves userSession null for the fallback below.
            userSession = (UserSession) CommonManager.getInstance().getAccountManager().getCurrentAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here on userSession is never null, which LoginGatedNavigator.isLoggedIn depends on.
        if (userSession == null) {
            userSession = new UserSession();
        }
        // 约定接口回调分发操作
        responseMapping.put(ApiCall.User_Login, ApiAction.User_Login);
        responseMapping.put(ApiCall.User_Register, ApiAction.User_Register);
        responseMapping.put(ApiCall.User_ResetPassword, ApiAction.User_ResetPassword);
        responseMapping.put(ApiCall.User_ModifyPassword, ApiAction.User_ModifyPassword);
        responseMapping.put(ApiCall.User_UpdateProfile, ApiAction.User_UpdateProfile);
        responseMapping.put(ApiCall.User_SendCode, ApiAction.User_SendCode);
        responseMapping.put(ApiCall.User_Logout, ApiAction.User_Logout);
        responseMapping.put(ApiCall.User_Get, ApiAction.User_Get);
    }

    private Map<IProtocolRequest, IOperationInfo> responseMapping = new HashMap<IProtocolRequest, IOperationInfo>();


    /**
     * 检查当前用户信息，返回用户信息
     *
     * @return 当前用户信息
     */
    public UserSession getUserSession() {
        // Returns the object set at construction; nothing in this class assigns userSession
        // afterwards.
        return userSession;
    }

    public void openLogin(Context context) {
        openPage(context, UserLoginFragment.class, null);
    }

    /**
     * 打开忘记密码
     */
    public void openFindPassword(Fragment fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(CommonConstants.findPwdRegisterKey, type);
        // type doubles as the request code, so the caller's onActivityResult sees the same value
        // it passed in.
        openPageForResult(fragment, UserFindPwdRegisterFragment.class,bundle, type);
    }

    /**
     * 打开注册界面
     */
    public void openRegisterForResult(Fragment fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(CommonConstants.findPwdRegisterKey, type);
        // Opens the same fragment as openFindPassword; type alone tells the two modes apart and is
        // also the request code.
        openPageForResult(fragment, UserFindPwdRegisterFragment.class, bundle, type);
    }

    /**
     * 打开个人信息界面
     */
    public void openMyProfile(Fragment fragment, int requestCode) {
        // Login-gated: a logged-out user sees the login page first, and the page is opened with an
        // empty Bundle rather than null.
        openPageForResultWithLogin(fragment, MyProfileFragment.class, new Bundle(), requestCode);
    }

    /**
     * 修改密码
     */
    public void openModifyPassword(Fragment fragment, int requestCode) {
        openPageForResultWithLogin(fragment, ModifyPasswordFragment.class, new Bundle(), requestCode);
    }

    /**
     * 修改昵称
     */
    public void openModifyNickname(Fragment fragment, int requestCode) {
        openPageForResultWithLogin(fragment, ModifyNicknameFragment.class, new Bundle(), requestCode);
    }

    /**
     * 检查当前用户信息，返回是否需要自动登录
     *
     * @return true 表示尝试去登录，false否则
     */
    public boolean autoLogin() {
        // Only the first stored account is tried; accountList must be non-null.
        List<AccountManager.Account> accountList = CommonManager.getInstance().getAccountManager().getAccounts();
            if (accountList.size() >= 1) {
                UserSession userSession = (UserSession) accountList.get(0);
            // For example, one account with phone and account both set leads to a login call and
            // true; an empty list or an empty field gives false.
            if (!TextUtils.isEmpty(userSession.getPhone()) && (!TextUtils.isEmpty(userSession.getAccount()))) {
                CrashHelper.setCrashUserId(userSession.getPhone());
                // The phone is passed as the login name and getAccount() as the second login
                // argument; the phone is also set as the crash-report user id just before.
                LoginManager.getInstance().login(userSession.getPhone(), userSession.getAccount());
                return true;
            }
        }
        return false;
    }

    /**
     * @param phone         手机号码
     * @param pwd           密码
     * @param smsCode       验证码
     * @param promoCode     推荐码
     * @param workingCityId 工作城市
     */
    public void requestRegister(String phone, String pwd, String smsCode, String promoCode, int workingCityId) {
        RegisterManager.getInstance().register(phone, pwd, smsCode, promoCode, workingCityId);
    }

    /**
     * @param phone 手机号码
     * @param type  类型（注册或者找回密码）
     */
    private void sendVerificationCode(String phone, String type) {
        // type is sent as given; the two public wrappers pass REGISTER or RESETPWD.
        RegisterManager.getInstance().sendVerifyCode(phone, type);
    }

    /**
     * 发送验证码(注册)
     *
     * @param phone 手机号码
     */
    public void requestRegisterCode(String phone) {
        sendVerificationCode(phone, "REGISTER");
    }

    /**
     * 发送验证码(重置密码)
     *
     * @param phone 手机号码
     */
    public void requestResetPasswordCode(String phone) {
        sendVerificationCode(phone, "RESETPWD");
    }

    /**
     * 登录
     *
     * @param account 账号
     * @param pwd     密码
     */
    public void requestLogin(String account, String pwd) {
        // Only starts the request; a successful User_Login event reaching LoginGatedNavigator
        // replays its stored page.
        LoginManager.getInstance().login(account, pwd);
    }

    /**
     * 注销
     */
    public void requestLogout() {
        LoginManager.getInstance().logout();
    }

    /**
     * 修改密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public void requestModifyPassword(String oldPwd, String newPwd) {
        ProfileManager.getInstance().modifyPassword(oldPwd, newPwd);
    }

    /**
     * 重置密码
     *
     * @param phone      手机号码
     * @param pwd        密码
     * @param rePwd      确认密码
     * @param verifyCode 验证码
     */
    public void requestResetPassword(String phone, String pwd, String rePwd, String verifyCode) {
        RegisterManager.getInstance().resetPassword(phone, pwd, rePwd, verifyCode);
    }

    public void updateNickname(String nickname) {
        // Only the nickname is filled in; the zeros take the gender, photo and city positions.
        ProfileManager.getInstance().updateProfile(nickname, 0, 0, 0);
    }

    /**
     * @param type 类型
     */
    public void updateAvatar(int photoId) {
        // The argument order is (name, gender, photoId, workingCityId). For example, updateGender(1)
        // sends ("", 1, 0, 0).
        ProfileManager.getInstance().updateProfile("", 0, photoId, 0);
    }

    /**
     * @param sex 性别
     */
    public void updateGender(int sex) {
        ProfileManager.getInstance().updateProfile("", sex, 0, 0);
    }

    /**
     * @param workingCityId 工作城市
     */
    public void updateWorkingCity(int workingCityId) {
        // Sends an empty name and zeros for gender and photo, with only the working city set.
        ProfileManager.getInstance().updateProfile("", 0, 0, workingCityId);
    }

    public void requestProfile() {
        ProfileManager.getInstance().requestProfile();
    }

    /**
     * 根据返回的操作，作适当界面跳转动作
     *
     * @param modelEvent 操作对象
     */
    @Override
    public void onProtocolSuccess(ModelEvent<?> modelEvent) {
        // Passes each success event to handleAction with the eight-entry mapping built in the
        // constructor.
        super.handleAction(modelEvent, responseMapping);
    }

}
