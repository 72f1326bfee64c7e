/*
 * Shares one Gson instance for JSON conversion. getResult prints parse errors and returns null
 * instead of throwing, so callers have to check for null.
 */
package com.belvodex.hmp_tools.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 序列化/反序列化
 */
public class GsonHelper {

    private static final Gson gson = new Gson();

    /**
     * JSON 转对象, 解析失败返回null
     */
    public static <T> T getResult(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
