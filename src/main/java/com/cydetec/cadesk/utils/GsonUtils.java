/*
 * Keeps one Gson, built on first use of the holder class, that writes null fields. All JSON
 * conversion to and from objects goes through it.
 */
package com.cydetec.cadesk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GsonUtils {

    private GsonUtils() {
        throw new AssertionError("no instance");
    }

    public static Gson getGsonInstance() {
        return GsonInstanceHolder.sInstance;
    }

    public static String toJsonString(Object object) {
        return GsonInstanceHolder.sInstance.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> classOfT) {
        // Null or empty input gives null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonInstanceHolder.sInstance.fromJson(json, classOfT);
    }

   public static boolean isEmpty(JsonObject jsonObject) {
        return jsonObject == null || jsonObject.entrySet().isEmpty();
    }

   public static <T> T jsonObjectToBean(JsonElement jsonElement, Class<T> clazz) {
        return GsonInstanceHolder.sInstance.fromJson(jsonElement, clazz);
    }

    private static class GsonInstanceHolder {
        /**
         * serializeNulls makes toJsonString write null fields as JSON null instead of dropping
         * them.
         */
        static Gson sInstance = new GsonBuilder()
                .serializeNulls()
                .create();
    }

}
