/*
 * Fills one map with routed classes and another with routed methods, both keyed by schema.
 */
package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * A module's routes, loaded by name as {@code com.cydetec.router2.<Module>RouteTable}.
 */
public interface RouteTable {

    void getClassMapping(Map<String, Class<?>> map);

    void getMethodMapping(Map<String, Method> map);
}
