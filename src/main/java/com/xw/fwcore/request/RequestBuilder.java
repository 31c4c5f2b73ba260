/*
 * Builds an HTTP request description step by step. A static factory fixes the method, then chained
 * calls set the path, query parameters and headers, and setBody sets the JSON body.
 * AbsXwProtocol.dispatch reads the path, query string and headers to form the URL and to decide
 * whether the request goes on the pending stack.
 */
package com.xw.fwcore.request;

import com.xw.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 请求体构造
 */
public class RequestBuilder {
    private String method = null;
    private String path = null;
    /**
     * Kept as a list, so repeated keys and insertion order carry over into the query string.
     */
    private List<QueryParam> queryParams = new ArrayList<>();
    private Map<String, String> headers = new HashMap<>();
    private JSONObject body = null;


    private RequestBuilder(String method) {
        this.method = method;
    }

    public static final RequestBuilder get(){
        return new RequestBuilder("GET");
    }

    public static final RequestBuilder post(){
        return new RequestBuilder("POST");
    }

    public static final RequestBuilder put(){
        return new RequestBuilder("PUT");
    }

    public static final RequestBuilder delete(){
        return new RequestBuilder("DELETE");
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPath() {
        return path;
    }

    public RequestBuilder withPath(String path){
        // One leading and one trailing slash are trimmed, so "/a/b/" becomes "a/b"; a null path
        // throws NullPointerException.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return this;
    }

    public RequestBuilder addQuery(String key, String value){
        if (key != null && value != null) {
            // Values are URL-encoded here but keys are not; a null key or value means the
            // parameter is not added.
            value = StringUtils.urlEncodePath(value);
            queryParams.add(new QueryParam(key, value));
        }
        return this;
    }

    public RequestBuilder addQuery(String key, int value){
        if (key != null) {
            return addQuery(key, String.valueOf(value));
        }
        return this;
    }

    public String buildQueryString(){
        // Returns null rather than an empty string when there are no parameters.
        if (queryParams == null || queryParams.size() == 0) {
            return null;
        }
        StringBuffer str = new StringBuffer().append("?");
        for (QueryParam param : queryParams) {
            str.append(param.format()).append("&");
        }
        // Drops the trailing "&", so a=1 and b=2 yield "?a=1&b=2".
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }


    public RequestBuilder withHeader(String key, String value){
        // A null value removes the header instead of storing null.
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
        return this;
    }

    public void setBody(Map<String, Object> map){
        body = new JSONObject(map);
    }

    public void setBody(JSONObject body){
        this.body = body;
    }

    public JSONObject getBody(){
        // Never returns null; without a body, each call returns a new empty JSONObject, so changes
        // made to it are not kept.
        return body == null ? new JSONObject() : body;
    }

    private static class QueryParam {
        public String name;
        public String value;

        public QueryParam(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String format() {
            return name + "=" + value;
        }
    }
}
