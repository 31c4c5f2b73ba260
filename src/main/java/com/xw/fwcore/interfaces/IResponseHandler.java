/*
 * Processes a JSON response for an ApiRequest through a callback and returns whether it was
 * handled.
 */
package com.xw.fwcore.interfaces;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;

import org.json.JSONObject;

public interface IResponseHandler {
    boolean handle(ApiRequest request, JSONObject object, ProtocolCallback callback);
}
