/*
 * Wraps two maps owned by the caller and writes into them: insert puts a class or a method under
 * its schema and replaces any earlier entry for that schema.
 */
package com.cydetec.router2.table;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Takes the routes a RouteTableHelper inserts into the maps it is made with.
 */
public class RouteTable {
    private final Map<String, Class<?>> mClassMap;
    private final Map<String, Method> mMethodMap;

    /**
     * The maps are kept as given, so inserts show up directly in the caller's maps.
     */
    public RouteTable(Map<String, Class<?>> classMap, Map<String, Method> methodMap) {
        mClassMap = classMap;
        mMethodMap = methodMap;
    }

    public void insert(String schema, Class<?> cls) {
        mClassMap.put(schema, cls);
    }

    public void insert(String schema, Method method) {
        mMethodMap.put(schema, method);
    }
}
