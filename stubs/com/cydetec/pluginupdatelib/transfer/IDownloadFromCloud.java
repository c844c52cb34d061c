// Stand-in for the host's cloud plug-in updater: told a download's progress.
package com.cydetec.pluginupdatelib.transfer;

public interface IDownloadFromCloud {
    /**
     * @param progress 0 to 1
     */
    void downloadPluginProgress(float progress);
}
