/*
 * Keeps route tables supplied by the framework's plugins and answers whether a URI key is
 * registered. init loads the saved schema, gets the changed plugins from PluginSchemaStorage,
 * registers only those, then writes the schema and MD5s back. Registration reads ALL_MODULES from
 * a plugin's BuildConfig and loads each module's route table through that plugin's class loader:
 * class mappings go into a per-plugin map, method mappings into one flat table. Writes take the
 * tables' write locks, isLoad takes read locks, and each entry point returns early without the
 * framework.
 */
package com.cydetec.router2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.model.PluginInfo;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.schemastorage.PluginSchemaStorage;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PluginRouteTableHub {

    /**
     * Maps a plugin name to that plugin's URI-to-class map; registering a plugin again replaces
     * its map whole.
     */
    static Map<String, Map<String, Class<?>>> classRouterTable = new HashMap<>();
    static ReadWriteLock classRouterRWL = new ReentrantReadWriteLock();
    /**
     * One table for all plugins, so a URI registered by two plugins keeps the method from the
     * later registration.
     */
    static Map<String, Method> methodRouterTable = new HashMap<>();
    static ReadWriteLock methodRouterRWL = new ReentrantReadWriteLock();

    static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();

    static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

    private static final String TAG = "PluginRouteTableHub";

    private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";
    private static final String PACKAGE_NAME = "com.cydetec.router2";
    private static final String DOT = ".";
    private static final String ROUTE_SUFFIX = "RouteTable";
    private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";
    private static final String ROUTER_BUILD_CONFIG = "BuildConfig";
    private static final String ALL_MODULES = "ALL_MODULES";
    private static final String PLUGIN_FRAMEWORK = "com.ke.ljplugin.LjPlugin";

    static void init(Context context) {
        if (!hasPluginFramework()) {
            return;
        }
        // The saved schema is loaded before checkChangePlugin runs against the current plugin
        // list.
        PluginSchemaStorage.getInstance().setContext(context);
        //1、从本地文件加载 schema
        PluginSchemaStorage.getInstance().loadSchemaFromFile(context);
        //2、获取当前有变更的插件名称
        final List<PluginInfo> pluginInfoList = LjPlugin.getPluginInfoList();
        List<Pair<String, String>> changePluginList = PluginSchemaStorage.getInstance().checkChangePlugin(context, pluginInfoList);
        if (null != changePluginList && changePluginList.size() > 0) {
            final List<String> changePluginNames = new ArrayList<>();
            for (Pair<String, String> changePlugin : changePluginList) {
                // Only each pair's first element, the plugin name, is used here; the whole pairs
                // go to saveMD5.
                changePluginNames.add(changePlugin.first);//插件名称
            }
            //3、重新加载更新的插件
            registerPlugin(context, changePluginNames.toArray(new String[0]));
        }
        if (LogUtil.isDebug()) {
            dumpRouterInfo();
            PluginSchemaStorage.getInstance().dumpSchema();
        }
        //4、更新本地 schema
        if (null != changePluginList && changePluginList.size() > 0) {
            // Reached only when something changed, and after registerPlugin, so the written schema
            // includes the data it put; checkAllPluginMD5 below runs on every call.
            PluginSchemaStorage.getInstance().writeSchemaToFile(context);
            //5、更新md5
            PluginSchemaStorage.getInstance().saveMD5(context, changePluginList);
        }
        //6、校验全部插件的 md5
        PluginSchemaStorage.getInstance().checkAllPluginMD5(context, pluginInfoList);
    }

    //<editor-fold desc="plugin">

    static void registerPlugin(Context context, String... pluginNames) {
        if (!hasPluginFramework()) {
            return;
        }
        LogUtil.i(TAG, "register plugins:" + Arrays.toString(pluginNames));
        for (String pluginName : pluginNames) {
            String[] modules = null;
            try {
                Object buildConfig = fetchPluginClass(pluginName, pluginName + DOT + ROUTER_BUILD_CONFIG);
                // A missing BuildConfig, or one resolved by Router's own class loader rather than
                // a plugin's, skips the plugin.
                if (null == buildConfig || isSameClassLoader(buildConfig)) {
                    continue;
                }
                String moduleStr = (String) buildConfig.getClass().getField(ALL_MODULES).get(buildConfig);
                // ALL_MODULES is read with getField, so it must be public; "a,b" gives two module
                // names, while "," gives none and skips the plugin.
                modules = moduleStr.split(",");
                if (modules.length == 0) {
                    continue;
                }
            } catch (Exception e) {
                // After any failure modules stays null, and registerModules returns at its
                // empty-modules check.
                LogUtil.e(TAG, pluginName + ":" + e.getMessage());
            }
            registerModules(pluginName, modules);
        }
    }

    /**
     * Class.forName runs on each call; a missing class logs a warning and gives false.
     */
    static boolean hasPluginFramework() {
        try {
            Class<?> cls = Class.forName(PLUGIN_FRAMEWORK);
            if (null != cls) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 注册模块及其相关组件
     */
    static void registerModules(String pluginName, String... modules) {
        // Module names are normalized in place and capitalized into a table class name, e.g.
        // "user-center" becomes com.cydetec.router2.User_centerRouteTable.
        if (null == modules || modules.length == 0 || (TextUtils.isEmpty(pluginName))) { //提前退出
            LogUtil.w(TAG, "empty modules or valid plugin name");
            return;
        }
        validateModuleName(modules);
        // One map collects the class mappings of all this plugin's modules, so each putData call
        // below receives the keys of the current module and every earlier one.
        Map<String, Class<?>> classMap = new HashMap<>();
        for (String module : modules) {
            //注册组件信息
            try {
                String tableName = PACKAGE_NAME + DOT + capitalize(module) + ROUTE_SUFFIX;
                LogUtil.i(TAG, "pluginName:" + pluginName);
                LogUtil.i(TAG, "routeTableName:" + tableName);
                Object clazz = fetchPluginClass(pluginName, tableName);
                if (null == clazz) {
                    LogUtil.e(TAG, pluginName + ": not find " + tableName);
                } else {
                    LogUtil.i(TAG, "fetchPluginClass:" + clazz);
                    Class<?> route_clz = null;
                    if (null != clazz && !isSameClassLoader(clazz)) {
                        route_clz = clazz.getClass();
                    }
                    if (null != route_clz) {
                        // A second instance, built with the public no-arg constructor of the
                        // fetched object's class, is the one whose mapping methods are called by
                        // name.
                        Object table_obj = route_clz.getConstructor().newInstance();
                        route_clz.getMethod("getClassMapping", Map.class).invoke(table_obj, classMap);
                        if (null != classMap) {
                            Set<String> set = classMap.keySet();
                            //schema 更新
                            PluginSchemaStorage.getInstance().putData(pluginName, set);
                        }
                        Map<String, Method> tempsMethodMap = new HashMap<>();
                        route_clz.getMethod("getMethodMapping", Map.class).invoke(table_obj, tempsMethodMap);
                        if (null != tempsMethodMap && !tempsMethodMap.isEmpty()) {
                            //schema 更新
                            PluginSchemaStorage.getInstance().putData(pluginName, tempsMethodMap.keySet());
                            // Method mappings go into the shared table at once, while class
                            // mappings are stored only after every module has been tried.
                            methodRouterRWL.writeLock().lock();
                            try {
                                methodRouterTable.putAll(tempsMethodMap);
                            } finally {
                                methodRouterRWL.writeLock().unlock();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                // A failing module is logged and skipped; mappings it already added to classMap
                // remain.
                LogUtil.e(TAG, pluginName + ":" + module + "==>" + e.getMessage());
            }
        }
        classRouterRWL.writeLock().lock();
        try {
            // Stored even when empty, replacing any map this plugin name had before.
            classRouterTable.put(pluginName, classMap);
        } finally {
            classRouterRWL.writeLock().unlock();
        }
        if (null == classMap || classMap.size() == 0) {
            LogUtil.e(TAG, "classRouterTable.put(pluginName;" + pluginName + ",classMap size = 0");
        }

    }

    private static boolean isSameClassLoader(Object table_obj) {
        return Router.class.getClassLoader().equals(table_obj.getClass().getClassLoader());
    }

    /**
     * Uppercases only the first character, e.g. "user_center" becomes "User_center".
     */
    private static String capitalize(final CharSequence cs) {
        if (cs.length() == 0) {
            return cs.toString();
        }
        return new StringBuilder()
                .append(Character.toUpperCase(cs.charAt(0)))
                .append(cs.subSequence(1, cs.length()))
                .toString();
    }

    /**
     * Changes the caller's array in place, e.g. "a.b-c" becomes "a_b_c"; a null entry is caught
     * and logged.
     */
    private static void validateModuleName(String... modules) {
        for (int i = 0; i < modules.length; i++) {
            try {
                //fix module names for class/interface name
                modules[i] = modules[i].replace('.', '_').replace('-', '_');
            } catch (Exception e) {
                LogUtil.e(TAG, "validateModuleName error :" + modules[i]);
            }
        }
    }


    /**
     * Returns a new instance of the named class, not the Class, made with newInstance through the
     * plugin's loader; a missing loader or any failure to load or construct gives null.
     */
    public static Object fetchPluginClass(String packageNameNoDot, String className) {
        Object clz = null;
        try {
            ClassLoader classLoader = LjPlugin.fetchClassLoader(packageNameNoDot);
            if (null != classLoader) {
                clz = classLoader.loadClass(className).newInstance();
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "fetchPluginClass:" + e.getMessage());
        }
        return clz;
    }

    //</editor-fold>

    //<editor-fold desc=" util">
    public static boolean isLoad(String key) {
        // The class tables of all plugins are searched before the method table.
        if (isClassRouterHas(key)) {
            LogUtil.i(TAG, "classRouterTable has :" + key);
            return true;
        } else if (isMethRouterHas(key)) {
            LogUtil.i(TAG, "methodRouterTable has :" + key);
            return true;
        } else {
            return false;
        }
    }

    private static boolean isClassRouterHas(String key) {
        boolean result = false;
        classRouterRWL.readLock().lock();
        try {
            for (Map<String, Class<?>> table : classRouterTable.values()) {
                if (table.containsKey(key)) {
                    result = true;
                    break;
                }
            }
        } finally {
            classRouterRWL.readLock().unlock();
        }
        return result;
    }

    private static boolean isMethRouterHas(String key) {
        boolean result = false;
        methodRouterRWL.readLock().lock();
        try {
            result = methodRouterTable.containsKey(key);
        } finally {
            methodRouterRWL.readLock().unlock();
        }
        return result;
    }

    //</editor-fold>

    private static void dumpRouterInfo() {
        LogUtil.i(TAG, "Plugin ClassRouterTable  size = " + classRouterTable.size());
        for (String key : classRouterTable.keySet()) {
            Map<String, Class<?>> schemaMap = classRouterTable.get(key);
            if (null == schemaMap) {
                LogUtil.i(TAG, key + "  has schema size = 0 ");
            } else {
                LogUtil.i(TAG, key + "  has schema size =  " + schemaMap.size());
            }

        }
        LogUtil.i(TAG, "MethodRouterTable size = " + methodRouterTable.size());
    }
}
