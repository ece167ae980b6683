/*
 * Logs msg at error level, tag OkHttp, only while debug is true.
 */
package com.calrelio.android.supervision.network.http.okhttp.utils;

import android.util.Log;

public class L {
    private static boolean debug;

    public static void e(String msg) {
        if (debug)
            Log.e("OkHttp", msg);
    }

}
