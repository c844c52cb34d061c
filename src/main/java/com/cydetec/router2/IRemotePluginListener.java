/*
 * One callback carrying the version, package name and schema of a plug-in to fetch.
 */
package com.cydetec.router2;

/**
 * Told when a route needs a plug-in that is not installed yet.
 */
public interface IRemotePluginListener {

    void callBackDownload(String pluginVersion, String packageName, String schema);
}
