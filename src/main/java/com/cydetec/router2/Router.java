/*
 * Static entry point of the router. init records the package name, loads the module tables and the
 * plugin tables, then raises a flag that RouterImpl.call checks. create builds a RouterImpl for a
 * Uri or string. Other members forward registration to the table hubs, relay a remote-plugin
 * download result to one registered listener, and report routes that were not found. That report
 * goes to an error client only when its classes are present at runtime.
 */
package com.cydetec.router2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.ljplugin.LjPlugin;
import com.ke.non_fatal_error.NonFatalErrorClient;
import com.cydetec.router2.schemastorage.PluginSchemaStorage;
import com.cydetec.router2.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 路由对外服务入口，可由此类获取路由实例{@link IRouter}。
 */
public class Router {

    /**
     * Set by init. It stays null until then and is written into the not-found error JSON.
     */
    private static String sPackageName;
    /**
     * Only one listener is kept; registering again replaces it.
     */
    private static IRemotePluginListener slistener;
    /**
     * Set only after both hubs finish loading, so isInitEnd tells callers whether tables are
     * ready.
     */
    private static AtomicBoolean sBeInit = new AtomicBoolean(false);

    /**
     * 手动使用路由功能时需要手动注册modules
     *
     * @param moduleNames 模块名称数组
     */
    public static void registerModules(String... moduleNames) {
        RouteTableHub.registerModules(moduleNames);
    }

    /**
     * 注册这些插件到插件路由表
     */
    public static void registerPlugin(Context context, String... pluginNames) {
        PluginRouteTableHub.registerPlugin(context, pluginNames);
    }

    /**
     * 注册这些module到插件路由表
     */
    public static void registerPluginModules(String pluginId, String... moduleNames) {
        PluginRouteTableHub.registerModules(pluginId, moduleNames);
    }

    /**
     * 自动初始化路由模块
     *
     * @param context Android上下文
     */
    public static void init(Context context) {
        // The application context is what the static hubs keep, not the context passed in.
        Context appContext = context.getApplicationContext();
        sPackageName = appContext.getPackageName();
        RouteTableHub.init(appContext);
        PluginRouteTableHub.init(appContext);
        // Set last so the flag never reports true while tables are still loading.
        sBeInit.set(true);
    }

    /**
     * Same as init(Context), but appid picks which BuildConfig class supplies the module list.
     */
    public static void init(Context context, String appid) {
        Context appContext = context.getApplicationContext();
        sPackageName = appContext.getPackageName();
        RouteTableHub.init(appContext, appid);
        PluginRouteTableHub.init(appContext);
        sBeInit.set(true);
    }

    public static boolean isInitEnd() {
        return sBeInit.get();
    }

    public static boolean isFirstInit(Context context) {
        return PluginSchemaStorage.getInstance().isFirst(context);
    }

    public static synchronized void saveVersionCode(Context context) {
        PluginSchemaStorage.getInstance().saveVersionCode(context);
    }

    /**
     * 注册远程插件监听
     */
    public static void registerRemotePluginListener(IRemotePluginListener listener) {
        slistener = listener;
    }

    public static void onCallBackRemotePlugin(Context context, String pluginVersion,
                                              String packageName, Uri mUri,
                                              Bundle bundle) {
        if (null == slistener) {
            LogUtil.i("Router", "No registered remote plugin listener ");
        } else {
            // The listener gets a flat schema string rebuilt from the Uri and bundle, not the Uri
            // itself.
            String schema = parse(mUri, bundle);
            slistener.callBackDownload(pluginVersion, packageName, schema);
        }
    }

    private static String parse(Uri uri, Bundle bundle) {

        if (uri == null) {
            return "";
        }
        StringBuilder schema = new StringBuilder(uri.toString());
        if (bundle == null) {
            return schema.toString();
        }
        // An empty bundle returns the Uri string without a "?".
        if (bundle.keySet().size() == 0) {
            return schema.toString();
        }
        schema.append("?");
        for (String key : bundle.keySet()) {
            schema.append(key);
            schema.append("=");
            schema.append(bundle.get(key));
            schema.append("&");
        }
        return schema.toString();
    }

    /**
     * 进入页面时，在调用之前就加载完成插件
     */
    public static void loadPlugin(Context context, String pluginId) {
        if (TextUtils.isEmpty(pluginId) || context == null) {
            LogUtil.i("Router", "loadPlugin param error");
            return;
        }
        // The plugin context is fetched before its route tables are registered, the same order
        // initPluginThread uses.
        LjPlugin.fetchContext(pluginId);
        PluginRouteTableHub.registerPlugin(context, pluginId);
    }

    /**
     * 设置路由调试，调试状态会输出路由的关键日志<br/>
     * 通常建议这样用：{@code Router.setDebuggable(BuildConfig.DEBUG);}
     *
     * @param isDebug 传true开启调试输出， false 不输出日志
     */
    public static void setDebuggable(boolean isDebug) {
        LogUtil.showLog(isDebug);
    }

    public static void setInterceptFragment(boolean beInterceptFragment) {
        // Read by RouterImpl.getFragment to decide whether fragment lookups go through
        // interceptors.
        InterceptorManager.beInterceptFragment = beInterceptFragment;
    }

    /**
     * 创建路由实例（无schema）。
     *
     * @return IRouter 对象
     */
    public static IRouter create() {
        // The cast selects the Uri overload, since a bare null would match both create(Uri) and
        // create(String).
        return create((Uri)null);
    }

    /**
     * 创建路由实例。
     *
     * @param uri 跳转的schema
     * @return IRouter 对象
     */
    public static IRouter create(Uri uri) {
        return new RouterImpl(uri);
    }

    /**
     * 创建路由实例
     *
     * @param uri 跳转的schema
     * @return IRouter 对象
     */
    public static IRouter create(String uri) {
        // A null string gives a null Uri instead of failing in Uri.parse.
        return create(uri == null ? null : Uri.parse(uri));
    }

    public static void injectParams(Object messager) {
        RouterImpl.injectParams(messager);
    }

    public static void sendNoFindError(String content, String cmd) {
        // The warning is always logged; an upload happens only when both class checks below pass.
        LogUtil.w("Router", "sendNoFindError:" + content);
        if (!hasNonFatalErrorClient()) {
            return;
        }
        if (!isVersion1()) {
            return;
        }
        // The builder arguments are sent as given; the JSON carries package name, schema and call
        // type.
        new NonFatalErrorClient.ErrorBuilder(19,
                "router/withoutscheme", "RouterWithoutScheme")
                .errorDescription("路由跳转缺乏Scheme")
                .withCustomJson(getJsonString(content, cmd))
                .build().upload();
    }

    private static boolean isVersion1() {
        try {
            // Class.forName returns a class or throws, so this gives true when the class exists
            // and false through the catch otherwise.
            return Class.forName("com.ke.non_fatal_error.model.NonFatalErrorType") != null;
        } catch (ClassNotFoundException e) {
            LogUtil.w("Router", "ClassNotFoundException:" + e.getMessage());
        }
        return false;
    }

    private static boolean hasNonFatalErrorClient() {
        try {
            return Class.forName("com.ke.non_fatal_error.NonFatalErrorClient") != null;
        } catch (ClassNotFoundException e) {
            LogUtil.w("Router", "ClassNotFoundException:" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns "" if building the JSON throws.
     */
    private static String getJsonString(String content, String cmd) {
        try {
            JSONObject result = new JSONObject();
            result.put("packageName", sPackageName);
            result.put("schema", content);
            result.put("callType", cmd);
            return result.toString();
        } catch (Exception e) {
        }
        return "";
    }

}
