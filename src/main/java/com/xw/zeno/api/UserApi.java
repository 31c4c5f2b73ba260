/*
 * Issues the current-user requests: fetching the profile and the permissions, changing the
 * password and updating profile fields. The fetches are GETs parsed into UserInfoBean or
 * StringBean. The changes are POSTs with parameter-map bodies, and their replies are not parsed
 * into a specific bean. LoginManager and ProfileManager both call requestUser and tell the replies
 * apart by the ApiRequest they pass.
 */
package com.xw.zeno.api;

import android.text.TextUtils;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.protocolbean.StringBean;
import com.xw.fwcore.request.RequestBuilder;
import com.xw.zeno.protocolbean.user.UserInfoBean;

import java.util.LinkedHashMap;

public class UserApi extends TokenApi {

    private UserApi() {
    }

    public final static UserApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static UserApi INSTANCE = new UserApi();
    }

    //  请求用户信息
    public void requestUser(ProtocolCallback callback, ApiRequest request){
        // The fixed path user/0 carries no user id from the client; only the bearer header added
        // by TokenApi differs per user.
        RequestBuilder builder = RequestBuilder.get().withPath("user/0");
        builder.setBody(newParams());
        request(builder, request, callback, UserInfoBean.class);
    }

    //  请求用户权限信息
    public void requestPermissions(ProtocolCallback callback, ApiRequest request){
        RequestBuilder builder = RequestBuilder.get().withPath("user/permissions");
        builder.setBody(newParams());
        request(builder, request, callback, StringBean.class);
    }

    //  修改用户密码
    public void setPassword(String oldPassword, String newPassword, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("user/setPassword");
        LinkedHashMap params = newParams();
        // These keys are written with put directly, not through putParam.
        params.put("password", oldPassword);
        params.put("new_password", newPassword);
        builder.setBody(params);
        request(builder, request, callback);
    }

    //  修改用户信息
    public void updateUser(String name, int gender, int photoId, int workingCityId, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("user/myself");
        LinkedHashMap params = newParams();
        // Empty and zero values are left out of the body, so zero can never be sent as a value.
        // For example, updateUser("", 2, 0, 5, ...) sends only gender 2 and workingCityId 5.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (gender != 0) {
            params.put("gender", gender);
        }
        if (photoId != 0) {
            params.put("photoId", photoId);
        }
        if (workingCityId != 0) {
            params.put("workingCityId", workingCityId);
        }
        builder.setBody(params);
        request(builder, request, callback);
    }
}
