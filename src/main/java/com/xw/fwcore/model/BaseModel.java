/*
 * Root of the model hierarchy: ModelEvents given to onProtocolSuccess are posted to the
 * ActionDispatcher singleton, and the factory methods build error events with ModelError codes.
 */
package com.xw.fwcore.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.xw.fwcore.action.ActionDispatcher;
import com.xw.fwcore.action.ActionListener;
import com.xw.fwcore.interfaces.IFlagMarker;
import com.xw.fwcore.interfaces.IProtocolRequest;

/**
 * 此类中不放业务逻辑<br/>
 * <b>功能描述：</b>数据模型基类<br/> ModelEvent封装<br/> ModelError处理<br/>
 */
public class BaseModel implements IFlagMarker {
	
	/**
	 * Observers.<br/>
	 * <b>Note:</b> 注意线程安全<br>
	 * 采用CopyOnWriteArrayList
	 */
	protected List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
	
	public BaseModel() {
		
	}
	
	private final void postEvent(ModelEvent<?> event) {
		ActionDispatcher.getInstance().dispatch(event);
	}
	
	/**
	 * 分发ModelEvent<br/>
	 * <b>Note:</b> 供子类覆盖用，默认分发事件<br/>
	 * @param event
	 */
	protected void onProtocolSuccess(ModelEvent<?> event) {
		// Subclasses may override this to intercept events before they are posted.
		postEvent(event);
	}
	
	/**
	 * The code is firstErrorCode (10000 as initialised). The message is the exception message plus
	 * "", so a null message becomes "null".
	 */
	public ModelEvent createExceptionEvent(IProtocolRequest request, String operationName, Exception exception) {
		ModelError error = new ModelError();
		error.setErrorCode(ModelError.getFirstErrorCode());
		error.setMessage(exception.getMessage() + "");
		ModelEvent event = new ModelEvent(BaseModel.this, request, error);
		event.setOperationName(operationName);
		return event;
	}
	
	public ModelEvent createErrorEvent(IProtocolRequest request) {
		return createNetworkErrorEvent(request, null);
	}
	
	/**
	 * The code is the current codeCounter value (10001 as initialised) and the message is the
	 * fixed unknown-error text; createErrorEvent passes a null operation name.
	 */
	public ModelEvent createNetworkErrorEvent(IProtocolRequest request, String operationName) {
		ModelError error = new ModelError();
		error.setErrorCode(ModelError.getCodeCounter());
		error.setMessage(ModelError.getUnknownErrorMessage());
		ModelEvent event = new ModelEvent(BaseModel.this, request, error);
		event.setOperationName(operationName);
		return event;
	}

}
