/*
 * Wraps one shared Gson, created at class load, to turn objects into JSON and JSON text into
 * beans, lists and maps. Each method returns null if that instance is missing.
 */
package com.calrelio.android.supervision.network.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonUtil {

    private static Gson gson;

    static {
        // The field is always null when this static block runs, so a Gson is always created.
        if (gson == null) {
            gson = new Gson();
        }
    }

    private JsonUtil() {
    }

    /**
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 转成bean
     */
    public static < T > T toBean(String gsonString, Class < T > cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 转成list
     * 按元素类型构造List类型，避免泛型擦除
     */
    public static < T > List < T > toList(String gsonString, Class < T > cls) {
        List < T > list = null;
        if (gson != null) {
            // getParameterized builds List<cls> at runtime, so elements are parsed as cls instead
            // of generic maps.
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }

    /**
     * 转成list中有map的
     */
    public static < T > List < Map < String, T >> toListMaps(String gsonString) {
        List < Map < String, T >> list = null;
        if (gson != null) {
            // T is erased inside this TypeToken, so Gson cannot see it: map values come back as
            // Gson defaults, such as Double for numbers, whatever T the caller names.
            list = gson.fromJson(gsonString,
                new TypeToken < List < Map < String, T >>> () {
                }.getType());
        }
        return list;
    }

    /**
     * 转成map的
     */
    public static < T > Map < String, T > toMaps(String gsonString) {
        Map < String, T > map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString,
                new TypeToken < Map < String, T >> () {
                }.getType());
        }
        return map;
    }
}
