/*
 * Fills the given map with IpcProvider classes keyed by the schema each one answers.
 */
package com.cydetec.router2.ipc;

import java.util.Map;

/**
 * A module's ipc providers, loaded by name as {@code com.cydetec.router2.ipc.<Module>IpcProvider}.
 */
public interface ProviderTable {

    void getProviderMapping(Map<String, Class<? extends IpcProvider>> map);
}
