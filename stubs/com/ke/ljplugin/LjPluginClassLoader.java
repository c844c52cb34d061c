// Stand-in for a class loader of the host's plug-in framework. Here every class comes from the
// app's own loader, so none is made; the router only compares loader class names with it.
package com.ke.ljplugin;

public class LjPluginClassLoader extends ClassLoader {
    private final ClassLoader mHostClassLoader;

    public LjPluginClassLoader(ClassLoader parent, ClassLoader hostClassLoader) {
        super(parent);
        mHostClassLoader = hostClassLoader;
    }
}
