/*
 * Loads each module's generated route tables into shared static maps through reflection.
 * initAppDefault reads a comma-separated module list from the ALL_MODULES field of a BuildConfig
 * class, hands the names to registerModules, then instantiates every registered interceptor class
 * and calls its init with the application context. registerModules normalizes each name and looks
 * up four class names built by convention: route table, table helper, interceptor table and IPC
 * provider table. A missing or failing class is logged and the rest are still tried. Every module
 * writes into the same four maps, which the rest of the router reads.
 */
package com.cydetec.router2;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.router2.interceptor.IRouteInterceptor;
import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.ipc.ProviderTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RouteTableHub {
    /**
     * store java class mapping
     */
    static Map<String, Class<?>> classRouterTable = new HashMap<>();

    /**
     * store java method mapping
     */
    static Map<String, Method> methodRouterTable = new HashMap<>();

    /**
     * store java Interceptor mapping
     */
    static Map<Integer, Class<?>> classInterceptorTable = new HashMap<>();

    /**
     * store IPC provider mapping
     */
    static Map<String, Class<? extends IpcProvider>> classProviderTable = new HashMap<>();

    /**
     * Set by initAppDefault and passed to every interceptor's init.
     */
    static Context mAppContext;

    private static final String TAG = "RouteTableHub";

    private static final String ROUTE_SUFFIX = "RouteTable";

    private static final String ROUTE_HELPER_SUFFIX = "RouteTableHelper";

    private static final String ROUTE_INTERCEPTOR_SUFFIX = "RouteInterceptorTable";

    private static final String IPC_PROVIDER_SUFFIX = "IpcProvider";

    private static final String ROUTER_BUILD_CONFIG = "BuildConfig";

    private static final String PACKAGE_NAME = "com.cydetec.router2";

    private static final String IPC_PACKAGE_NAME = "com.cydetec.router2.ipc";

    private static final String DOT = ".";

    private static final String ALL_MODULES = "ALL_MODULES";

    static Map<String, Class<ParamInjector>> injectors = new HashMap<>();

    /**
     * A null appid makes initAppDefault derive the BuildConfig class from the context's package
     * name.
     */
    static void init(Context context) {
        initAppDefault(context, null);
    }

    /**
     * 初始化接口
     *
     * @param context 上下文对象
     */

    static void init(Context context, String appid) {
        initAppDefault(context, appid);
    }

    /**
     * 实现对“所有模块”路由表的自动识别与加载
     *
     * @param context Android上下文
     */
    static void initAppDefault(Context context, String appid) {
        // Stored first because the class name lookup below and the interceptor init both use it.
        mAppContext = context;
        //step 1 找到明确的的类名 “mAppContext.getPackageName()”+ "BuildConfig",找到ALL_MODULES字段
        LogUtil.e(TAG, "load default router table begin >>>...");
        Class<?> routerBuildConfig;
        String[] moduleNames = null;
        try {
            // Example: with appid null and package "com.example.app", the class looked up is
            // "com.example.app.BuildConfig".
            String clzName = (TextUtils.isEmpty(appid) ? mAppContext.getPackageName() : appid)
                    + DOT + ROUTER_BUILD_CONFIG;
            routerBuildConfig = Class.forName(clzName);
            //1.2 反射获取字段值
            if (routerBuildConfig == null) {
                return;
            }
            Field allModulesField = routerBuildConfig.getField(ALL_MODULES);
            // ALL_MODULES must be a public static String field; the argument to get is ignored for
            // a static field. "a,b" gives ["a", "b"]; "," gives an empty array; "" gives one empty
            // name.
            moduleNames = ((String)allModulesField.get(routerBuildConfig)).split(",");

            if (moduleNames.length == 0) {
                // This early return also skips interceptor initialization below.
                return;
            }

        } catch (ClassNotFoundException e) {
            // After any failure moduleNames stays null. registerModules then logs "empty modules"
            // and returns, but interceptors already in the table are still initialized.
            LogUtil.e(TAG,
                    "Initialization failed, have you "
                            + "forgotten to apply plugin: 'com.cydetec.router2' in application "
                            + "module?", e);
        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage());
        }
        //step 2查到各模块名称后，将注册表加载到路由系统
        registerModules(moduleNames);
        //初始化interceptor
        initInterceptorTable(mAppContext);
        LogUtil.e(TAG, "load default router table end >>>...");
    }

    /**
     * 将模块名称数组注册到路由系统中，将各个模块存在的的注册类及其所含的mapping注册到hub
     *
     * @param moduleNames 模块根目录名称集合
     */
    static synchronized void registerModules(String... moduleNames) {
        //step 1 check params
        if (moduleNames == null || moduleNames.length == 0) {
            // Nothing is normalized or loaded for a null or empty list.
            LogUtil.w(TAG, "empty modules.");
            return;
        }
        //step 2 除错
        validateModuleName(moduleNames);
        //step 3 注册各模块注册表，包括路由表、拦截表以及ipc
        for (String moduleName : moduleNames) {
            //注册路由表
            try {
                // Example: "house-detail" becomes "house_detail" after validation and resolves
                // "com.cydetec.router2.House_detailRouteTable". Every table class needs a public
                // no-arg constructor.
                Class<?> routeTableClz = Class.forName(
                        PACKAGE_NAME + DOT + capitalize(moduleName) + ROUTE_SUFFIX);
                // Each table class needs a public no-arg constructor. The instance is used once to
                // fill the shared maps, then dropped.
                RouteTable routeTable = (RouteTable)routeTableClz.getConstructor().newInstance();
                routeTable.getClassMapping(classRouterTable);
                routeTable.getMethodMapping(methodRouterTable);
            } catch (ClassNotFoundException e) {
                // A module may lack any of the four tables. The absence is logged at info level
                // and the next table is tried.
                LogUtil.i(TAG, String.format("There is no RouteTable in module: %s.", moduleName));
            } catch (Exception e) {
                // Other failures, such as a missing constructor or a failed cast, are logged as
                // warnings, and the module's remaining tables are still tried.
                LogUtil.w(TAG, e.getMessage());
            }
            //注册 table 形式的路由表
            try {
                // The helper receives a table object wrapping the same two shared maps, so
                // whatever it registers lands beside the RouteTable mappings.
                Class<?> helperClz = Class.forName(
                        PACKAGE_NAME + DOT + capitalize(moduleName) + ROUTE_HELPER_SUFFIX);
                ((RouteTableHelper)helperClz.getConstructor().newInstance()).fillMapping(
                        new com.cydetec.router2.table.RouteTable(classRouterTable, methodRouterTable));
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG, String.format("There is no RouteTableHelper in module: %s.", moduleName));
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
            //注册路由拦截表
            try {
                // Interceptor classes are keyed by an Integer priority in classInterceptorTable.
                Class<?> interceptorTableClz = Class.forName(
                        PACKAGE_NAME + DOT + capitalize(moduleName) + ROUTE_INTERCEPTOR_SUFFIX);
                RouteInterceptorTable interceptorTable =
                        (RouteInterceptorTable)interceptorTableClz.getConstructor().newInstance();
                interceptorTable.getInterceptorMapping(classInterceptorTable);
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG,
                        String.format("There is no RouteInterceptorTable in module: %s.",
                                moduleName));
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
            //注册IPC表
            try {
                // IPC tables live in the ipc package: "house_detail" resolves
                // "com.cydetec.router2.ipc.House_detailIpcProvider".
                Class<?> providerTableClz = Class.forName(
                        IPC_PACKAGE_NAME + DOT + capitalize(moduleName) + IPC_PROVIDER_SUFFIX);
                ProviderTable providerTable =
                        (ProviderTable)providerTableClz.getConstructor().newInstance();
                providerTable.getProviderMapping(classProviderTable);
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG,
                        String.format("There is no IpcProvider in module: %s.", moduleName));
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage());
            }
        }
        //step 4 打印统计信息
        if (LogUtil.isDebug()) {
            // Table sizes are logged only in debug mode, after all modules are processed, so they
            // show totals across every registration so far.
            LogUtil.i(TAG, "ClassRouterTable size:" + classRouterTable.size());
            LogUtil.i(TAG, "MethodRouterTable size:" + methodRouterTable.size());
            LogUtil.i(TAG, "InterceptorRouterTable size:" + classInterceptorTable.size());
            LogUtil.i(TAG, "IPCProviderTable size:" + classProviderTable.size());
        }
    }

    /**
     * 设置拦截器需要的application
     */
    private static void initInterceptorTable(Context app) {
        // Without interceptor entries there is nothing to initialize.
        if (classInterceptorTable == null || classInterceptorTable.size() == 0) {
            return;
        }
        // The try surrounds the whole loop, so the first exception ends it and later entries are
        // not initialized.
        try {
            for (Map.Entry<Integer, Class<?>> entry : classInterceptorTable.entrySet()) {
                // HashMap iteration does not follow key order, so interceptors are initialized in
                // no particular priority order.
                int priority = entry.getKey();
                Class<?> interceptor = entry.getValue();
                ((IRouteInterceptor)interceptor.getConstructor().newInstance()).init(app);
                LogUtil.i(TAG, "Interceptor init:" + priority + "-->" + interceptor.getName());
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 将字符串首字母大写
     *
     * @param str 需转换的字符串
     * @return 转换好的字符串
     */
    private static String capitalize(CharSequence str) {
        // Only the first character changes: "house_detail" becomes "House_detail".
        int strLen = str.length();
        if (strLen == 0) {
            return "";
        }
        return new StringBuilder(strLen).append(Character.toUpperCase(str.charAt(0)))
                .append(str.subSequence(1, str.length())).toString();
    }

    /**
     * 将传进来的字符串数组中不合法的路径字符替换成合法的
     *
     * @param moduleNames 模块路径名称
     */
    private static void validateModuleName(String... moduleNames) {
        for (int i = 0; i < moduleNames.length; i++) {
            try {
                // The caller's array is changed in place, so registerModules builds class names
                // from the replaced values: "house.detail-v2" becomes "house_detail_v2".
                moduleNames[i] = moduleNames[i].replace('.', '_').replace('-', '_');
            } catch (Exception e) {
                LogUtil.e(TAG, "validateModuleName error :" + moduleNames[i]);
            }
        }
    }
}
