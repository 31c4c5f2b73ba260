/*
 * Ignores raw protocol successes and opens the login activity for any protocol error whose error
 * bean carries code "1002".
 */
package com.xw.fwcore.model;

import com.xw.common.activity.ActivityNavigator;
import com.xw.common.model.base.ApiResult;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.common.protocol.ProtocolError;

public abstract class AbsModelBase extends BaseModel implements ProtocolCallback {
	
	@Override
	public void onProtocolSuccess(ApiResult result) {
		
	}

	@Override
	public void onProtocolError(ProtocolError error) {
		if(error.getErrorBean() != null && "1002".equals(error.getErrorBean().code)) {
			ActivityNavigator.openLoginActivity();
		}
	}

}
