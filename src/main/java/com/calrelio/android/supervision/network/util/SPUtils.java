/*
 * Stores and reads single values in the private "share_data" preferences file. put picks the typed
 * setter by the value's runtime class. get reads through getAll, so it returns whatever type was
 * stored.
 */
package com.calrelio.android.supervision.network.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取。get 返回保存时的类型，调用处用 String.valueOf 转字符串。
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * 按值的类型保存；value 为 null 时删除该 key，之后 get 返回默认值。
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString(), so a later get returns a String, not the
            // original object.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate get already sees it.
        editor.apply();
    }

    /**
     * 取出保存的值，不存在时返回 defaultValue。
     */
    public static Object get(Context context, String key, Object defaultValue) {
        Object value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
