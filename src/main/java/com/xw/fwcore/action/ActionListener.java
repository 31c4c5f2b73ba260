/*
 * Receives each event ActionDispatcher dispatches once the listener is added.
 */
package com.xw.fwcore.action;

import com.xw.fwcore.model.ModelEvent;

public interface ActionListener {

	void onAction(ModelEvent<?> actionEvt);

}
