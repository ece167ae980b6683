package com.calrelio.android.supervision.network.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HttpManager 的回调。parseNetworkResponse 在 OkHttp 工作线程执行；
 * onError 和 onResponse 在主线程执行。id 恒为 0。
 */
public abstract class OKHttpCallback<T> {

    /**
     * 解析响应体；抛出的异常转给 onError。
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Receives network failures, non-2xx responses and exceptions from parseNetworkResponse.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Never called for a request that reached onError.
     */
    public abstract void onResponse(T response, int id);
}
