// Stand-in for the host's plug-in framework. Here the app is both the host and its one plug-in:
// every answer comes from this app, its context, package and class loader. Loading the plug-in into
// an app signs in the user that the setting cadesk.user names (by default the backend seed's "me"):
// the token in the host_login preferences (login/method/getToken) and the user, as AgentInfoVo's
// JSON, under SpInfoUtils.LINK_LOGIN_INFO_KEY in the plug-in's store.
package com.ke.ljplugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.cydetec.backend.BackendServer;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.router2.HostRouteTable;
import com.cydetec.router2.Router;
import com.google.gson.JsonObject;
import com.ke.ljplugin.model.PluginInfo;

import java.util.Collections;
import java.util.List;

public class LjPlugin {

    static {
        // The host's own routes are registered before it loads any plug-in.
        Router.registerModules("host");
    }

    /** The application the plug-in was last loaded into, its user signed in. */
    private static Context loaded;

    /**
     * The running application, as the host hands it to its plug-ins.
     */
    public static Context getPluginContext() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
        if (app != loaded) {
            loaded = app;
            signIn(app);
        }
        return app;
    }

    private static void signIn(Context app) {
        JsonObject user = BackendServer.signedIn();
        String token = "token-" + user.get("ucid").getAsString();
        app.getSharedPreferences(HostRouteTable.LOGIN_PREFS, Context.MODE_PRIVATE).edit().putString(HostRouteTable.KEY_TOKEN, token).commit();
        JsonObject agent = new JsonObject();
        agent.addProperty("token", token);
        agent.add("usercode", user.get("ucid"));
        agent.add("id", user.get("ucid"));
        agent.add("name", user.get("name"));
        agent.add("cityCode", user.get("cityCode"));
        agent.add("cityName", user.get("cityName"));
        app.getSharedPreferences("cadesk_sp", Context.MODE_PRIVATE).edit().putString(SpInfoUtils.LINK_LOGIN_INFO_KEY, agent.toString()).commit();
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
