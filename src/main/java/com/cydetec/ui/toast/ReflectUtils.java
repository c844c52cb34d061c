/*
 * Loads a class by name without running its static initialisers, finds a public method by name and
 * parameter types, and invokes it on the receiver. A null receiver or any failure yields null, as
 * does a method that returns null or void.
 */
package com.cydetec.ui.toast;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invokeMethodNonE(ClassLoader classLoader, String className, String methodName, Object receiver,
                                          Class<?>[] paramTypes, Object... params) {
        if (receiver == null) {
            return null;
        }
        try {
            Class<?> mClazz = Class.forName(className, false, classLoader);
            if (mClazz == null) {
                return null;
            }
            Method mMethod = mClazz.getMethod(methodName, paramTypes);
            if (mMethod == null) {
                return null;
            }
            mMethod.setAccessible(true);
            return mMethod.invoke(receiver, params);
        } catch (Throwable e) {
        }
        return null;
    }
}
