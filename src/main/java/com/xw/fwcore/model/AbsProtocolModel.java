/*
 * Handles single-object protocol responses. onProtocolSuccess checks that the BaseBean's result is
 * an IProtocolBean, offers it to the request's IDataFilter, and otherwise passes it to the
 * subclass's dispatchModelResult with the request's action. Invalid responses and protocol errors
 * become error ModelEvents, which the filter's reject sees first and BaseModel posts otherwise.
 * Protocol errors also reach the static handleCommonError, shared with AbsListModel, which opens
 * the version-incompatible screen for -31901 and -31902 and the basic-data update screen for
 * -31904.
 */
package com.xw.fwcore.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xw.base.json.JsonManager;
import com.xw.base.util.Logger;
import com.xw.common.bean.BaseBean;
import com.xw.common.bean.basicdata.BasicDataUrlBean;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.ApiResult;
import com.xw.common.protocol.ProtocolError;
import com.xw.common.view.BasicDataUpdateActivity;
import com.xw.common.view.VersionIncompatibleActivity;
import com.xw.fwcore.interfaces.IDataFilter;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.request.ParameterStack;

public abstract class AbsProtocolModel extends AbsModelBase {
	
	
	/**
	 * 分发结果
	 * @param apiResult
	 * @param result
	 */
	protected void dispatchSuccess(ApiResult apiResult, IProtocolBean result) {
		// The request id becomes the event timestamp.
		dispatchSuccessEvent(apiResult.getRequest().getApiCall(), result, apiResult.getRequest().getBundle(), apiResult.getRequest().getId());
	}
	
	private void dispatchSuccessEvent(IProtocolRequest requestOperation, IProtocolBean result, Bundle extras, long timestamp) {
		// The bean's class must equal the operation's bean class exactly; a subclass instance also
		// throws.
		if (result.getClass() != requestOperation.getBeanClass()) {
			String errorMsg = "dispatchModelSuccessEvent>>>" + "Invalid class=" + result.getClass();
			Logger.errorWithTag("AbsXwProtocolModel", errorMsg);
			throw new IllegalArgumentException(errorMsg);
		}
		ModelEvent event = new ModelEvent(AbsProtocolModel.this, requestOperation, result, extras);
		event.setTimestamp(timestamp);
		super.onProtocolSuccess(event);
	}
	
	@Override
	public final void onProtocolSuccess(ApiResult result) {
		super.onProtocolSuccess(result);
		Logger.verboseWithTag("AbsXwProtocolModel", "onResult>>>thread name=" + Thread.currentThread().getName());
		IProtocolRequest apiRequest = result.getRequest().getApiCall();
		BaseBean returnBaseBean = (BaseBean) result.getJson().getResultBean();
		IDataFilter responseHandler = null;
		if (result.getRequest() != null) {
			responseHandler = result.getRequest().getResponseHandler();
		}
		
		// A null bean, or a result that is not an IProtocolBean, is reported as an error event
		// with the unknown-error message.
		if (returnBaseBean == null || !(returnBaseBean.result instanceof IProtocolBean)) {
			Logger.warnWithTag("AbsXwProtocolModel", "onResult>>>return bean is INVALID,baseBean=" + returnBaseBean + ",baseBean.result=" + (returnBaseBean != null ? returnBaseBean.result : "null"));
			ModelEvent event = createErrorEvent(apiRequest);
			if (result.getRequest() != null) {
				event.setTimestamp(result.getRequest().getId());
				event.setExtras(result.getRequest().getBundle());
			}
			
			if (responseHandler == null || !responseHandler.reject(event)) {
				// This is BaseModel's ModelEvent overload, which posts the error event.
				onProtocolSuccess(event);
			}
			
		} else {
			boolean isHandled = false;
			IProtocolBean protocolBean = (IProtocolBean) returnBaseBean.result;
			// Only valid results are removed from ParameterStack at this point.
			ParameterStack.getInstance().remove(result.getRequest());
			// The filter is offered the bean only when its class matches getBeanClass exactly;
			// otherwise the result goes straight to dispatchModelResult.
			if (responseHandler != null && protocolBean.getClass() == apiRequest.getBeanClass()) {
				ModelEvent event = new ModelEvent(AbsProtocolModel.this, apiRequest, protocolBean, result.getRequest().getBundle());
				isHandled = responseHandler.accept(event);
			}
			
			if (!isHandled) {
				String action = result.getRequest().getAction();
				dispatchModelResult(result, apiRequest, action, protocolBean);
			}
			
		}
	}
	
	public abstract void dispatchModelResult(ApiResult result, IProtocolRequest apiRequest, String action, IProtocolBean protocolBean);

	@Override
	public void onProtocolError(ProtocolError error) {
		super.onProtocolError(error);
		ParameterStack.getInstance().remove(error.getRequest());
		Object apiOperation = error.getRequest().getApiCall();
		if (apiOperation instanceof IProtocolRequest) {
			ModelError modelError = new ModelError(error.getCode(), error.getMessage());
			IProtocolRequest operation = (IProtocolRequest) apiOperation;
			//根据协议来构造ModelEvent，将成功和失败的内容都包含在ModelEvent中
			ModelEvent event = new ModelEvent(AbsProtocolModel.this, operation, modelError);
			if (error.getRequest() != null) {
				event.setTimestamp(error.getRequest().getId());
				event.setExtras(error.getRequest().getBundle());
			}
			
			IDataFilter responseHandler = null;
			if (error.getRequest() != null) {
				responseHandler = error.getRequest().getResponseHandler();
			}
			
			boolean isHandled = false;
			if (responseHandler != null) {
				isHandled = responseHandler.reject(event);
			}
			
			if (!isHandled) {
				//版本不兼容的错误码不分发事件
				if (error == null || (error.getCode() != -31901 && error.getCode() != -31902)) {
					onProtocolSuccess(event);
				}
			}
			// Runs even when the filter has handled the error.
			handleCommonError(error);
		} else {
			Logger.errorWithTag("AbsXwProtocolModel", "onError>>> operation is " + apiOperation);
		}
	}
	
	public static final void handleCommonError(ProtocolError error) {
		if (error != null) {
			handleVersionError(error.getCode());
			handleBasicDataError(error);
		}
	}
	
	private static void handleBasicDataError(ProtocolError error) {
		if (error != null) {
			Context context = CommonManager.getInstance().getAppContext();
			if (error.getCode() == -31904) {
				String message = error.getMessage();
				Logger.error("basicdata error message:" + message);
				// The error message of -31904 is parsed as a BasicDataUrlBean in JSON; if parsing
				// yields null, no screen opens.
				BasicDataUrlBean beanResult = JsonManager.getInstance().fromJson(message, BasicDataUrlBean.class);
				if (beanResult != null) {
					Intent intent = new Intent(context, BasicDataUpdateActivity.class);
					// NEW_TASK is needed because the activity starts from the application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					Bundle bundle = new Bundle();
					bundle.putParcelable("key_basic_data_url", beanResult);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}
	}
	
	public static final void handleVersionError(int resultCode) {
		// reason becomes 1 for -31901 and 2 for -31902 and is passed as KEY_PARAM. Any other code
		// starts nothing.
		int reason = 0;
		boolean shouldToast = false;
		Context context = CommonManager.getInstance().getAppContext();
		if (resultCode == -31901) {
			shouldToast = true;
			reason = 1;
		} else if (resultCode == -31902) {
			shouldToast = true;
			reason = 2;
		}
		if (shouldToast) {
			Intent intent = new Intent(context, VersionIncompatibleActivity.class);
			intent.putExtra("KEY_PARAM", reason);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

}
