/*
 * Base class for the API singletons here. It attaches the signed-in user's bearer token to each
 * dispatched request that has a request object, then hands off to AbsXwProtocol.
 */
package com.xw.zeno.api;

import android.text.TextUtils;

import com.xw.fwcore.request.AbsXwProtocol;
import com.xw.fwcore.request.RequestConfig;
import com.xw.zeno.controller.UserNavigator;

public class TokenApi extends AbsXwProtocol {

    @Override
    protected void dispatch(RequestConfig config, String apiName) {
        if (config.getRequest() != null) {
            // An empty or null session token gives a null header value instead of "Bearer " alone.
            String accessToken = TextUtils.isEmpty(UserNavigator.getInstance().getUserSession().getToken()) ? null
                    : "Bearer " + UserNavigator.getInstance().getUserSession().getToken();
            // 有accessToken就放入请求头
            config.getRequest().withHeader("Authorization", accessToken);
        }
        super.dispatch(config, apiName);
    }
}
