/*
 * Page controller that subscribes itself to the shared ActionDispatcher when constructed and
 * unsubscribes in clear. Every dispatched event is forwarded to onProtocolSuccess, which
 * subclasses override.
 */
package com.xw.fwcore.controller;

import com.xw.fwcore.action.ActionDispatcher;
import com.xw.fwcore.action.ActionListener;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.model.ModelEvent;

import java.util.Map;

public abstract class AbstractPageController extends PageController implements ActionListener {

	private Map<IProtocolRequest, IOperationInfo> actionListeners = null;

	public AbstractPageController() {
		register();
	}

	protected void register() {
		ActionDispatcher.getInstance().addListener(this);
	}

	protected void unregister() {
		ActionDispatcher.getInstance().removeListener(this);
	}

	protected abstract boolean handleAction(ModelEvent<?> actionEvt, Map<IProtocolRequest, IOperationInfo> actionListenerInfo);

	/**
	 * 分发来的事件交给 onProtocolSuccess，子类覆盖其一即可
	 */
	@Override
	public void onAction(ModelEvent<?> actionEvt) {
		onProtocolSuccess(actionEvt);
	}

	public void onProtocolSuccess(ModelEvent<?> actionEvt) {
	}

	@Override
	public final void clear() {
		// clear is final, so a subclass cannot drop this unregister step; a controller that stays
		// registered keeps receiving events from the singleton.
		unregister();
		super.clear();
	}
}
