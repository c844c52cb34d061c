/*
 * A single eager instance holds one Gson and opens the "cadesk_sp" preferences through UIUtils's
 * context on every call. Writes go through apply, and typed reads fall back to parsing the stored
 * JSON string.
 */
package com.cydetec.cadesk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.cadesk.framework.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in's key-value store (SharedPreferences): strings as they are, other values as JSON.
 */
public class SPManager {

    private static final String NAME = "cadesk_sp";
    private static final SPManager INSTANCE = new SPManager();

    private final Gson gson = new Gson();

    private SPManager() {
    }

    public static SPManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return UIUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // apply writes to disk in the background; a null value removes the key.
        sp().edit().putString(key, value).apply();
    }

    public void save(String key, Object value) {
        // A String argument resolves to the overload above and is stored as it is; anything else,
        // boxed numbers included, becomes JSON.
        save(key, value == null ? null : gson.toJson(value));
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        try {
            return sp().getInt(key, defValue);
        } catch (ClassCastException e) {
            // Values saved as JSON are strings, so getInt throws for them: save("n", 5) stores
            // "5", and this path parses it back to 5.
            Integer value = getObject(key, Integer.class);
            return value != null ? value : defValue;
        }
    }

    /**
     * Null when nothing, or nothing readable as a T, is stored under key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key, null);
        try {
            return json == null ? null : gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The stored list, or a new empty one.
     */
    public <T> List<T> getList(String key, Class<T> clazz) {
        String json = getString(key, null);
        List<T> list = null;
        try {
            // TypeToken.getParameterized builds ArrayList<clazz>, so Gson makes elements of clazz
            // rather than maps; the JSON text null also yields null and so an empty list.
            list = json == null ? null : gson.<List<T>>fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            // unreadable: start again
        }
        // The list is not tied to storage; changes need another save.
        return list != null ? list : new ArrayList<T>();
    }

    public void clearAll() {
        sp().edit().clear().apply();
    }
}
