/*
 * Posts a request for an SMS verification code to vcode/send_sms, with the phone number as mobile
 * and the caller's type string as purpose.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;

import java.util.LinkedHashMap;

public class SmsApi extends TokenApi {

    private SmsApi() {
    }

    public static SmsApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final SmsApi INSTANCE = new SmsApi();
    }

    public void sendSms(String mobile, String type,
                        ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.post().withPath("vcode/send_sms");
        LinkedHashMap params = newParams();
        putParam(params, "mobile", mobile);
        putParam(params, "purpose", type);
        // The reply is not parsed into a specific bean, and RegisterManager only forwards it.
        builder.setBody(params);
        request(builder, request, callback);
    }
}
