/*
 * Stores a request's url, tag, headers, params and id, and pre-fills a Request.Builder with the
 * url, tag and headers. Subclasses make the body with buildRequestBody and pass it to buildRequest
 * to finish the request.
 */
package com.calrelio.android.supervision.network.http.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求基类：builder 已带上 url、tag 和 headers，子类给出请求体和请求方法。
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, int id) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;
        this.id = id;
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends rather than replaces, so headers set on the builder later are
                // added alongside these.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);
}
