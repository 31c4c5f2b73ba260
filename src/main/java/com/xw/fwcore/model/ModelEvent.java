package com.xw.fwcore.model;

import android.os.Bundle;

import com.xw.fwcore.interfaces.IFlagMarker;
import com.xw.fwcore.interfaces.IProtocolRequest;

/**
 * 数据模型返回的事件封装类
 * @param <T>
 */
public class ModelEvent<T> {
	/**
	 * One type carries both outcomes: the data constructor leaves error null, and the error
	 * constructor leaves data null.
	 */
	private IFlagMarker source;
	private IProtocolRequest operation;
	/**
	 * hasMore and totalCount stay false and 0 unless a list model sets them.
	 */
	private boolean hasMore;
	private int totalCount;
	private T data;
	private ModelError error;
	private String operationName;
	private Bundle extras;
	private long timestamp;
	
	/**
	 * Model result or error event.
	 * 
	 * @param source
	 *            事件来源
	 * @param operation
	 *            Task operation {@link IProtocolRequest}.
	 * @param data
	 *            逻辑分发数据
	 * @param extras
	 *            开发者携带的数据
	 */
	public ModelEvent(IFlagMarker source, IProtocolRequest operation, T data, Bundle extras) {
		this.source = source;
		this.operation = operation;
		this.data = data;
		this.error = null;
		this.extras = extras;
	}

	/**
	 * Extras stay null here until setExtras is called.
	 */
	public ModelEvent(IFlagMarker source, IProtocolRequest operation, ModelError error) {
		this.source = source;
		this.operation = operation;
		this.data = null;
		this.error = error;
	}

	public IProtocolRequest getOperation() {
		return operation;
	}

	public boolean isSuccess() {
		// Success means only that no error was set; data may still be null.
		return error == null;
	}

	public T getData() {
		return data;
	}

	/**
	 * @return list operation.
	 *         <li>" IModelOperation#LIST_REFRESH" for pull to refresh;
	 *         <li>"IModelOperation#LIST_LOADMORE" for pull to load
	 *         more;
	 */
	public String getOperationName() {
		return operationName;
	}

	/**
	 * Set the list operation result.
	 * 
	 * @param operationName
	 *            <li>" IModelOperation#LIST_REFRESH" for fetching the
	 *            first page;
	 *            <li>"IModelOperation#LIST_LOADMORE" for fetching next
	 *            page;
	 */
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	/**
	 * @return if list fetch still has more pages.
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	/**
	 * Set the flag that indicate loading list still has more.
	 * 
	 * @param hasMore
	 *            true if still has more pages.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Set the total count of list data.
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public Bundle getExtras() {
		return extras;
	}

	/**
	 * Set the extra bundle.
	 * 
	 * @param extras
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	public final void setTimestamp(long timestamp) {
		// Models set this from the request id; otherwise it stays 0.
		this.timestamp = timestamp;
	}

	public ModelError getError() {
		return error;
	}

}
