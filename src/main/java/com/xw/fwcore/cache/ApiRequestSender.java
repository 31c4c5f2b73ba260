/*
 * Routes each RequestConfig to either the cache-first or the network-only path of
 * NetworkCacheClient, using one shared instance that is created lazily. sendRequest unpacks the
 * config and picks the path from the retry count. Any exception thrown while dispatching becomes a
 * protocol error on the callback.
 */
package com.xw.fwcore.cache;

import com.xw.base.net.RequestManager;
import com.xw.base.util.Logger;
import com.xw.common.protocol.ProtocolError;
import com.xw.common.util.RequestHeaders;
import com.xw.fwcore.request.RequestConfig;

import org.json.JSONObject;

public class ApiRequestSender extends NetworkCacheClient {

	private static class SingletonHolder {
		private static ApiRequestSender INSTANCE = new ApiRequestSender();
	}

	/**
	 * Runs once, when the holder class is first loaded, and installs the cached headers on
	 * RequestManager that addParams later merges into every request.
	 */
	private ApiRequestSender() {
		RequestManager.getInstance().setHeaders(RequestHeaders.getCachedHeaders());
	}

	public static ApiRequestSender getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void sendRequest(RequestConfig requestConfig, String requestUrl) {
		Logger.info("sendRequest>>>apiUrl=" + requestUrl);
		try {
			JSONObject jsonObject = requestConfig.getRequest().getBody();
			// A missing body becomes an empty object, so the cache key and the request body are
			// built from "{}" instead of failing on null.
			if (jsonObject == null) {
				jsonObject = new JSONObject();
			}
			// Only a retry count of 2 reads and writes the cache; 3 and every other value go
			// straight to the network without caching.
			switch (requestConfig.getRetryCount()) {

			case 2:
				// 先读缓存，再访问网络
				cacheOrNetworkRequest(requestConfig.getRequest().getMethod(), requestUrl, requestConfig.getRequest()
						.getHeaders(), jsonObject, requestConfig.getCallback(), requestConfig.getModelClass(),
						requestConfig.getModel(), requestConfig.isForceRefresh(), requestConfig.getCacheTime(),
						requestConfig.getRequest().getPath());
				break;
			case 3:
				noCacheRequest(requestConfig.getRequest().getMethod(), requestUrl, requestConfig.getRequest().getHeaders(),
						jsonObject, requestConfig.getCallback(), requestConfig.getModelClass(), requestConfig
								.getModel(), requestConfig.getRequest().getPath());
				break;
			default:
				noCacheRequest(requestConfig.getRequest().getMethod(), requestUrl, requestConfig.getRequest().getHeaders(),
						jsonObject, requestConfig.getCallback(), requestConfig.getModelClass(), requestConfig
								.getModel(), requestConfig.getRequest().getPath());
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// This covers only work done before the request is queued, since the response
			// listeners run later, outside this try; with a null callback the failure is only
			// printed.
			if (requestConfig.getCallback() != null) {
				ProtocolError error = new ProtocolError(10009, "程序有异常", requestConfig.getModel());
				error.setRequest(requestConfig.getModel());
				requestConfig.getCallback().onProtocolError(error);
			}
		}
	}

}
