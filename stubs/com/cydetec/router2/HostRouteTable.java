// Stand-in for the host app's routes that the plug-in calls: its settings and sign-in token as
// method routes, and its pages (web view, flutter page, pdf preview) as one plain page,
// HostPageActivity. Registered by the LjPlugin stand-in as the module "host".
package com.cydetec.router2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ke.host.HostPageActivity;
import com.ke.ljplugin.LjPlugin;

import java.lang.reflect.Method;
import java.util.Map;

public class HostRouteTable implements RouteTable {
    private static final String MAIN = "lianjiaalliance://main/method/";

    /**
     * The host's sign-in keeps its token here (LjPlugin signs in as the plug-in loads).
     */
    public static final String LOGIN_PREFS = "host_login";
    public static final String KEY_TOKEN = "token";

    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("lianjiaalliance://platform/commonWebview", HostPageActivity.class);
        map.put("lianjiaalliance://flutter/boost/page", HostPageActivity.class);
        map.put("lianjiaalliance://ershou/house/sign/previewpdf", HostPageActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
        try {
            map.put(MAIN + "isLogEnv", HostRouteTable.class.getDeclaredMethod("isLogEnv"));
            map.put(MAIN + "getGitVersion", HostRouteTable.class.getDeclaredMethod("getGitVersion"));
            map.put(MAIN + "getEnvType", HostRouteTable.class.getDeclaredMethod("getEnvType"));
            map.put(MAIN + "getFlavor", HostRouteTable.class.getDeclaredMethod("getFlavor"));
            map.put(MAIN + "getPackageChannel", HostRouteTable.class.getDeclaredMethod("getPackageChannel"));
            map.put("lianjiaalliance://login/method/getToken", HostRouteTable.class.getDeclaredMethod("getToken"));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A debuggable build logs. */
    static boolean isLogEnv() {
        return (LjPlugin.getPluginContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The host has no git build stamp; its version name stands for it. */
    static String getGitVersion() throws PackageManager.NameNotFoundException {
        Context context = LjPlugin.getPluginContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** 1 for a debuggable (test) build, 0 for production. */
    static int getEnvType() {
        return isLogEnv() ? 1 : 0;
    }

    /** The host is built without flavors. */
    static String getFlavor() {
        return "";
    }

    /** The channel the app came from: its installer, or "" when none is known. */
    static String getPackageChannel() {
        Context context = LjPlugin.getPluginContext();
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    static String getToken() {
        return LjPlugin.getPluginContext().getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }
}
