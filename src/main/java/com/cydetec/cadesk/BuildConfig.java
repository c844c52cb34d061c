package com.cydetec.cadesk;

/**
 * The build's constants. ALL_MODULES lists this plug-in's router modules: Router.init loads
 * com.cydetec.router2.&lt;Module&gt;RouteTable (and RouteTableHelper) for each.
 */
public final class BuildConfig {
    public static final String ALL_MODULES = "cadesk";
}
