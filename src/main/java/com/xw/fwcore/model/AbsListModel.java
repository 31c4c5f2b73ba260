/*
 * Keeps a paged list. Calls to refresh and loadMore go through requestData, which uses
 * isRefreshing and loadingMore to start, ignore or replace the request in flight. requestPage then
 * resets or keeps pageIndex and calls fetchPage, which hands an ApiRequest named with the refresh
 * or load-more operation string to the subclass's doRequest. When onProtocolSuccess receives the
 * response, it merges the page into items and updates totalCount, hasMore, cursor and pageIndex.
 * The request's IDataFilter sees the result first; otherwise dispatchListSuccess posts a
 * ModelEvent. Failures in the request, in parsing or in doRequest itself become error events
 * through dispatchErrorEvent, and cancelPendingRequest clears the in-flight state so the next call
 * starts at once.
 */
package com.xw.fwcore.model;

import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;

import com.xw.base.util.Logger;
import com.xw.common.bean.BaseBean;
import com.xw.common.bean.BaseListBean;
import com.xw.common.config.AppConfig;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.common.protocol.ProtocolError;
import com.xw.fwcore.interfaces.IDataFilter;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IProtocolRequest;
import com.xw.fwcore.request.ParameterStack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListModel<Item extends IProtocolBean> extends AbsModelBase {
	
	/**
	 * Accumulated rows across pages: a refresh response replaces them, a load-more response
	 * appends to them, and their size against totalCount decides hasMore.
	 */
	protected List<Item> items = new ArrayList<Item>();
	
    /**
     * Number of pages already loaded: 0 before any page, set to 1 by a refresh response and
     * incremented by each load-more response; fetchPage sends pageIndex + 1 as the page number.
     */
    protected int pageIndex = 0;
    protected boolean loadingMore;
    /**
     * Taken only from refresh responses; load-more responses leave it unchanged.
     */
    private int totalCount;
    protected boolean hasMore;
    protected ApiRequest pendingRequest;
    /**
     * True from startRequest until cancelPendingRequest; while it is set, requestData treats a
     * request as in flight.
     */
    protected boolean isRefreshing = false;
    /**
     * Cache flag and varargs of the last started request, which isSameParams compares against to
     * drop a repeated refresh.
     */
    protected boolean lastFlag;
    protected SparseArrayCompat<Object> lastParams = new SparseArrayCompat<Object>();
    /**
     * Reset to getInitialCursor on every refresh and replaced by the response's cursor on each
     * successful page.
     */
    private String cursor;
    private String lastListOperation;
	
    /**
     * 由子类实现进行列表页请求
     * @param request       请求
     * @param pageIndex     请求的列表页Index，从1开始
     * @param pageSize      请求的页容量
     * @param cache
     */
    protected abstract void doRequest(ApiRequest request, int pageIndex, int pageSize, boolean cache);
    
    /**
     * Unpacks the request into its api call, its name (the list operation) and its bundle.
     */
    protected void dispatchListSuccess(ApiRequest request, List<? extends IProtocolBean> list) {
    	dispatchListSuccessEvent(request.getApiCall(), request.getName(), list, request.getBundle());
    }
	
	protected void dispatchListSuccessEvent(IProtocolRequest op, String listOperation, List<? extends IProtocolBean> result, Bundle bundle) {
		if (op != null) {
			Logger.verboseWithTag("AbsXwProtocolListModel", "dispatchListModelSuccessEvent>>>" + "modelOperation=" + op + ",isListItem=" + op.isCacheable());
		}
		
		// The name must equal one of the two operation strings exactly, including the leading
		// space of the refresh string that fetchPage uses; anything else throws
		// IllegalArgumentException.
		if (!" IModelOperation#LIST_REFRESH".equals(listOperation) && !"IModelOperation#LIST_LOADMORE".equals(listOperation)) {
			String errorMsg = "dispatchListModelSuccessEvent>>>" + "Invalid listOperation=" + listOperation;
			Logger.errorWithTag("AbsXwProtocolListModel", errorMsg);
			throw new IllegalArgumentException(errorMsg);
		}
		
		// Only cacheable operations are posted as list events. hasMore and totalCount are read
		// from the model at this moment, so updateItems must already have run for this page.
		if (op.isCacheable()) {
			ModelEvent event = new ModelEvent(AbsListModel.this, op, result, bundle);
			event.setOperationName(listOperation);
			event.setHasMore(hasMore);
			event.setTotalCount(totalCount);
			// Resolves to BaseModel's ModelEvent overload, which posts the event to the
			// ActionDispatcher.
			super.onProtocolSuccess(event);
		} else {
			String errorMsg = "dispatchListModelSuccessEvent>>>" + "Invalid operaiton=" + op;
			if (op != null) {
				errorMsg += ",isListItem=" + op.isCacheable() + ",listOperation=" + listOperation + ",getBeanClass()=" + op.getBeanClass();
			}
			Logger.errorWithTag("AbsXwProtocolListModel", errorMsg);
			throw new IllegalArgumentException(errorMsg);
		}
	}
	
	/**
	 * 得到返回列表的每页容量
	 */
	protected int getPageSize() {
		// Subclasses may override this to change the page size sent to doRequest.
		return AppConfig.getPageSize();
	}
	
	/**
     * cancel any pending request
	 */
	public void cancelPendingRequest() {
        // Clearing the flag here makes the next requestData call start a request immediately
        // instead of comparing it with this one.
        isRefreshing = false;
		if (pendingRequest != null) {
			pendingRequest.cancel();
		}
		pendingRequest = null;
	}
    
	/**
     *  Refresh starting from first page.
	 */
	public final void refresh() {
        // The key only becomes lastListOperation. requestPage picks the operation name sent with
        // the request from isLoadMore alone.
        refreshWithKey(null);
	}

    public final void refreshWithKey(String k) {
        // A refresh always runs with cache = true.
        refreshInternal(k, true);
    }

    /**
     * Refresh starting from first page.
     */
    private final void refreshInternal(String listOperation, boolean cache) {
        requestData(listOperation, false, cache, null);
    }

	/**
	 * Load next page.
	 */
	public final void loadMore() {
        loadMoreWithKey(null);
	}
	
	public final void loadMoreWithKey(String listOp) {
    	// Load more always runs with cache = false and no data filter.
    	requestData(listOp, true, false, null);
	}

	/**
	 * load 请求第一页（同 refresh），reload 请求下一页（同 loadMore）
	 */
	public final void load() { refresh(); }
	public final void reload() { loadMore(); }
	/**
	 * Keyed forms of load and reload.
	 */
	public final void load(String k) { refreshWithKey(k); }
	public final void reload(String k) { loadMoreWithKey(k); }

    /**
     * Decision table. If nothing is in flight, the request starts. While a refresh is in flight, a
     * load more is ignored, and a refresh with the same parameters is ignored or else replaces the
     * old one. While a load more is in flight, a refresh replaces it and another load more is
     * ignored.
     */
    private void requestData(String listOp, boolean isLoadMore, boolean cache, IDataFilter dataFilter, Object ... obj) {
        if (isRefreshing) {
            if (!loadingMore) {  //refreshing
                if (isLoadMore) {  //loadmore now.
                    Logger.info("refresh------------------------>refresh " + "loadmore ");
                } else {  //refresh operation.
                    // The public entry points pass no varargs, so only the cache flag is compared.
                    // A second refresh() during a refresh has true == true and is dropped.
                    if (isSameParams(cache, obj)) {
                        Logger.info("refresh------------------------>refresh " + "duplicate params");
                    } else {
                        Logger.info("refresh------------------------>refresh " + "refresh ");
                        //not same parameters, cancel previous operation.
                        if (pendingRequest != null) {
                            // The older request is cancelled before the new one starts, so only
                            // one request is held in pendingRequest.
                            pendingRequest.cancel();
                            pendingRequest = null;
                            Logger.info("refresh------------------------>" + "cancel");
                        }
                        startRequest(listOp, isLoadMore, cache, dataFilter, obj);
                    }
                }
            } else {  //loading more, if loading more, ignore parameters.
                if (!isLoadMore) {  //discard load more, do refresh.
                    Logger.info("refresh------------------------>loadmore " + "refresh ");
                    if (pendingRequest != null) {
                        pendingRequest.cancel();
                        pendingRequest = null;
                    }
                    startRequest(listOp, isLoadMore, cache, dataFilter, obj);
                } else {  //load more, ignore
                    Logger.info("refresh------------------------>loadmore " + "loadmore");
                }
            }
        } else {
            Logger.info("refresh------------------------>isnot " + "refreshing");
            startRequest(listOp, isLoadMore, cache, dataFilter, obj);
        }
    }

    private void startRequest(String listOp, boolean isLoadMore, boolean cache, IDataFilter dataFilter, Object ... obj) {
        isRefreshing = true;
        lastListOperation = listOp;
        loadingMore = isLoadMore;
        lastFlag = cache;
        // Only indexes present in obj are overwritten; entries at higher indexes from an earlier
        // call stay in lastParams.
        for (int i = 0, n = obj.length; i < n; i++) {
            lastParams.put(i, obj[i]);
        }

        requestPage(lastListOperation, isLoadMore, cache, dataFilter);
    }

	/**
	 * 请求一页数据
	 */
    private void requestPage(String listOp, boolean isLoadMore, boolean cache, IDataFilter dataFilter) {
		// A refresh restarts from page 0 and the initial cursor. A load more keeps the current
		// pageIndex.
		int count = getPageSize();
        if (!isLoadMore) {
            pageIndex = 0;
            cursor = getInitialCursor();
        }

        // pageIndex is 0 on a refresh, and also on a load more issued before any page has loaded,
        // which therefore goes out under the refresh operation name.
        if (pageIndex != 0) {
            // Caps the list at 50000 rows. With 49990 items and a page size of 20, 50010 > 50000,
            // so no fetch happens, hasMore becomes false and the listener receives an empty page.
            if (items.size() + count > 50000) {
                List<Item> newList = new ArrayList<Item>();
                ApiRequest lastPendingRequest = pendingRequest;
                cancelPendingRequest();
                hasMore = false;
                // The empty page is delivered only when a request was pending; otherwise the call
                // ends silently.
                if (lastPendingRequest != null)
                    notifyListListener(lastPendingRequest, newList);
            } else {
                // With pageIndex 2, fetchPage asks for page 3.
                fetchPage("IModelOperation#LIST_LOADMORE", pageIndex, count, cache, dataFilter);
            }
        } else {
            fetchPage(" IModelOperation#LIST_REFRESH", pageIndex, count, cache, dataFilter);
        }

	}

    /**
     * Returns true only when the cache flag equals lastFlag and each element of obj matches the
     * stored value at the same index (both null, or equal). For example, with obj = {"a"}, a
     * stored "a" gives true and a stored "b" gives false; an empty obj with a matching flag gives
     * true.
     */
    private boolean isSameParams(boolean flag, Object ... obj) {
        boolean result = false;
        if (flag == lastFlag) {
            if (obj == null && lastParams == null) {
                result = true;
            } else if (obj != null || lastParams == null) {
                if (obj != null && lastParams != null) {
                    for (int i = 0, n = obj.length; i < n; i++) {
                        Object last = lastParams.get(i);
                        Object current = obj[i];
                        // A mismatch means exactly one side is null, or both are non-null and not
                        // equal.
                        if (last == null ? ! (current == null) : current == null || !last.equals(current)) {
                            return result;
                        }
                    }
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Any other operation name leaves items unchanged, but hasMore is still recomputed.
     */
    protected void updateItems(List<Item> pageResult, String listOp) {
		if (" IModelOperation#LIST_REFRESH".equals(listOp)) {
			//pull to refresh LIST_REFRESH operation
			//clear old data
			items.clear();
			items.addAll(pageResult);
		} else if("IModelOperation#LIST_LOADMORE".equals(listOp)) {
			// 表示请求下一页LIST_LOADMORE操作
			// 加到数据的后面
			items.addAll(pageResult);
		}
		
		// Example: with totalCount 45, two pages of 20 give 40 < 45, so hasMore is true; after a
		// third page of 5 it becomes false. A totalCount of 0 always yields false.
		if (items.size() < totalCount) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		
	}
	
	@Override
	public void onProtocolSuccess(ApiResult result) {
		// The inherited ApiResult handler in AbsModelBase does nothing.
		super.onProtocolSuccess(result);
		IProtocolRequest apiRequest = result.getRequest().getApiCall();
		IProtocolRequest operation = apiRequest;
		String listOperation = result.getRequest().getName();
		try {
			// Cast failures or nulls anywhere in this block are caught below and reported as an
			// exception event.
			BaseBean baseBean = (BaseBean) result.getJson().getResultBean();
			if (" IModelOperation#LIST_REFRESH".equals(listOperation)) {
				BaseListBean listBean = (BaseListBean) baseBean.result;
				// The page is accepted only when the bean has a target class and objects is an
				// ArrayList; anything else is reported as a network error event.
				if (baseBean.getTargetClass() != null && listBean.objects instanceof ArrayList) {
					List<? extends IProtocolBean> pageResult = listBean.objects;
					totalCount = listBean.totalCount;
					updateItems((List<Item>) pageResult, listOperation);
                    cursor = listBean.cursor;
					// After a refresh, the first page is counted as loaded, so the next loadMore
					// requests page 2.
					pageIndex = 1;
                    // Clearing the in-flight state before notifying lets a load that a listener
                    // starts during notification go through rather than be dropped by requestData.
                    cancelPendingRequest();
					// The hook runs only after a refresh, with the full items list.
					onItemsLoaded(items);
					notifyListListener(result.getRequest(), pageResult);
					// Only the success branches remove the request from ParameterStack here;
					// onProtocolError removes it for protocol errors.
					ParameterStack.getInstance().remove(result.getRequest());
				} else {
					String errorMsg = "onResult>>>返回的数据有误," + "listOperation=" + listOperation + ",baseBean.getTargetClass()=" + baseBean.getTargetClass() + ",listResult count=" + listBean.totalCount + ",objects=" + listBean.objects;
					Logger.error(errorMsg);
                    cancelPendingRequest();
					dispatchErrorEvent(result.getRequest(), createNetworkErrorEvent(apiRequest, listOperation));
				}
			} else if("IModelOperation#LIST_LOADMORE".equals(listOperation)) {
				BaseListBean listBean = (BaseListBean) baseBean.result;
				if (baseBean.getTargetClass() != null && listBean.objects instanceof ArrayList) {
					List<? extends IProtocolBean> pageResult = listBean.objects;
					updateItems((List<Item>) pageResult, listOperation);
                    cursor = listBean.cursor;
					// For example, pageIndex 1 becomes 2 after page 2 arrives.
					pageIndex++;
                    cancelPendingRequest();
					//加载更多时不调用onItemsLoaded
					notifyListListener(result.getRequest(), pageResult);
					ParameterStack.getInstance().remove(result.getRequest());
				} else {
					String errorMsg = "onResult>>>返回的数据有误," + "listOperation=" + listOperation + ",baseBean.getTargetClass()=" + baseBean.getTargetClass() + ",listResult.objects=" + listBean.objects;
					Logger.error(errorMsg);
                    cancelPendingRequest();
					dispatchErrorEvent(result.getRequest(), createNetworkErrorEvent(apiRequest, listOperation));
				}
			}
		} catch (Exception e) {
            // The in-flight state is reset before the error is reported, so a retry from the error
            // handler can start.
            cancelPendingRequest();
            ModelEvent errorEvent = createExceptionEvent(operation, listOperation, e);
            dispatchErrorEvent(result.getRequest(), errorEvent);
			Logger.logException(e);
		}
	}

	/**
	 * 子类覆盖，刷新后item数据更新时会调用此方法，子类可以对item数据进行额外处理
	 */
	protected void onItemsLoaded(List<Item> pageItems) {
		
	}
	
	/**
	 * The request's IDataFilter gets the page first through accept. If it returns true, no list
	 * event is posted; otherwise dispatchListSuccess posts one.
	 */
	private final void notifyListListener(ApiRequest apiRequest, List<? extends IProtocolBean> result) {
		boolean isHandled = false;
		IDataFilter responseHandler = null;
		if (apiRequest != null) {
			responseHandler = apiRequest.getResponseHandler();
		}
		
		if (responseHandler != null) {
			String listOperation = apiRequest.getName();
			// The filter is consulted only for the two list operation names and a cacheable
			// operation; other requests fall through to dispatchListSuccess.
			if (" IModelOperation#LIST_REFRESH".equals(listOperation) || "IModelOperation#LIST_LOADMORE".equals(listOperation)) {
				IProtocolRequest operation = apiRequest.getApiCall();
				if (operation.isCacheable()) {
					Bundle extras = apiRequest.getBundle();
					ModelEvent event = new ModelEvent(AbsListModel.this, operation, result, extras);
					event.setOperationName(listOperation);
					event.setHasMore(hasMore);
					event.setTotalCount(totalCount);
					isHandled = responseHandler.accept(event);
				}
			}
		}
		
		if (!isHandled) {
			dispatchListSuccess(apiRequest, result);
		}
		
	}
	
	/**
	 * A filter whose reject returns true consumes the error. Otherwise the request's bundle is
	 * attached as extras and the event is posted.
	 */
	private final void dispatchErrorEvent(ApiRequest apiRequest, ModelEvent errorEvent) {
		IDataFilter responseHandler = null;
		if (apiRequest != null) {
			responseHandler = apiRequest.getResponseHandler();
		}
		
		if (responseHandler == null || !responseHandler.reject(errorEvent)) {
			ModelEvent event = errorEvent;
			event.setExtras(apiRequest.getBundle());
			// This is BaseModel's ModelEvent overload, so the error is posted to the
			// ActionDispatcher rather than re-entering the ApiResult handler.
			onProtocolSuccess(event);
		}
	}
	
	@Override
	public void onProtocolError(ProtocolError error) {
		// The inherited handler opens the login screen for error code "1002".
		super.onProtocolError(error);
        cancelPendingRequest();
		// The request is cancelled and removed from ParameterStack before the error is reported.
		ParameterStack.getInstance().remove(error.getRequest());
		Object operation = error.getRequest().getApiCall();
		if (operation instanceof IProtocolRequest) {
			String listOperation = error.getRequest().getName();
			ModelError modelError = new ModelError(error.getCode(), error.getMessage());
			IProtocolRequest requestOperation = (IProtocolRequest) operation;
			ModelEvent event = new ModelEvent(AbsListModel.this, requestOperation, modelError);
			event.setOperationName(listOperation);
			dispatchErrorEvent(error.getRequest(), event);
			// Also shows the version or basic-data screens for their special codes.
			AbsProtocolModel.handleCommonError(error);
		} else {
			Logger.errorWithTag("AbsXwProtocolListModel", "onError>>> operation is " + operation);
		}
	}

	/**
	 * Fetch one page.
	 * 
	 * @param listOperation
	 *            Operation type, with LIST_REFRESH or LIST_LOADMORE
	 * @param pageIndex
	 *            Page-offset to fetch with first page start from 0.
	 */
	protected final void fetchPage(String listOperation, int pageIndex, int pageSize, boolean cache, IDataFilter responseHandler) {
        // The operation string becomes the request name, which is how onProtocolSuccess later
        // tells a refresh from a load more.
        ApiRequest apiRequest = new ApiRequest(listOperation);
        apiRequest.setResponseHandler(responseHandler);
		try {
			/* Execute subclass's request method. */
			int startPageNo = pageIndex + 1;
			// doRequest receives 1-based page numbers: pageIndex 0 becomes page 1.
			doRequest(apiRequest, startPageNo, pageSize, cache);
		} catch (Exception e) {
            e.printStackTrace();
            // If doRequest throws synchronously, the in-flight state is reset and the error goes
            // through the same request's filter.
            cancelPendingRequest();
            ModelEvent errorEvent = createExceptionEvent(apiRequest.getApiCall(), listOperation, e);
            dispatchErrorEvent(apiRequest, errorEvent);
		}
	}

    /**
     * Subclasses override this to supply a different starting cursor for a refresh.
     */
    protected String getInitialCursor() {
        return "0";
    }

}
