// Stand-in for the host's plug-in framework. Here the app is both the host and its one plug-in:
// every answer comes from this app, its context, package and class loader.
package com.ke.ljplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.cydetec.router2.Router;
import com.ke.ljplugin.model.PluginInfo;

import java.util.Collections;
import java.util.List;

public class LjPlugin {

    static {
        // The host's own routes are registered before it loads any plug-in.
        Router.registerModules("host");
    }

    /**
     * The running application, as the host hands it to its plug-ins.
     */
    public static Context getPluginContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static boolean isPluginInstalled(String pluginName) {
        return getPluginContext().getPackageName().equals(pluginName);
    }

    public static Context fetchContext(String pluginName) {
        return isPluginInstalled(pluginName) ? getPluginContext() : null;
    }

    public static Resources fetchResources(String pluginName) {
        return isPluginInstalled(pluginName) ? getPluginContext().getResources() : null;
    }

    public static PackageInfo fetchPackageInfo(String pluginName) {
        try {
            return isPluginInstalled(pluginName) ? getPluginContext().getPackageManager().getPackageInfo(pluginName, 0) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static ClassLoader fetchClassLoader(String pluginName) {
        return isPluginInstalled(pluginName) ? LjPlugin.class.getClassLoader() : null;
    }

    public static List<PluginInfo> getPluginInfoList() {
        PackageInfo info = fetchPackageInfo(getPluginContext().getPackageName());
        return Collections.singletonList(new PluginInfo(info.packageName, String.valueOf(info.versionCode)));
    }
}
