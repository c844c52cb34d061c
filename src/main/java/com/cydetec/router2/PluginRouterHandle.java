/*
 * Keeps RouterHandle's matching and its hand-off to the next handle, but looks up class and method
 * targets in the per-plug-in tables and providers in the plug-in provider table.
 */
package com.cydetec.router2;

import com.cydetec.router2.ipc.IpcProvider;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Resolves a request against the routes of the registered plug-ins (PluginRouteTableHub).
 */
public class PluginRouterHandle extends RouterHandle {

    public PluginRouterHandle(RouteRequest request) {
        super(request);
    }

    @Override
    protected Class<?> findClassTarget() {
        // The read lock lets lookups run side by side while a write to the plug-in tables shuts
        // them out; the unlock in finally releases it even if find throws.
        PluginRouteTableHub.classRouterRWL.readLock().lock();
        try {
            // Each plug-in has its own table, and the first table in the outer map's iteration
            // order that holds a matching key wins.
            for (Map<String, Class<?>> table : PluginRouteTableHub.classRouterTable.values()) {
                Class<?> cls = find(table);
                if (cls != null) {
                    return cls;
                }
            }
            return null;
        } finally {
            PluginRouteTableHub.classRouterRWL.readLock().unlock();
        }
    }

    @Override
    protected Method findMethodTarget() {
        // The method routes of all plug-ins share one table, so a single find is enough.
        PluginRouteTableHub.methodRouterRWL.readLock().lock();
        try {
            return find(PluginRouteTableHub.methodRouterTable);
        } finally {
            PluginRouteTableHub.methodRouterRWL.readLock().unlock();
        }
    }

    @Override
    protected Class<? extends IpcProvider> findProviderTarget() {
        return find(PluginRouteTableHub.classProviderTable);
    }
}
