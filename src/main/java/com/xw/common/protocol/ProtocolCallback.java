/*
 * Callback contract for a protocol request: either a ProtocolError or a successful ApiResult.
 */
package com.xw.common.protocol;

import com.xw.common.model.base.ApiResult;

public interface ProtocolCallback {

	void onProtocolError(ProtocolError protocolError);

	void onProtocolSuccess(ApiResult apiResult);
}
