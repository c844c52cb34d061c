/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, behind a lazily created singleton. The constructor looks up the class and its get(String)
 * method once and stores the method in a static field; get invokes it and falls back to an empty
 * string on any failure.
 */
package com.cydetec.cadesk.framework.screen;

import java.lang.reflect.Method;

public class SystemProperty {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SystemProperty instance;
    private static Method getStringProperty;

    private SystemProperty() {
        Class SystemPropertiesClass = getClass("android.os.SystemProperties");
        getStringProperty = getMethod(SystemPropertiesClass);
    }

    public static SystemProperty getInstance() {
        if (instance == null) {
            synchronized (SystemProperty.class) {
                if (instance == null) {
                    instance = new SystemProperty();
                }
            }
        }
        return instance;
    }

    private Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Falls back to the system class loader; null is returned if neither finds the class,
            // and getMethod tolerates that.
            try {
                ClassLoader cl = ClassLoader.getSystemClassLoader();
                return cl.loadClass(className);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
    }

    private Method getMethod(Class SystemPropertiesClass) {
        Method getMethod = null;
        try {
            if (SystemPropertiesClass != null) {
                getMethod = SystemPropertiesClass.getMethod("get", String.class);
            }
        } catch (Exception e) {

        }
        return getMethod;
    }

    public final String get(String key) {
        if (key == null) return "";
        try {
            String str = null;
            if (getStringProperty != null) {
                Object sth = getStringProperty.invoke(null, key);
                str = (String) sth;
            }

            // A missing method, a null result or any thrown exception all end in the empty string
            // below.
            if (str != null) return str.trim();
        } catch (Exception e) {

        }
        return "";
    }
}
