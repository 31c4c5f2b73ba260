/*
 * Issues the profile requests, with itself as the callback: fetching the current user, changing
 * the password and updating profile fields. Every result is forwarded to listeners unchanged, so
 * unlike the login flow no session or header state is touched here. Callers tell the results apart
 * by the ApiCall set on each request.
 */
package com.xw.zeno.account;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.AbsProtocolModel;
import com.xw.zeno.api.UserApi;
import com.xw.zeno.protocol.ApiCall;

public class ProfileManager extends AbsProtocolModel {

    public static ProfileManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static ProfileManager INSTANCE = new ProfileManager();
    }

    public void requestProfile() {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_Get);
        UserApi.getInstance().requestUser(this, apiRequest);
    }

    public void modifyPassword(String oldPassword, String newPassword) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_ModifyPassword);
        UserApi.getInstance().setPassword(oldPassword, newPassword, this, apiRequest);
    }

    /**
     * An empty name or a zero for any number leaves that field out of the request, because
     * UserApi.updateUser skips those values.
     */
    public void updateProfile(String name, int gender, int photoId, int workingCityId) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setApiCall(ApiCall.User_UpdateProfile);
        UserApi.getInstance().updateUser(name, gender, photoId, workingCityId, this, apiRequest);
    }

    @Override
    public void dispatchModelResult(ApiResult result, IProtocolRequest request,
                                    String action, IProtocolBean model) {
        dispatchSuccess(result, model);
    }

}
