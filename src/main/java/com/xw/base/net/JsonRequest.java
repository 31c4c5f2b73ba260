/*
 * Base for Volley requests that send a string body as UTF-8 JSON and hand parsed results to one
 * listener. Subclasses only implement parseNetworkResponse, and Volley then calls deliverResponse
 * with its result. Each instance takes a number from a shared counter and gets a fixed retry
 * policy at construction.
 */
package com.xw.base.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public abstract class JsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private final String body;

    private Map<String, String> headers = Collections.emptyMap();
    private static long sequence = 0L;
    private long sequenceNumber = 0L;
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
    private static final Object lock = new Object();

    public JsonRequest(int method, String url, String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
        sequenceNumber = nextSequence();
        // 15000 ms timeout; with a retry count of -1, Volley's DefaultRetryPolicy has no attempt
        // left after the first timeout, so the request is not retried.
        setRetryPolicy(new DefaultRetryPolicy(15000, -1, 1.0f));
    }

    private static long nextSequence() {
        synchronized (lock) {
            // Guarded by a class-wide lock so concurrent constructors get distinct numbers; near
            // Long.MAX_VALUE the counter resets and the next number is 1.
            if (sequence > Long.MAX_VALUE - 10) {
                sequence = 0;
            }

            return ++sequence;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
