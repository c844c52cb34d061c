/*
 * Hands a method URI and an optional Bundle to Router.create(uri).with(args).call() and returns
 * its untyped result.
 */
package com.cydetec.cadesk.core;

import android.os.Bundle;

import com.cydetec.router2.Router;

public class MethodRouterUtil {

    public static Object call(String uri, Bundle args) {
        return Router.create(uri).with(args).call();
    }

    public static Object call(String uri) {
        return call(uri, null);
    }
}
