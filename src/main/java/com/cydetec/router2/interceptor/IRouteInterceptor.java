/*
 * Two calls: init, which takes a context, and intercept, which decides for each request whether
 * routing stops.
 */
package com.cydetec.router2.interceptor;

import android.content.Context;

/**
 * A route interceptor, registered by priority in a module's RouteInterceptorTable.
 */
public interface IRouteInterceptor {

    /**
     * Takes a Context for whatever setup the interceptor needs.
     */
    void init(Context context);

    /**
     * @param context the caller's context; null for method calls
     * @param schema  the complete schema of the request
     * @return true to stop the request
     */
    boolean intercept(Context context, String schema);
}
