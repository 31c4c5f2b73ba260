/*
 * Posts the sign-up and password-reset forms to the user endpoints as parameter maps built with
 * the base-class helpers. Each reply goes to the given callback without being parsed into a
 * specific bean class.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;

import java.util.LinkedHashMap;

public class RegisterApi extends TokenApi {

    public static RegisterApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static RegisterApi INSTANCE = new RegisterApi();
    }

    public void register(String moblie, String password, String verifyCode, String promoCode,
                         int workingCity, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("user/register");
        LinkedHashMap params = newParams();
        putParam(params, "mobile", moblie);
        // The same mobile value fills both the mobile and the name fields.
        putParam(params, "name", moblie);
        putParam(params, "password", password);
        putParam(params, "vcode", verifyCode);
        putParam(params, "promoCode", promoCode);
        // The city is handed to putParam as an int rather than as text.
        putParam(params, "workCity", workingCity);
        builder.setBody(params);
        request(builder, request, callback);
    }

    public void resetPassword(String moblie, String password, String repeatPwd,
                              String verifyCode, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("user/resetPassword");
        LinkedHashMap params = newParams();
        putParam(params, "mobile", moblie);
        // password and repeatPwd are forwarded as given, under newPassword and repeatPassword; no
        // match check is done here.
        putParam(params, "newPassword", password);
        putParam(params, "repeatPassword", repeatPwd);
        putParam(params, "verifyCode", verifyCode);
        builder.setBody(params);
        request(builder, request, callback);
    }
}
