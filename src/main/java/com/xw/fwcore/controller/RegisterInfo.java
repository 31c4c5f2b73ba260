/*
 * Pairs one IFragmentBridge callback with the operations it listens to, keyed by operation name.
 */
package com.xw.fwcore.controller;

import com.xw.fwcore.interfaces.IFragmentBridge;
import com.xw.fwcore.interfaces.IOperationInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterInfo {

	private IFragmentBridge callback;
	private Map<String, IOperationInfo> actionMap;

	public RegisterInfo(IFragmentBridge callback, IOperationInfo... actionInfos) {
		this.callback = callback;
		if (actionInfos != null) {
			actionMap = new LinkedHashMap<String, IOperationInfo>(actionInfos.length);
			for (IOperationInfo info : actionInfos) {
				// Operations are matched by name only; a later operation with the same name
				// replaces the earlier one.
				actionMap.put(info.getName(), info);
			}
		}
	}

	public boolean matchesAction(IOperationInfo actionInfo) {
		// A null varargs array leaves actionMap null, so the registration matches nothing.
		return actionMap != null && actionInfo != null && actionMap.containsKey(actionInfo.getName());
	}

	public IFragmentBridge getCallback() {
		return callback;
	}

}
