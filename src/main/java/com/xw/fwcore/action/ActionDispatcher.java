/*
 * Process-wide singleton that hands each dispatched ModelEvent to every registered ActionListener
 * in registration order.
 */
package com.xw.fwcore.action;

import com.xw.fwcore.model.ModelEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionDispatcher {

	/**
	 * The holder class is initialized on the first getInstance call, which creates the instance
	 * lazily and once under the JVM's class-initialization locking.
	 */
	private static class InstanceHolder {
		private static ActionDispatcher instance = new ActionDispatcher();
	}

	public static ActionDispatcher getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Copy-on-write lets listeners add or remove themselves during dispatch; the loop walks the
	 * snapshot taken when it began.
	 */
	protected List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();

	public void addListener(ActionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(ActionListener listener) {
		listeners.remove(listener);
	}

	public void dispatch(ModelEvent<?> actionEvt) {
		for (ActionListener listener : listeners) {
			listener.onAction(actionEvt);
		}
	}
}
