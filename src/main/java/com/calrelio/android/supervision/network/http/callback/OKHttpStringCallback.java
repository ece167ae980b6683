/*
 * Reads the whole body into one String on the worker thread, decoded with the response's charset
 * or UTF-8.
 */
package com.calrelio.android.supervision.network.http.callback;

import okhttp3.Response;

/**
 * 响应体作为字符串返回。
 */
public abstract class OKHttpStringCallback extends OKHttpCallback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
