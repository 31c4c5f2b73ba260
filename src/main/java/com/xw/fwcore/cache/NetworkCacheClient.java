/*
 * Sends JSON requests through the shared RequestManager queue and turns each response into a
 * BaseBean delivered to a ProtocolCallback, with an optional disk and memory cache. Both request
 * methods build listeners, create a JsonRequest through createRequest, merge headers with
 * addParams and enqueue the request. JsonRequest.parseNetworkResponse wraps the raw body under
 * "result" so parseBaseBeanFromJson can map it by its shape. On the non-forced cache path,
 * successes are stored under an MD5 key of URL plus body, and later failures fall back to the
 * memory copy. Error codes in the parsed bean decide whether login screens open before the error
 * callback.
 */
package com.xw.fwcore.cache;

import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.xw.base.component.cache.Cache;
import com.xw.base.component.cache.CacheException;
import com.xw.base.json.JsonManager;
import com.xw.base.json.JsonObjectPlus;
import com.xw.base.net.RequestManager;
import com.xw.base.util.Logger;
import com.xw.base.util.MD5Util;
import com.xw.common.activity.ActivityNavigator;
import com.xw.common.bean.BaseBean;
import com.xw.common.bean.BaseListBean;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.manager.CommonManager;
import com.xw.common.model.base.ApiRequest;
import com.xw.common.model.base.ApiResult;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.common.protocol.ProtocolError;
import com.xw.fwcore.protocolbean.ErrorBean;
import com.xw.fwcore.protocolbean.MetaBean;
import com.xw.fwcore.protocolbean.XwListBean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 请求管理者，管理 RequestQueue、ParamProcessor
 */
public class NetworkCacheClient {

	/**
	 * Optional hook; when it is null, addParams sends the merged headers unchanged.
	 */
	private ParamProcessor paramProcessor;

	/**
	 * Both caches are fetched from CommonManager once per instance. The disk cache is read before
	 * the network; the memory cache is read only as a fallback after a failed request.
	 */
	private final Cache diskCache = CommonManager.getInstance().getDatabaseCache();
	private final Cache memoryCache = CommonManager.getInstance().getMemoryCache();

	public void setParamProcessor(ParamProcessor paramProcessor) {
		this.paramProcessor = paramProcessor;
	}

