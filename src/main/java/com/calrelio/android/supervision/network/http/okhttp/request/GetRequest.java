/*
 * Builds a GET request: buildRequestBody returns no body, and buildRequest ignores the body it is
 * given and finishes the inherited builder with get().
 */
package com.calrelio.android.supervision.network.http.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params,  int id) {
        super(url, tag, headers, params,  id);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }


}
