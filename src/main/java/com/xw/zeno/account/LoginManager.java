/*
 * Drives sign-in as a chain of requests, plus sign-out, and applies each result to the shared user
 * session and the request headers. login posts the credentials, and every reply comes back through
 * dispatchModelResult. There the action tag on the request picks the next step: the token reply
 * installs the bearer header and calls requestUserInfo, and the user-info reply calls
 * requestPermissions. The permissions reply marks the session logged in and only then reports
 * success to listeners. The logout reply strips the authorization header and clears the session,
 * and replies for any other call are forwarded unchanged.
 */
package com.xw.zeno.account;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.net.RequestManager;
import com.xw.common.bean.BaseListBean;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.AbsProtocolModel;
import com.xw.zeno.api.LoginApi;
import com.xw.zeno.api.UserApi;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.protocolbean.login.TokenBean;
import com.xw.zeno.protocolbean.user.UserInfoBean;

import java.util.Map;

/**
 * One shared instance is the callback for every request it issues, so all replies arrive in its
 * dispatchModelResult.
 */
public class LoginManager extends AbsProtocolModel {

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class InstanceHolder {
        private static LoginManager INSTANCE = new LoginManager();
    }

    public void login(String account, String password) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_Login);
        // The action string is the state marker for the chain, and dispatchModelResult matches
        // this exact text, so renaming it here stops the step-1 branch from running.
        apiRequest.setAction("loginStep1Login");
        LoginApi.getInstance().login(account, password, this, apiRequest);
    }

    public void requestUserInfo() {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_Login);
        apiRequest.setAction("loginStep2UserInfo");
        UserApi.getInstance().requestUser(this, apiRequest);
    }

    public void requestPermissions() {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_Login);
        // Tagged as step 4, so its reply is the one that marks the session logged in.
        apiRequest.setAction("loginStep4UserInfo");
        UserApi.getInstance().requestPermissions(this, apiRequest);
    }

    public void logout() {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_Logout);
        LoginApi.getInstance().logout(this, apiRequest);
    }

    @Override
    public void dispatchModelResult(ApiResult result, IProtocolRequest request,
                                    String action, IProtocolBean model) {
        // All login steps share the User_Login call, so the action tag, not the call, tells them
        // apart.
        if (ApiCall.User_Login.equals(request)) {
            if ("loginStep1Login".equals(action)) {
                Map<String, String> headers = RequestManager.getInstance().getHeaders();
                TokenBean bean = (TokenBean) model;
                // With no header map the header update is skipped, but the token still goes into
                // the session below, where TokenApi reads it for each later request.
                if (headers != null) {
                    headers.put(CommonConstants.authorizationKey, "Bearer " + bean.token);
                    RequestManager.getInstance().setHeaders(headers);
                    ImgUploadItemImpl.setHeader(CommonConstants.authorizationKey, "Bearer " + bean.token);
                }
                UserNavigator.getInstance().getUserSession().setToken(bean.token);
                // The account is stored now with only the token, and stored again after step 4
                // once the session also holds user info and permissions.
                CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());

                requestUserInfo();
            } else if ("loginStep2UserInfo".equals(action)) {
                UserInfoBean userInfoBean = (UserInfoBean) model;
                UserNavigator.getInstance().getUserSession().setUserInfo(userInfoBean);

                requestPermissions();
            } else if ("loginStep3UserInfo".equals(action)) {
                requestPermissions();
            } else if ("loginStep4UserInfo".equals(action)) {
                // Permissions are copied only when the reply is a list bean; otherwise the session
                // keeps what it had and login still completes.
                if (model instanceof BaseListBean) {
                    BaseListBean bean = (BaseListBean) model;
                    UserNavigator.getInstance().getUserSession().setStringBeans(bean.objects);
                }
                UserNavigator.getInstance().getUserSession().setLoggedIn(true);
                CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());

                // Listeners get a fresh, empty TokenBean rather than the permissions reply, since
                // the data now lives in the session.
                dispatchSuccess(result, new TokenBean());
            }
        } else if (ApiCall.User_Logout.equals(request)) {
            Map<String, String> headers = RequestManager.getInstance().getHeaders();
            if (headers != null) {
                headers.remove(CommonConstants.authorizationKey);
                RequestManager.getInstance().setHeaders(headers);
            }
            // The upload header is reset to null whether or not the request header map exists.
            ImgUploadItemImpl.setHeader(CommonConstants.authorizationKey, null);
            UserNavigator.getInstance().getUserSession().clear();
            dispatchSuccess(result, model);
        } else {
            // Any other call is passed straight through.
            dispatchSuccess(result, model);
        }
    }

}
