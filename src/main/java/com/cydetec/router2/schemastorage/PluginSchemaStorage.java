/*
 * A process-wide singleton that holds plug-in names mapped to schema sets in memory, saved to and
 * read from a JSON object shaped as {plugin: [schema, ...]}. checkChangePlugin compares the
 * installed plug-ins with the saved versions, saveMD5 records new versions, checkAllPluginMD5
 * drops removed plug-ins from both the preferences and the map, and putData merges schemas in.
 * Nothing reaches the file until writeSchemaToFile runs. Every method that touches the schema map
 * is synchronized on the instance.
 */
package com.cydetec.router2.schemastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.cydetec.router2.util.LogUtil;
import com.ke.ljplugin.model.PluginInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Remembers, across starts, the schemas each plug-in registered (a JSON file in the files dir) and
 * the version of each plug-in they came from (shared preferences), so only changed plug-ins are
 * loaded again.
 */
public class PluginSchemaStorage {
    private static final String TAG = "PluginSchemaStorage";
    private static final String FILE_NAME = "router_plugin_schema.json";
    private static final String PREFS_NAME = "router_plugin_schema";
    private static final String KEY_VERSION_CODE = "app_version_code";
    /**
     * Prefix of the preference keys that hold each plug-in's version; plug-in X is stored under
     * plugin_md5_X.
     */
    private static final String PLUGIN_PREFIX = "plugin_md5_";

    private static final PluginSchemaStorage INSTANCE = new PluginSchemaStorage();

    /**
     * Maps a plug-in name to the schemas it registered; guarded by the instance lock.
     */
    private final Map<String, Set<String>> mSchemas = new HashMap<>();
    /**
     * The application context, which prefs falls back to when given a null context; set through
     * setContext.
     */
    private Context mContext;

    public static PluginSchemaStorage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeping the application context instead of the caller's avoids holding an Activity alive
        // in this static singleton.
        mContext = context.getApplicationContext();
    }

    /**
     * True on the first start of this version of the app.
     */
    public boolean isFirst(Context context) {
        // The stored code reads -1 when absent, so a missing entry counts as a first start, except
        // when versionCode also fails and returns -1 itself.
        return prefs(context).getLong(KEY_VERSION_CODE, -1) != versionCode(context);
    }

    public void saveVersionCode(Context context) {
        prefs(context).edit().putLong(KEY_VERSION_CODE, versionCode(context)).apply();
    }

    public synchronized void putData(String pluginName, Set<String> schemas) {
        // Adding to an existing set merges the two: schemas already held for the plug-in stay, and
        // duplicates collapse.
        Set<String> set = mSchemas.get(pluginName);
        if (set == null) {
            set = new HashSet<>();
            mSchemas.put(pluginName, set);
        }
        set.addAll(schemas);
    }

    /**
     * The plug-ins whose version differs from the one saved, as (name, version).
     */
    public List<Pair<String, String>> checkChangePlugin(Context context, List<PluginInfo> pluginInfoList) {
        List<Pair<String, String>> changed = new ArrayList<>();
        if (pluginInfoList == null) {
            return changed;
        }
        SharedPreferences prefs = prefs(context);
        for (PluginInfo info : pluginInfoList) {
            // A plug-in that was never saved has no stored value, and a version never equals null,
            // so it counts as changed.
            if (!info.getVersion().equals(prefs.getString(PLUGIN_PREFIX + info.getName(), null))) {
                changed.add(new Pair<>(info.getName(), info.getVersion()));
            }
        }
        return changed;
    }

    /**
     * Stores each pair's second value under the name in its first, as one batch that apply writes
     * asynchronously.
     */
    public void saveMD5(Context context, List<Pair<String, String>> plugins) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Pair<String, String> plugin : plugins) {
            editor.putString(PLUGIN_PREFIX + plugin.first, plugin.second);
        }
        editor.apply();
    }

    /**
     * Forgets the plug-ins that are no longer installed.
     */
    public synchronized void checkAllPluginMD5(Context context, List<PluginInfo> pluginInfoList) {
        Set<String> installed = new HashSet<>();
        if (pluginInfoList != null) {
            for (PluginInfo info : pluginInfoList) {
                installed.add(info.getName());
            }
        }
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // getAll also returns the app version code key, which the prefix test leaves alone.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(PLUGIN_PREFIX) && !installed.contains(key.substring(PLUGIN_PREFIX.length()))) {
                editor.remove(key);
                // The same name is removed from the schema map so that a removed plug-in's schemas
                // are not written back to the file.
                mSchemas.remove(key.substring(PLUGIN_PREFIX.length()));
            }
        }
        editor.apply();
    }

    public synchronized void loadSchemaFromFile(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The file's length sizes the buffer, and the loop keeps reading because one read may
            // return fewer bytes than asked for.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String plugin = it.next();
                JSONArray array = json.getJSONArray(plugin);
                Set<String> set = new HashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    set.add(array.getString(i));
                }
                // put replaces any set already in memory for the same plug-in with the one from
                // the file rather than merging them.
                mSchemas.put(plugin, set);
            }
        } catch (Exception e) {
            // A malformed file or a read error is logged; plug-ins read before the error stay in
            // the map.
            LogUtil.e(TAG, "load schema failed", e);
        }
    }

    public synchronized void writeSchemaToFile(Context context) {
        // The whole file is rewritten from the map each time, since FileOutputStream truncates the
        // old content.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Set<String>> entry : mSchemas.entrySet()) {
                json.put(entry.getKey(), new JSONArray(entry.getValue()));
            }
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(TAG, "write schema failed", e);
        }
    }

    /**
     * Prints each plug-in and its schemas, which shows only while logging is on.
     */
    public synchronized void dumpSchema() {
        for (Map.Entry<String, Set<String>> entry : mSchemas.entrySet()) {
            LogUtil.i(TAG, entry.getKey() + " schemas: " + entry.getValue());
        }
    }

    private SharedPreferences prefs(Context context) {
        // A null context falls back to mContext, so setContext must have run first.
        return (context != null ? context : mContext).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns -1 when the package is not found, the same value isFirst reads for an absent
            // entry.
            return -1;
        }
    }
}
