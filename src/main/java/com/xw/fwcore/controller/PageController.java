/*
 * Keeps the callbacks registered for a page and delivers operation results to them.
 * dispatchResponse turns a ModelEvent into either the result data, with list metadata filled in,
 * or a ModelOperationBean carrying the error. It passes that to dispatchViewData, which calls
 * onLoad or onLoadBean on each RegisterInfo whose operation names include the action's name.
 * Registrations live in a copy-on-write list, so callbacks may register or unregister while a
 * dispatch is running.
 */
package com.xw.fwcore.controller;

import android.os.Bundle;

import com.xw.base.util.Logger;
import com.xw.fwcore.data.ListDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.model.ModelError;
import com.xw.fwcore.model.ModelEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public class PageController implements IMarker {

	protected List<RegisterInfo> mRegisterInfoList = new CopyOnWriteArrayList<RegisterInfo>();

	public void addRegisterInfo(RegisterInfo info) {
		if (info != null) {
			// Re-adding a registration moves it to the end; RegisterInfo defines no equals, so
			// only the same instance counts as a duplicate.
			if (mRegisterInfoList.contains(info))
				mRegisterInfoList.remove(info);
			mRegisterInfoList.add(info);
			Logger.verboseWithTag("AbsPageController", "register>>>mRegisterInfoList.size()=" + mRegisterInfoList.size());
		}
	}

	public void removeRegisterInfo(RegisterInfo info) {
		if (info != null) {
			mRegisterInfoList.remove(info);
		}
	}

	public void clear() {
		mRegisterInfoList.clear();
	}

	public int getRegisterCount() {
		return mRegisterInfoList.size();
	}

	/**
	 * Call this method to broadcast an action with its result to every registered callback that listens to it.
	 * 
	 * @param actionInfo
	 *            The operation the data belongs to.
	 * @param data
	 *            The result data, or a ModelOperationBean describing an error.
	 * @param extras
	 *            Extra values passed along to the callbacks.
	 */
	protected void dispatchViewData(IOperationInfo actionInfo, IDataFillable data, Bundle extras) {
		for (RegisterInfo info : mRegisterInfoList) {
			// A null actionInfo matches no registration, so nothing is called.
			if (info.matchesAction(actionInfo)) {
				// Error beans bypass the class check below.
				if (data instanceof ModelOperationBean) {
					info.getCallback().onLoad(this, actionInfo, (ModelOperationBean) data, extras);
				} else if (data != null && data.getClass() == actionInfo.getDataClass()) {
					info.getCallback().onLoadBean(this, actionInfo, data, extras);
				} else {
					String msg = "broadcastActionAndViewData>>>Invalid class="
							+ (data != null ? data.getClass() : data) + ",while action=" + actionInfo
							+ " and its class=" + (actionInfo != null ? actionInfo.getDataClass() : null);
					Logger.errorWithTag("AbsPageController", msg);
					throw new IllegalArgumentException(msg);
				}
			}
		}
	}

	protected void dispatchResponse(IOperationInfo actionInfo, ModelEvent<?> actionEvt, IDataFillable data) {
		if (actionEvt.isSuccess()) {
			// Successful events must carry data; null is rejected here before any callback runs.
			if (data == null) {
				String msg = "broadcastActionAndViewData>>>Invalid class=" + data;
				throw new IllegalArgumentException(msg);
			} else if (data instanceof ListDataBean) {
				// List results get the operation name, has-more flag and total count from the
				// event before delivery.
				ListDataBean listData = ((ListDataBean<?>) data);
				listData.setName(actionEvt.getOperationName());
				listData.setHasMore(actionEvt.isHasMore());
				listData.setTotal(actionEvt.getTotalCount());
			}
			dispatchViewData(actionInfo, data, actionEvt.getExtras());
		} else {
			ModelError error = actionEvt.getError();
			// On failure the data argument is ignored; callbacks get a bean built from the event's
			// error, with its resolved message as the key.
			ModelOperationBean result = new ModelOperationBean(error.getErrorCode(), error.getMessage());
			result.setKey(error.resolveMessage(true));
			result.setOperation(actionInfo);
			result.setOperationName(actionEvt.getOperationName());
			dispatchViewData(actionInfo, result, actionEvt.getExtras());
		}
	}

}
