/*
 * Sets up the plugin when its Application is created. onCreate applies the theme and hands Config
 * a Callback holding the plugin context from LjPlugin. It then loads the route table, registers
 * two activity lifecycle callbacks on that context's application, and initialises Digs, in that
 * order. Callback answers Config's environment queries by forwarding each one to RouterUtil.
 */
package com.cydetec.cadesk.plugin;

import android.app.Application;
import android.content.Context;

import com.ke.ljplugin.LjPlugin;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.service.SessionLifeCallback;
import com.cydetec.cadesk.utils.RouterUtil;
import com.cydetec.router2.Router;

public class PluginApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 设置app的Theme
        getBaseContext().setTheme(R.style.Theme);
        // The plugin context, not this Application, is what Config, Router, the lifecycle
        // registrations and Digs all receive.
        Context context = LjPlugin.getPluginContext();
        Config.init(new Callback(context));
        // 加载本插件的路由表（BuildConfig.ALL_MODULES）
        Router.init(context);
        // 插件独立生命周期监控
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifeCycleMonitor());
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(SessionLifeCallback.INSTANCE);
        // 初始化监控打点sdk
        Digs.init(context, false);
    }

    /**
     * Adapts Config's callback interface: it returns the stored plugin context and forwards every
     * other query to RouterUtil.
     */
    public static class Callback implements Config.Callback {
        private Context mContext;

        Callback(Context context) {
            mContext = context;
        }

        @Override
        public Context getPluginApplicationContext() {
            return mContext;
        }

        @Override
        public boolean isLogEnv() {
            return RouterUtil.isLogEnv();
        }

        @Override
        public String getGitVersion() {
            return RouterUtil.getGitVersion();
        }

        @Override
        public int getEnvType() {
            return RouterUtil.getEnvType();
        }

        @Override
        public String getBuildFlavor() {
            return RouterUtil.getFlavor();
        }

        @Override
        public String getPackageChannel() {
            return RouterUtil.getPackageChannel();
        }
    }
}
