/*
 * Helpers over org.json that hand parsing and string lookup to JsonUtil. The instance form parses
 * once in the constructor and answers getValue from that object. getValues never returns null: a
 * null object or missing key gives an empty JSONArray. getJsonStr4Raw reads a raw resource as
 * UTF-8 text and returns "" on any failure.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;

import com.belvodex.hmp_core.util.HttpConnectionHelper;
import com.belvodex.hmp_core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * org.json 取值工具; 取不到时字符串返回""
 */
public class JsonHelper {

    private JSONObject jsonObject;

    public JsonHelper(String json) {
        jsonObject = getJsonObject(json);
    }

    public String getValue(String key) {
        return getValue(jsonObject, key);
    }

    public static JSONObject getJsonObject(String json) {
        return JsonUtil.createJSONObject(json);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        // optJSONObject returns null when the index is out of range or the element is not an
        // object.
        return array.optJSONObject(index);
    }

    public static String getValue(JSONObject json, String key) {
        return JsonUtil.getStringValue(json, key);
    }

    public static String getValue(String json, String key) {
        return getValue(getJsonObject(json), key);
    }

    public static JSONArray getValues(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static String getStringValue(JSONObject json, String key) {
        // Same lookup as getValue under another name.
        return getValue(json, key);
    }

    /**
     * 读取raw资源中的JSON文本
     */
    public static String getJsonStr4Raw(Context context, int rawRes) {
        try {
            // Decodes as UTF-8 whatever the platform's default charset is.
            return new String(HttpConnectionHelper.readAll(context.getResources().openRawResource(rawRes)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
