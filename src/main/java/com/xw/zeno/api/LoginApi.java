/*
 * Sends the sign-in and sign-out POST requests, each with a parameter-map body built by the
 * base-class helpers newParams and putParam. The reply goes to the given callback, and
 * LoginManager reads the login reply as a TokenBean.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;

import java.util.LinkedHashMap;

public class LoginApi extends TokenApi {

    public static final LoginApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final LoginApi INSTANCE = new LoginApi();
    }

    private LoginApi() {
    }

    public void login(String account, String password, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("user/login");
        LinkedHashMap params = newParams();
        putParam(params, "mobile", account);
        putParam(params, "password", password);
        builder.setBody(params);
        request(builder, request, callback);
    }

    public void logout(ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("user/logout");
        // Logout still sends an empty parameter map as its body.
        builder.setBody(newParams());
        request(builder, request, callback);
    }

}
