/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", since Log
 * itself rejects a null message. The one-argument e logs under the fixed tag "supervision".
 */
package com.calrelio.android.supervision.network.util;

import android.util.Log;

/**
 * 日志；msg 可以为 null。
 */
public class LogUtils {

    private static final String TAG = "supervision";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
