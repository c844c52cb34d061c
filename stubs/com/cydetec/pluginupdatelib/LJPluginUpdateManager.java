// Stand-in for the host's cloud plug-in updater. There is no plug-in cloud here: a pull answers as
// a network error would, and a download fails.
package com.cydetec.pluginupdatelib;

import com.cydetec.pluginupdatelib.transfer.ICloudPluginInfoBridge;
import com.cydetec.pluginupdatelib.transfer.IDownloadFromCloud;

public class LJPluginUpdateManager {
    private static final LJPluginUpdateManager sInstance = new LJPluginUpdateManager();

    public static LJPluginUpdateManager getsInstance() {
        return sInstance;
    }

    public void pullPluginFromCloud(ICloudPluginInfoBridge bridge) {
        bridge.receivePluginInfo("NETWORK_ERROR");
    }

    public void downloadPluginFromCloud(String pluginInfo, IDownloadFromCloud progress, IPluginInstallListener listener) {
        listener.fail();
    }
}
