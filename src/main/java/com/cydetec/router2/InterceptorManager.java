package com.cydetec.router2;

import android.content.Context;

import com.cydetec.router2.interceptor.IRouteInterceptor;
import com.cydetec.router2.util.LogUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Asks the registered interceptors, lowest priority number first, whether a request stops here.
 * Each one is built for the request and given the application context through init first.
 */
public class InterceptorManager {
    private static final String TAG = "InterceptorManager";

    /**
     * Whether getFragment requests are intercepted too (Router.setInterceptFragment).
     */
    static boolean beInterceptFragment;

    static boolean intercept(Context context, String schema) {
        for (Map.Entry<Integer, Class<?>> entry : new TreeMap<>(RouteTableHub.classInterceptorTable).entrySet()) {
            try {
                IRouteInterceptor interceptor = (IRouteInterceptor) entry.getValue().getConstructor().newInstance();
                interceptor.init(RouteTableHub.mAppContext);
                if (interceptor.intercept(context, schema)) {
                    LogUtil.i(TAG, "intercepted by " + entry.getValue().getName() + ": " + schema);
                    return true;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "interceptor failed: " + entry.getValue().getName(), e);
            }
        }
        return false;
    }
}
