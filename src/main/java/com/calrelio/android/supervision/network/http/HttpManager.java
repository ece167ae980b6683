/*
 * Sends HTTP requests through one shared OkHttpClient. Each public method builds a Request and
 * passes it to enqueue with an OKHttpCallback. On OkHttp's worker thread, enqueue checks the
 * status and lets the callback turn the Response into a T. It then posts onResponse or onError to
 * the main looper. A 401 also switches the "isLogin" preference to "Logout" and posts an EventBus
 * "invalidToken" event under a class lock.
 */
package com.calrelio.android.supervision.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrelio.android.supervision.base.ActivityCollector;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.network.http.callback.OKHttpCallback;
import com.calrelio.android.supervision.network.http.callback.OKHttpFileCallBack;
import com.calrelio.android.supervision.network.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求，全部异步，共用一个 OkHttpClient。
 * parseNetworkResponse 在工作线程执行；onResponse / onError 切回主线程。
 * 非 2xx 走 onError；401 另外发出 "invalidToken" 事件，每次登录失效只发一次。
 */
public class HttpManager {

    /**
     * JSON body type for postStringAsync and putAsync; the charset makes the string go out as
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so all calls share its connection pool and dispatcher.
     */
    private static OkHttpClient mClient = new OkHttpClient();

    public static <T> void getAsync(String url, OKHttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).get().build();
        enqueue(request, callback);
    }

    /**
     * POST JSON 字符串。
     */
    public static <T> void postStringAsync(String url, String content, OKHttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, content)).build();
        enqueue(request, callback);
    }

    /**
     * PUT JSON 字符串。
     */
    public static <T> void putAsync(String url, String json, OKHttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).put(RequestBody.create(JSON, json)).build();
        enqueue(request, callback);
    }

    /**
     * 表单 POST；params 为 null 时发空表单。
     */
    public static <T> void postAsync(String url, Map<String, String> params, OKHttpCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        enqueue(request, callback);
    }

    public static <T> void deleteStringAsync(String url, OKHttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).delete().build();
        enqueue(request, callback);
    }

    /**
     * 上传单个文件（multipart，字段名 "file"）。
     */
    public static <T> void postFile(String url, String fileName, File file, OKHttpCallback<T> callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        enqueue(request, callback);
    }

    /**
     * 路径最后一段，如 "/a/b/c.jpg" → "c.jpg"。
     */
    public static String getFileName(String path) {
        // With no "/", lastIndexOf gives -1 and the whole string comes back; a path ending in "/"
        // gives "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 下载文件，保存位置由回调的目录和文件名决定。
     */
    public static void downloadAsync(String url, OKHttpFileCallBack callback) {
        Request request = new Request.Builder().url(url).get().build();
        // Goes through the same enqueue; OKHttpFileCallBack writes the body to disk on the worker
        // thread before onResponse gets the File.
        enqueue(request, callback);
    }

    private static <T> void enqueue(Request request, final OKHttpCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call that gets no response at all (connection error, timeout, cancel) also
                // ends in main-thread onError.
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Checked before isSuccessful, so a 401 both raises the logout event and still
                    // reaches onError below.
                    if (response.code() == 401) {
                        // 登录失效：仍是登录状态时标记退出并只发一次，MainActivity 收到后回到登录页
                        synchronized (HttpManager.class) {
                            // The check and the write share one lock, and apply updates the
                            // in-memory value at once. So when several 401s arrive together, only
                            // the first still reads "login".
                            Context context = ActivityCollector.getAppContext();
                            // A missing key falls back to "", so no event is sent.
                            if ("login".equals(String.valueOf(SPUtils.get(context, "isLogin", "")))) {
                                SPUtils.put(context, "isLogin", "Logout");
                                EventBus.getDefault().post(new EventMessageBean("invalidToken"));
                            }
                        }
                    }
                    if (!response.isSuccessful()) {
                        // Non-2xx bodies are never parsed; the message carries the code, e.g.
                        // "request failed, response code is 500".
                        sendError(call, new IOException("request failed, response code is " + response.code()), callback);
                        return;
                    }
                    // id is always 0. An exception thrown while parsing, such as a failed file
                    // write, goes to the catch below and becomes onError.
                    T result = callback.parseNetworkResponse(response, 0);
                    sendResponse(result, callback);
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    // Runs on every path, including the early return, releasing the body and its
                    // connection.
                    response.close();
                }
            }
        });
    }

    private static <T> void sendError(final Call call, final Exception e, final OKHttpCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private static <T> void sendResponse(final T result, final OKHttpCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, 0);
            }
        });
    }
}
