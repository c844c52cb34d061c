// Stand-in for the host's cloud plug-in updater: asks for a plug-in's cloud info.
package com.cydetec.pluginupdatelib.transfer;

public interface ICloudPluginInfoBridge {
    /**
     * @param result the plug-in's info, or "NETWORK_ERROR"
     */
    void receivePluginInfo(String result);

    String getPluginName();
}
