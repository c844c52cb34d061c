// Stand-in for the host's cloud plug-in updater: told how an install ended.
package com.cydetec.pluginupdatelib;

public interface IPluginInstallListener {
    void success();

    void fail();
}
