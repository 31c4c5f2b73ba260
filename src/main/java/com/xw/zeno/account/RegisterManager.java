/*
 * Handles sign-up, sending SMS verification codes and password reset, each as one request with
 * this singleton as the callback. Replies come back through dispatchModelResult, which forwards
 * register and send-code results unchanged. A reset reply first updates the shared user session
 * and re-registers it with the account manager, and only then reports success. The reset path
 * needs resetPassword to have stored a value in the session key before the request goes out,
 * because the reply handler reads it back.
 */
package com.xw.zeno.account;

import com.xw.base.util.Logger;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.AbsProtocolModel;
import com.xw.zeno.api.RegisterApi;
import com.xw.zeno.api.SmsApi;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiCall;
import com.xw.zeno.session.UserSession;

public class RegisterManager extends AbsProtocolModel {

    public static RegisterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static RegisterManager INSTANCE = new RegisterManager();
    }

    public void register(String mobile, String pwd, String sms, String code, int workingCityId) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_Register);
        RegisterApi.getInstance().register(mobile, pwd, sms, code, workingCityId, this, apiRequest);
    }

    public void sendVerifyCode(String mobile, String type) {
        Logger.error("userSendCode>>>>>>");
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_SendCode);
        SmsApi.getInstance().sendSms(mobile, type, this, apiRequest);
    }

    public void resetPassword(String mobile, String pwd, String repeatPwd, String verifyCode) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_ResetPassword);
        // Set before the request is sent, so the value is already in the session when the reset
        // reply is handled.
        UserNavigator.getInstance().getUserSession().setSessionKey(pwd);
        RegisterApi.getInstance().resetPassword(mobile, pwd, repeatPwd, verifyCode, this, apiRequest);
    }

    @Override
    public void dispatchModelResult(ApiResult result, IProtocolRequest request,
                                    String action, IProtocolBean model) {
        if (ApiCall.User_ResetPassword.equals(request)) {
            // Copies the value that resetPassword stored as the session key into the session's
            // account, then adds the session so the current account reflects it.
            UserNavigator.getInstance().getUserSession().setAccount(UserNavigator.getInstance().getUserSession().getSessionKey());
            CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());
            Logger.error("User_ResetPassword>>>>>>");
            Logger.error(((UserSession) CommonManager.getInstance().getAccountManager().getCurrentAccount()).getAccount());
            dispatchSuccess(result, model);
        } else if (ApiCall.User_Register.equals(request)) {
            Logger.error("User_Register>>>>>>");
            dispatchSuccess(result, model);
        } else if (ApiCall.User_SendCode.equals(request)) {
            dispatchSuccess(result, model);
        }
    }

}
