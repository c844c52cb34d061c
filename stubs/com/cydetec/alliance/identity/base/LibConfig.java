// Stand-in for the identity library's settings: its context is the host app's, as the host's
// plug-in framework hands it on.
package com.cydetec.alliance.identity.base;

import android.content.Context;

import com.ke.ljplugin.LjPlugin;

public class LibConfig {

    public static Context getContext() {
        return LjPlugin.getPluginContext();
    }

    public static Context getHostContext() {
        return LjPlugin.getPluginContext().getApplicationContext();
    }
}