	/**
	 * @Description 优先读取本地缓存，缓存为空或强制刷新时访问网络并更新缓存
	 */
	public void cacheOrNetworkRequest(final String method, final String url, final Map<String, String> params,
			final JSONObject request, final ProtocolCallback callback, final Class<?> cls, final ApiRequest model,
			final boolean forceRefresh, final long cacheTime, final String apiName) {

		// The key ignores the HTTP method, so the same URL and the same body text share one entry
		// whatever the method. callback and model are used here without null checks.
		final String cacheKey = buildCacheKey(url, request.toString());
		if (TextUtils.isEmpty(cacheKey)) {
			callback.onProtocolError(new ProtocolError(-31994, "参数有误", model));
			Logger.error("缓存的key为空");
			return;
		}

		// A fresh random id per call, stored on the model and later written as "id" into the
		// wrapped response by JsonRequest.
		final int mode = (int) UUID.randomUUID().hashCode();
		model.setMode(mode);// 每次请求都更新这个id

		if (!forceRefresh) {
			// 本地缓存
			final String diskJson = readDiskCache(cacheKey);
			boolean served = false;
			if (!TextUtils.isEmpty(diskJson)) {
				BaseBean bean = null;
				try {
					// A JSONException only marks the cached copy unusable, which sends control on
					// to the network request below.
					bean = parseBaseBean(cls, diskJson);
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.logException(e);
				}
				if (bean != null) {
					// 本地缓存不为空，且解析成功则直接回调
					JsonObjectPlus json = new JsonObjectPlus(diskJson);
					json.setTargetClass(BaseBean.class);
					json.setResultBean(bean);
					callback.onProtocolSuccess(new ApiResult(model, json));
					served = true;
				}
			}
			if (!served) {
				// 本地缓存为空或解析失败则访问网络并更新缓存
				final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Logger.error("cacheOrNetworkRequest>>>" + request.toString() + "\n************\n"
								+ response.toString());// 回调信息
						BaseBean bean = null;
						try {
							bean = parseBaseBean(cls, response.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (bean != null) {
							if (bean.error == null) {
								// 没有错误信息，则解析成功，更新本地缓存的内容
								try {
									// The disk entry keeps cacheTime; the memory copy is stored
									// with -1L and is what parseCachedResponse reads after later
									// failures.
									diskCache.put(cacheKey, response.toString(), cacheTime);
									memoryCache.put(cacheKey, response.toString(), -1L);
								} catch (Exception e) {
									Logger.logException(e);
								}
								JsonObjectPlus json = new JsonObjectPlus(response.toString());
								json.setTargetClass(BaseBean.class);
								json.setResultBean(bean);

								callback.onProtocolSuccess(new ApiResult(model, json));
							} else {
								// 返回的bean包含错误信息
								ProtocolError error = new ProtocolError(bean.error.code, bean.error.message, model);
								// 用户异在其他设备登陆或者登陆信息失效的问题
								if (bean.error.code == -31993 || bean.error.code == 1001001) {
									// For the merchant role, a true result from
									// loginWithController means it takes over the request and no
									// callback is made here; otherwise the login screen opens and
									// the error is reported.
									if (AppConfig.appType.getRoleCode() == AccountType.XwMerchant.getRoleCode()) {
										if (ActivityNavigator.loginWithController(model, request, callback)) {
											Logger.error("auto_login");// 不回调错误信息
										} else {
											// 登录信息失效，重新登录
											ActivityNavigator.openLoginActivity();
											callback.onProtocolError(error);
										}
									} else {
										ActivityNavigator.openLoginActivity();
										callback.onProtocolError(error);
									}
								} else if (bean.error.code == -31958) {
									// -31958 异常登录，打开异常登录页面
									Logger.error("异常登录");
									ActivityNavigator.openLoginExceptionActivity();
									callback.onProtocolError(error);
								} else if (bean.error.code == -31998) {
									// 直接回调错误信息
									callback.onProtocolError(error);
								} else {
									// -31901 is reported with its message cleared; only codes not
									// handled above reach the memory-cache fallback.
									if (bean.error.code == -31901) {
										// 服务器端返回-31901 错误码时，不向用户展示提示语
										bean.error.message = null;
										error = new ProtocolError(bean.error.code, bean.error.message, model);
										callback.onProtocolError(error);
									} else {
										// 直接返回缓存数据，如果缓存数据为空，则直接返回错误信息
										final JsonObjectPlus json = parseCachedResponse(cls, cacheKey);
										// A memory copy from an earlier success with the same key
										// is delivered as a success in place of the server error,
										// so the caller may get stale data.
										if (json != null) {
											ApiResult result = new ApiResult(model, json);
											callback.onProtocolSuccess(result);
										} else {
											callback.onProtocolError(error);
										}
									}
								}
							}
						} else {
							// 解析失败
							ProtocolError error = new ProtocolError(10002, "unknown network error", model);
							// A success body that cannot be parsed gets the same memory fallback;
							// without one, the caller gets error 10002.
							final JsonObjectPlus json = parseCachedResponse(cls, cacheKey);
							if (json != null) {
								ApiResult result = new ApiResult(model, json);
								callback.onProtocolSuccess(result);
							} else {
								callback.onProtocolError(error);
							}
						}

					}

				};

				final Response.ErrorListener errorListener = new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error("cacheOrNetworkRequest>>>1 onErrorResponse,error=" + describeError(error)
								+ "\n request=" + request.toString());
						// 请求有错
						ProtocolError errorResult = toErrorResult(error);
						errorResult.setRequest(model);

						// Transport failures also prefer the last memory copy over reporting the
						// error.
						final JsonObjectPlus json = parseCachedResponse(cls, cacheKey);
						if (json != null) {
							ApiResult result = new ApiResult(model, json);
							callback.onProtocolSuccess(result);
						} else {
							callback.onProtocolError(errorResult);
						}
						Logger.error("request:" + request.toString());
					}
				};

				final JsonRequest jsonRequest = createRequest(mode, method, url, request.toString(), listener,
						errorListener);
				// Turns off request-level caching; caching here happens only through diskCache and
				// memoryCache.
				jsonRequest.setShouldCache(false);
				addParams(jsonRequest, apiName, params);
				RequestManager.getInstance().getRequestQueue().add(jsonRequest);
				// The queued request is stored on the model after it is added, so the caller can
				// reach it through the model.
				model.setRequest(jsonRequest);
			}

		} else {
			// 忽略缓存，访问网络
			final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					Logger.error("request:" + request.toString() + "\n************\n" + response.toString());// 回调信息
					BaseBean bean = null;
					try {
						bean = parseBaseBean(cls, response.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (bean != null) {
						if (bean.error == null) {
							// 没有错误信息，则解析成功，更新本地缓存的内容

							try {
								diskCache.put(cacheKey, response.toString(), cacheTime);
								memoryCache.put(cacheKey, response.toString(), -1L);
							} catch (Exception e) {
								Logger.logException(e);
							}
							JsonObjectPlus json = new JsonObjectPlus(response.toString());
							json.setTargetClass(BaseBean.class);
							json.setResultBean(bean);

							callback.onProtocolSuccess(new ApiResult(model, json));
						} else {

							// 用户异在其他设备登陆或者登陆信息失效的问题
							if (bean.error.code == -31993 || bean.error.code == 1001001) {
								// 登录信息失效，重新登录
								if (AppConfig.appType.getRoleCode() == AccountType.XwMerchant.getRoleCode()) {
									if (ActivityNavigator.loginWithController(model, request, callback)) {
										Logger.error("auto_login");
										// Auto-login has taken over the request, so no callback is
										// made. For other roles, or when it returns false, control
										// falls through to opening the login screen and reporting
										// the error.
										return;
									}
								}
								ActivityNavigator.openLoginActivity();
							} else if (bean.error.code == -31901) {
								// 服务器端返回-31901 错误码时，不向用户展示提示语
								bean.error.message = null;
							} else if (bean.error.code == -31958) {
								// 打开异常登录页面
								Logger.error("异常登录");
								ActivityNavigator.openLoginExceptionActivity();
							}

							// Every error code that does not return early ends here with one error
							// callback; for -31901 the message was already cleared above.
							ProtocolError error = new ProtocolError(bean.error.code, bean.error.message, model);
							callback.onProtocolError(error);
						}
					} else {
						// Parse failure on the forced path: there is no cache fallback, only error
						// 10002.
						ProtocolError error = new ProtocolError(10002, "unknown network error", model);
						callback.onProtocolError(error);
					}
				}
			};

			final Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.error("cacheOrNetworkRequest>>>2 onErrorResponse,error=" + describeError(error)
							+ "\n request=" + request.toString());
					// 请求有错
					ProtocolError errorResult = toErrorResult(error);
					errorResult.setRequest(model);
					callback.onProtocolError(errorResult);
					Logger.error("request:" + request.toString());// 错误信息
				}
			};

			// Forced refresh skips the disk read and the memory fallback, but a successful
			// response still refreshes both caches.
			final JsonRequest jsonRequest = createRequest(mode, method, url, request.toString(), listener, errorListener);
			jsonRequest.setShouldCache(false);
			addParams(jsonRequest, apiName, params);
			RequestManager.getInstance().getRequestQueue().add(jsonRequest);
			model.setRequest(jsonRequest);

		}

	}

	/**
	 * @Description 不读写缓存，直接访问网络
	 */
	public void noCacheRequest(final String method, final String url, final Map<String, String> params,
			final JSONObject request, final ProtocolCallback callback, final Class<?> cls, final ApiRequest model,
			final String apiName) {

		// Follows the same flow as the forced-refresh branch, but nothing is read from or written
		// to either cache.
		final int mode = (int) UUID.randomUUID().hashCode();
		model.setMode(mode); // 每次请求都更新这个id

		// 访问网络
		final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Logger.error("request:" + request.toString() + "\n************\n" + response.toString());// 回调信息
				BaseBean bean = null;
				try {
					bean = parseBaseBean(cls, response.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (bean != null) {

					if (bean.error == null) {
						// 没有错误信息，则解析成功
						JsonObjectPlus json = new JsonObjectPlus(response.toString());
						json.setTargetClass(BaseBean.class);
						json.setResultBean(bean);

						callback.onProtocolSuccess(new ApiResult(model, json));
					} else {
						// 用户异在其他设备登陆或者登陆信息失效的问题
						if (bean.error.code == -31993 || bean.error.code == 1001001) {
							// 登录信息失效，重新登录
							if (AppConfig.appType.getRoleCode() == AccountType.XwMerchant.getRoleCode()) {
								if (ActivityNavigator.loginWithController(model, request, callback)) {
									Logger.error("auto_login");
									return;
								}
							}
							ActivityNavigator.openLoginActivity();
						} else if (bean.error.code == -31901) {
							// 服务器端返回-31901 错误码时，不向用户展示提示语
							bean.error.message = null;
						} else if (bean.error.code == -31958) {
							// 打开异常登录页面
							Logger.error("异常登录");
							ActivityNavigator.openLoginExceptionActivity();
						}

						ProtocolError error = new ProtocolError(bean.error.code, bean.error.message, model);
						callback.onProtocolError(error);
					}
				} else {
					ProtocolError error = new ProtocolError(10002, "unknown network error", model);
					callback.onProtocolError(error);
				}
			}
		};

		final Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.error("noCacheRequest>>>onErrorResponse,error=" + describeError(error) + "\n request="
						+ request.toString());
				// Logs the raw error body, decoded with the platform default charset, when the
				// server sent one.
				if (error != null && error.networkResponse != null) {
					Logger.error(new String(error.networkResponse.data));// 错误信息
				}
				// 请求有错
				ProtocolError errorResult = toErrorResult(error);
				// toErrorResult leaves the request unset, so the model is attached here before the
				// callback.
				errorResult.setRequest(model);
				callback.onProtocolError(errorResult);
			}
		};

		final JsonRequest jsonRequest = createRequest(mode, method, url, request.toString(), listener, errorListener);
		jsonRequest.setShouldCache(false);
		addParams(jsonRequest, apiName, params);
		RequestManager.getInstance().getRequestQueue().add(jsonRequest);
		model.setRequest(jsonRequest);

	}

	/**
	 * @Description 解析基类
	 */
	private BaseBean parseBaseBeanFromJson(Class<?> cls, JSONObject json) throws JSONException {

		// Every response wrapped by JsonRequest has a "result" key. Its shape (object, array,
		// explicit null or scalar) picks how bean.result is built.
		JSONArray rightArray = null;// result=[{},{}]
		Object rightData = null;
		JSONObject rightJSONObject = null;// result={meta:{},items={[{},{}]}}

		boolean nullData = false;
		if (json.has("result")) {
			rightJSONObject = json.optJSONObject("result");
			if (rightJSONObject != null) {

				// Detached so the envelope mapping below does not also map the payload; the
				// detached object is parsed separately afterwards.
				json.remove("result");
			} else {
				rightArray = json.optJSONArray("result");
				if (rightArray != null) {
					json.remove("result");
				} else {
					// isNull is true for a JSON null, for example an empty response body that
					// JsonRequest turned into "result":null.
					if (json.isNull("result")) {
						nullData = true;// result=null
					} else {
						rightData = json.get("result");
					}
				}
			}
		}

		// If the JSON has no "result" key, bean.result stays as this envelope mapping left it.
		BaseBean bean = JsonManager.getInstance().fromJson(json.toString(), BaseBean.class);
		if (bean != null) {
			if (nullData) {
				// object:null
				// 明确代表返回null的，就实例化cls,来统一解析，
				try {
					// This needs a public no-arg constructor on cls. Any failure becomes a
					// JSONException, so callers treat the whole response as unparseable.
					bean.result = cls.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
					// 表面上解析成功了，但是请求的数据出问题了
					throw new JSONException(e.toString());
				}
			} else if (rightData != null) {
				try {
					bean.result = convertResultObject(cls, rightData);// 构造函数的参数值要和对应的类型要相同
				} catch (Exception ex) {
					ex.printStackTrace();
					// 表面上解析成功了，但是请求的数据出问题了
					throw new JSONException(ex.toString());
				}
			} else if (rightArray != null) {
				// object:[{}]
				int totalCount = rightArray.length();
				@SuppressWarnings({ "unchecked", "rawtypes" })
				BaseListBean listBean = new BaseListBean();
				// For example, result [{..},{..},{..}] gives totalCount 3 and three cls objects.
				listBean.totalCount = totalCount;
				listBean.objects = JsonManager.getInstance().fromJsonList(rightArray.toString(), cls);
				bean.result = listBean;

			} else {
				if (rightJSONObject != null) {
					// object:{object:[]}
					JSONArray objectsArray = rightJSONObject.optJSONArray("objects");
					// optInt yields 0 when totalCount is missing or not a number; the remaining
					// fields of the object are mapped into BaseListBean.
					final int totalCount = rightJSONObject.optInt("totalCount");
					if (objectsArray != null) {
						rightJSONObject.remove("objects");
						BaseListBean listBean = JsonManager.getInstance().fromJson(rightJSONObject.toString(),
								BaseListBean.class);
						listBean.totalCount = totalCount;
						listBean.objects = JsonManager.getInstance().fromJsonList(objectsArray.toString(), cls);
						bean.result = listBean;
					} else {
						// object:{meta:{},items:[]}
						JSONArray itemsArray = rightJSONObject.optJSONArray("items");
						JSONObject metaObject = rightJSONObject.optJSONObject("meta");

						if (itemsArray != null) {
							rightJSONObject.remove("objects");
							XwListBean listBean = JsonManager.getInstance().fromJson(rightJSONObject.toString(),
									XwListBean.class);
							listBean.items = JsonManager.getInstance().fromJsonList(itemsArray.toString(), cls);

							BaseListBean objectsListBean = new BaseListBean();
							// For example, 5 items and no meta give a total of 5; if items is
							// null, total keeps MetaBean's default.
							if (listBean.meta == null) {
								// 当服务端不返回meta信息时，
								// 总条数为items.size()的大小
								listBean.meta = new MetaBean();
								if (listBean.items != null) {
									listBean.meta.total = listBean.items.size();
								}
							}
							// 此时，listBean.meta一定不为空
							objectsListBean.totalCount = listBean.meta.total;
							objectsListBean.objects = listBean.items;
							bean.result = objectsListBean;

						} else {
							// Any other object is mapped straight to cls.
							bean.result = JsonManager.getInstance().fromJson(rightJSONObject.toString(), cls);
						}
					}
				}
			}
			// This is set on every non-null bean, whatever shape result had.
			bean.setTargetClass(cls);
		}
		return bean;
	}

	private BaseBean parseBaseBean(Class<?> cls, String result) throws JSONException {
		return parseBaseBeanFromJson(cls, new JSONObject(result));
	}

	/**
	 * @Description 解析value,例如:result:1,用其构造cls的实例
	 */
	private Object convertResultObject(Class<?> cls, Object obj) throws Exception {
		Object newobj = null;
		try {
			// Looks up a constructor that takes the exact runtime type of the value; for example,
			// result "abc" needs a cls(String) constructor and result true needs cls(Boolean).
			Constructor<?> c = cls.getConstructor(obj.getClass());
			newobj = c.newInstance(obj);
		} catch (NoSuchMethodException e) {
			// An Integer such as 42 is retried as Long 42L, so a cls(Long) constructor also works.
			// If that one is missing too, the NoSuchMethodException from the retry propagates.
			if (obj.getClass() == Integer.class) {
				Long longValue = Long.valueOf(((Integer) obj).intValue());
				Constructor<?> c = cls.getConstructor(longValue.getClass());
				newobj = c.newInstance(longValue);
			} else {
				e.printStackTrace();
				throw e;
			}
		}
		return newobj;
	}

	/**
	 * @Description 读取本地缓存
	 */
	private String readDiskCache(String key) {
		try {
			final Object o = diskCache.get(key);
			// Non-String entries count as a miss; a CacheException is logged and also yields null.
			if (o != null && o instanceof String) {
				return (String) (o);
			}
		} catch (CacheException e) {
			e.printStackTrace();
			Logger.logException(e);
		}
		return null;
	}

	private ProtocolError toErrorResult(VolleyError error) {
		// error must be non-null. The ProtocolError built here carries no request; callers attach
		// the model.
		String errorMessage = error.getMessage();
		Logger.error("error message:" + errorMessage);
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "";
		}
		ProtocolError result;
		if (error instanceof AuthFailureError) {
			result = new ProtocolError(10000, "Auth Failure Error " + errorMessage, null);
			// Only auth and server failures try to read an ErrorBean from the response body.
			result.setErrorBean(parseErrorBean(error));
		} else if (error instanceof NoConnectionError) {
			result = new ProtocolError(10001, "无法连接网络，请检查您的网络设置！", null);
		} else if (error instanceof NetworkError) {
			result = new ProtocolError(10002, "无法连接网络，请检查您的网络设置！" + errorMessage, null);
		} else if (error instanceof ParseError) {
			result = new ProtocolError(10003, "数据解析错误,请稍后重试", null);
		} else if (error instanceof ServerError) {
			result = new ProtocolError(10004, "服务器开小差了，稍后再试吧。", null);
			result.setErrorBean(parseErrorBean(error));
		} else if (error instanceof TimeoutError) {
			result = new ProtocolError(10005, "无法连接网络，请检查您的网络设置！", null);
		} else {
			result = new ProtocolError(10002, "Unknown Network Error " + errorMessage, null);
		}
		return result;
	}

	private ErrorBean parseErrorBean(VolleyError error) {
		try {
			NetworkResponse response = error.networkResponse;
			if (response != null) {
				// Decodes with the charset named in the response headers. A decode or mapping
				// failure and a missing response all give null.
				String responseMessage = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				return JsonManager.getInstance().fromJson(responseMessage, ErrorBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private JsonObjectPlus parseCachedResponse(Class<?> cls, String cacheKey) {
		// Reads only the memory cache, which successful responses on the cache path fill; the disk
		// cache is not read here.
		final String diskJson = readMemoryCache(cacheKey);// 把最后一次请求的内存数据绑定上去
		JsonObjectPlus json = null;
		if (!TextUtils.isEmpty(diskJson)) {
			BaseBean bean = null;
			try {
				bean = parseBaseBean(cls, diskJson);
				// A JSONException leaves the result null, while a null bean from the mapper still
				// yields a non-null JsonObjectPlus.
				json = new JsonObjectPlus(diskJson);
				json.setTargetClass(BaseBean.class);
				json.setResultBean(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * @Description 读取本地cache（内存）
	 */
	private String readMemoryCache(String cacheKey) {
		try {
			final Object o = memoryCache.get(cacheKey);
			if (o != null && o instanceof String) {
				return (String) (o);
			}
		} catch (CacheException e) {
			e.printStackTrace();
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * 根据URL和请求体生成key.
	 * 
	 * @param url
	 *            请求的URL.
	 * @param request
	 *            请求体.
	 * @return 键值.
	 */
	private static String buildCacheKey(String url, String request) {
		// The key depends on the exact body text, so the same fields in another order give a
		// different key.
		return MD5Util.md5String(url + request);
	}

	private static final String describeError(VolleyError error) {
		// For example, a 500 response with no message gives "[statusCode=500,message=null]"; with
		// no network response, statusCode is left empty.
		return error == null ? "null" : new StringBuilder()//
				.append("[")//
				.append("statusCode=")
				.append(error.networkResponse != null ? (Object) Integer.valueOf(error.networkResponse.statusCode) : "")//
				.append(",")//
				.append("message=")//
				.append(error.getMessage()).append("]")//
				.toString();

	}

	private void addParams(com.xw.base.net.JsonRequest jsonRequest, String apiName, Map<String, String> params) {
		// Per-call params are put into the map returned by RequestManager.getHeaders, not into a
		// copy made here. When that map is null, a new ordered map is used.
		Map<String, String> headers = RequestManager.getInstance().getHeaders();
		if (headers == null) {
			headers = new LinkedHashMap<String, String>();
		}
		if (params != null)
			headers.putAll(params);// 在请求管理器定义的基础上，再追加api对应的请求参数
		// Header为空，避免引发空指针异常
		if (headers != null) {
			// The processor works on a copy when apiName is non-null; if it returns null, no
			// headers are set on the request.
			if (paramProcessor != null) headers = paramProcessor.applyParams(headers, apiName);
			if (headers != null) {
				jsonRequest.setHeaders(headers);
			}
		}
	}

	/**
	 * @Description 创建JsonRequest
	 */
	public JsonRequest createRequest(int mode, String method, String url, String tag,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Unknown or null method strings fall back to 0, the same code as GET; PATCH maps to 7,
		// not 4.
		int httpMethod = 0;
		if ("GET".equals(method)) {
			httpMethod = 0;
		} else if ("POST".equals(method)) {
			httpMethod = 1;
		} else if ("PUT".equals(method)) {
			httpMethod = 2;
		} else if ("PATCH".equals(method)) {
			httpMethod = 7;
		} else if ("DELETE".equals(method)) {
			httpMethod = 3;
		}
		// The request body string is passed in the parameter named tag.
		return new JsonRequest(mode, httpMethod, url, tag, listener, errorListener);
	}

	/**
	 * @Description 自定义的JsonRequest，将响应包装为带id字段的json
	 */
	public class JsonRequest extends com.xw.base.net.JsonRequest<JSONObject> {

		/**
		 * Equals the mode set on the model for this call, and is echoed as "id" in the wrapped
		 * response.
		 */
		private int requestId;

		public JsonRequest(int id, int method, String url, String tag, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(method, url, tag, listener, errorListener);
			this.requestId = id;
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
			Response<JSONObject> result = null;
			try {
				String responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				Logger.verbose("parseNetworkResponse>>>" + responseString);
				// An empty body becomes the literal null, giving "result":null.
				if (responseString.equals("")) {
					responseString = null;
				}
				StringBuffer sb = new StringBuffer();
				// The raw body text is spliced in unquoted; for example, id 7 and body [1,2] give
				// {"id":7,"result":[1,2],"jsonrpc":"0.0"}. A plain-text body makes invalid JSON
				// and ends as a ParseError.
				sb.append("{\"id\":").append(requestId).append(",");
				sb.append("\"result\":").append(responseString).append(",");
				sb.append("\"jsonrpc\":\"0.0\"}");
				responseString = sb.toString();
				result = Response.success(new JSONObject(responseString), HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				// Decode and JSON failures both reach the error listener, where toErrorResult maps
				// ParseError to code 10003.
				result = Response.error(new ParseError(e));
			} catch (JSONException je) {
				result = Response.error(new ParseError(je));
			}
			return result;
		}
	}

	/**
	 * A subclass set through setParamProcessor rewrites the headers for each API name.
	 */
	public abstract static class ParamProcessor {

		public Map<String, String> applyParams(Map<String, String> headers, String apiName) {
			Map<String, String> params = headers;
			if (apiName != null) {
				// apiName非空的情况，才可以进行覆盖.
				// 覆盖作用在params的副本上.
				// 分离出来的子类中,尽量不要进行比较耗时的读取或操作.
				if (apiName != null) {
					// transformParams receives a fresh LinkedHashMap copy, so its changes do not
					// touch the map passed in; a null apiName returns the input unchanged.
					params = transformParams(new LinkedHashMap<String, String>(params), apiName);
				}
			}
			return params;
		}

		/**
		 * Called only with a non-null apiName; its return value, which may be null, replaces the
		 * headers.
		 */
		protected abstract Map<String, String> transformParams(Map<String, String> params, String apiName);

	}

}
