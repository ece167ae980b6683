/*
 * Always throws IllegalArgumentException, its message made by String.format from msg and params.
 */
package com.calrelio.android.supervision.network.http.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
