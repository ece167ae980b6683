/*
 * Shows short toasts on the application context from ActivityCollector. showShortSafe posts the
 * call to the main looper so a worker thread can use it, while showShort runs right away on the
 * calling thread.
 */
package com.calrelio.android.supervision.network.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calrelio.android.supervision.base.ActivityCollector;

/**
 * 短提示，使用 ActivityCollector 记下的 application context。
 */
public class ToastUtils {

    /**
     * 可在任意线程调用。
     */
    public static void showShortSafe(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showShort(text);
            }
        });
    }

    /**
     * 须在主线程调用。
     */
    public static void showShort(CharSequence text) {
        Toast.makeText(ActivityCollector.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
