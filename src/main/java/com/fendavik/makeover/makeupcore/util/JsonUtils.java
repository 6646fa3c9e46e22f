package com.fendavik.makeover.makeupcore.util;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.config.JsonConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON helpers on the app's shared Gson ({@link JsonConfig#getGson()}); parse failures give
 * null instead of an exception.
 */
public class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonConfig.getGson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a JSON array of cls; null on a parse failure.
     */
    public static <T> ArrayList<T> parseArray(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonConfig.getGson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the text is a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
