// Stand-in for the host plug-in framework's record of an installed plug-in.
package com.ke.ljplugin.model;

public class PluginInfo {
    private final String mName;
    private final String mVersion;

    public PluginInfo(String name, String version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }
}
