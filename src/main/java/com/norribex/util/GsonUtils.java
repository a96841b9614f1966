/*
 * Converts JSON text with one shared Gson instance into an object of a given class or into a list
 * of that class.
 */
package com.norribex.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 解析工具
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * JSON 对象字符串转成 cls 的对象
     */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * JSON 数组字符串转成 cls 对象的列表
     */
    public static <T> List<T> gsonToList(String json, Class<T> cls) {
        // getParameterized builds the runtime type List<cls>, so the elements become cls objects
        // rather than generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
