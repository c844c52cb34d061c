/*
 * Fills the given map with interceptor classes keyed by their integer priority.
 */
package com.cydetec.router2;

import java.util.Map;

/**
 * A module's interceptors by priority, loaded by name as
 * {@code com.cydetec.router2.<Module>RouteInterceptorTable}.
 */
public interface RouteInterceptorTable {

    void getInterceptorMapping(Map<Integer, Class<?>> map);
}
