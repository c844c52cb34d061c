/*
 * Turns a RouteRequest into an Intent, a fragment instance or the result of a static method, and
 * forms one link of a handler chain: call() asks the subclass for a target method and otherwise
 * hands the request to mNext. Static method arguments come from each parameter's @Param names
 * looked up in the request's data map, with String values converted where needed and annotation
 * defaults as fallback. injectParams fills an Activity or Fragment through a generated injector
 * class cached in RouteTableHub.injectors.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ke.ljplugin.LjPluginClassLoader;
import com.ke.ljplugin.PluginDexClassLoader;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.util.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

public abstract class BaseHandle implements RequestHandle {
    private static final String TAG = "BaseHandle";

    /**
     * Appended to the target's canonical class name to form the injector's name, e.g.
     * com.x.MainActivity becomes com.x.MainActivity$$Router$$ParamInjector.
     */
    protected static final String INJECT_INNER_CLASS_NAME = "$$Router$$ParamInjector";
    protected RequestHandle mNext;
    protected RouteRequest mRequest;

    /**
     * Canonical names of primitives are their keywords, such as "int" and "long", and String gives
     * "java.lang.String"; parameter types are compared against these strings rather than as Class
     * objects.
     */
    private static String byteType = byte.class.getCanonicalName();
    private static String shortType = short.class.getCanonicalName();
    private static String intType = int.class.getCanonicalName();
    private static String longType = long.class.getCanonicalName();
    private static String floatType = float.class.getCanonicalName();
    private static String doubleType = double.class.getCanonicalName();
    private static String StringType = String.class.getCanonicalName();
    private static String booleanType = boolean.class.getCanonicalName();

    public BaseHandle(RouteRequest request) {
        mRequest = request;
        // The chain ends at EMPTY until setNext links another handle, so call() always has
        // something to delegate to.
        mNext = EMPTY;
    }

    public void setNext(RequestHandle next) {
        mNext = next;
    }

    public static void injectParams(Object target) {
        if (target instanceof Activity
                || target instanceof Fragment
                || target instanceof android.app.Fragment) {
            String targetClassName = target.getClass().getCanonicalName();
            Class cls;
            // On a cache miss the injector class is looked up by name with initialize=false
            // through the target's own class loader, then cached; if the class is missing, the
            // error is logged and the method returns with nothing injected.
            if (!RouteTableHub.injectors.containsKey(targetClassName)) {

                try {
                    cls = Class.forName(targetClassName + INJECT_INNER_CLASS_NAME, false,
                            target.getClass().getClassLoader());
                    RouteTableHub.injectors.put(targetClassName, cls);
                } catch (ClassNotFoundException e) {
                    LogUtil.e(TAG, "Inject params failed.", e);
                    return;
                }
            } else {
                cls = RouteTableHub.injectors.get(targetClassName);
            }
            try {
                // Only the Class is cached, so a new injector instance is made on every call; any
                // failure while creating it or injecting is logged, not thrown.
                ParamInjector injector = (ParamInjector) cls.newInstance();
                injector.inject(target);
            } catch (Exception e) {
                LogUtil.e(TAG, "Inject params failed.", e);
            }
        } else {
            LogUtil.w(TAG, "The obj you passed must be an instance of Activity or Fragment.");
        }
    }

    protected Intent generateIntent(Context context, Class<?> cls) {
        Intent intent = new Intent();
        // An Activity class gives an explicit intent; otherwise the request needs an action, and
        // with neither the method returns null.
        if (cls != null && Activity.class.isAssignableFrom(cls)) {
            intent.setClass(context, cls);
        } else if (mRequest.mAction == null) {
            return null;
        } else {
            intent.setAction(mRequest.mAction);
        }

        Bundle bundle = mRequest.getBundle();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (mRequest.mType != null) {
            intent.setType(mRequest.mType);
        }

        if (mRequest.mFlags != 0) {
            intent.addFlags(mRequest.mFlags);
        }

        // mData is preferred over mUri. setDataAndType is used because Intent.setData and setType
        // each clear the other, so this one call keeps both the data and mType.
        intent.setDataAndType(mRequest.mData != null ? mRequest.mData : mRequest.mUri, mRequest.mType);
        return intent;
    }

    /**
     * The support-library Fragment is tried before the framework one, and the request bundle
     * becomes the fragment's arguments. A failed instantiation is logged and the method goes on,
     * returning null if no branch produced a fragment.
     */
    protected Object generateFragment(Class<?> cls) {
        if (Fragment.class.isAssignableFrom(cls)) {
            try {
                Fragment fragment = (Fragment) cls.newInstance();
                Bundle bundle = mRequest.getBundle();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            } catch (Exception e) {
                LogUtil.e(TAG, String.format("generate %s instance failed for uri: %s", cls, mRequest.mUri), e);
            }
        }

        if (android.app.Fragment.class.isAssignableFrom(cls)) {
            try {
                android.app.Fragment fragment = (android.app.Fragment) cls.newInstance();
                Bundle bundle = mRequest.getBundle();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            } catch (Exception e) {
                LogUtil.e(TAG, String.format("generate %s instance failed for uri: %s", cls, mRequest.mUri), e);
            }
        }
        return null;
    }

    @Override
    public Object call() {
        // A method found by the subclass wins; its result, possibly null, is returned and the
        // chain is not consulted.
        Method m = findMethodTarget();
        if (m != null) {
            return invokeMethod(m);
        }

        // When this is the last real handle, the miss is reported through Router.sendNoFindError
        // before the call still goes on to the empty handle.
        if (mNext instanceof EmptyRequestHandle) {
            Router.sendNoFindError(mRequest.getCompleteSchema(), "call");
        }
        return mNext.call();
    }

    protected Object invokeMethod(Method method) {
        Object invokedResult = null;
        if (method != null) {
            // setAccessible allows non-public methods, and the null receiver means only static
            // methods can be invoked. Any exception, including a NumberFormatException from
            // argument conversion, is logged and null is returned.
            method.setAccessible(true);
            try {
                Object[] methodParamValues = getMethodParamValues(method, mRequest);
                invokedResult = method.invoke(null, methodParamValues);
            } catch (Exception e) {
                LogUtil.e(TAG, "invoke static method failed", e);
            }
        }

        return invokedResult;
    }

    protected Object[] getMethodParamValues(Method m, RouteRequest request) {
        Object[] toInvokeValueArray = null;
        Type[] paramTypes = null;
        String[] paramTypeStr = null;
        Annotation[][] paramAnnotations = m.getParameterAnnotations();
        String[][] paramStrFromAnnoArray = null;
        Object[] paramDefValueFromAnnoArray = null;


        if (paramAnnotations != null && paramAnnotations.length != 0) {
            // 获取方法参数类型
            paramTypes = m.getGenericParameterTypes();
            // Each parameter type becomes its canonical name, e.g. "int" or "java.lang.String",
            // for the type checks below.
            paramTypeStr = new String[paramTypes.length];
            paramDefValueFromAnnoArray = new Object[paramTypes.length];
            int paramTypeIndex = 0;
            for (Type type : paramTypes) {
                paramTypeStr[paramTypeIndex] = (((Class<?>) type)).getCanonicalName();
                paramTypeIndex++;
            }

            // 获取注解定义
            paramStrFromAnnoArray = new String[paramAnnotations.length][];
            int anntationIndex = 0;

            // The outer loop advances once per parameter, so anntationIndex matches the parameter
            // position used in paramTypeStr and both result arrays; annotations whose type name
            // differs from Param's are ignored.
            for (Annotation[] methodAnnotations : paramAnnotations) {
                for (Annotation paramAnnotation : methodAnnotations) {
                    // 获取静态方法参数上的注解
                    Class<? extends Annotation> paramAnnotationClass = paramAnnotation.annotationType();
                    // 筛选Param注解
                    if (Param.class.getCanonicalName().equals(paramAnnotationClass.getCanonicalName())) {

                        // If getDefaultValue throws, it lands in this catch, leaving the names
                        // stored but that parameter's default null.
                        try {
                            // 获取注解value()方法
                            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("value");
                            // 反射调用注解的方法，获取注解values的值被，作为从Uri参数对象值
                            paramStrFromAnnoArray[anntationIndex] =
                                    (String[]) annoValueMethod.invoke(paramAnnotation);

                            // 作为默认值保存
                            paramDefValueFromAnnoArray[anntationIndex] = getDefaultValue(paramAnnotationClass, paramAnnotation, paramTypeStr[anntationIndex]);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "annotation Param no method named 'value'", e);
                        }
                    }
                }
                anntationIndex++;
            }

            // Starts from the annotation defaults, so a null or empty data map keeps them.
            Object[] mInvokeValueFromUriArray = Arrays.copyOf(paramDefValueFromAnnoArray, paramStrFromAnnoArray.length);

            // 如果KV参数表不为空，尝试着从请求KV参数对取得参数
            if (request.mDataMap != null && request.mDataMap.size() > 0) {
                // 利用注解，遍历填充从Uri获取的参数到 mInvokeValueFromUriArray 对象
                int paramVlaueIndex = 0;
                int valueIndex = 0;
                // Parameters are walked in declaration order, and each one's names are tried in
                // the order listed in its @Param.
                for (String[] paramAnnotationValues : paramStrFromAnnoArray) {
                    for (valueIndex = 0; valueIndex < paramAnnotationValues.length; valueIndex++) {
                        // 获取参数名
                        String paramName = paramAnnotationValues[valueIndex];
                        // 通过参数名，到参数Map中取得对应的值
                        Object value = request.mDataMap.get(paramName);

                        // 获取到对应的值，停止KV参数表Key的遍历
                        if (paramName != null && value != null) {
                            // 如果Uri参数和方法参数类型不匹，需要做转换
                            if (isNeedTypeConversion(value, paramTypeStr[paramVlaueIndex])) {
                                // Only String to int, long or boolean is converted, e.g. "42" becomes
                                // Integer 42. A non-numeric string throws NumberFormatException,
                                // which ends up in invokeMethod's catch.
                                mInvokeValueFromUriArray[paramVlaueIndex] = doConversion(value, paramTypeStr[paramVlaueIndex]);
                            } else {
                                mInvokeValueFromUriArray[paramVlaueIndex] = value;
                            }
                            break;
                        }
                    }
                    // 如果mInvokeValueFromUriArray[paramVlaueIndex] 值为null，则将默认值作为调用参数
                    if (mInvokeValueFromUriArray[paramVlaueIndex] == null) {
                        // getDefaultValue yields null for boolean and any type it does not list,
                        // so such a parameter stays null unless the map supplies a value.
                        mInvokeValueFromUriArray[paramVlaueIndex] = paramDefValueFromAnnoArray[paramVlaueIndex];
                    }
                    paramVlaueIndex++;
                }
            }

            toInvokeValueArray = mInvokeValueFromUriArray;

            LogUtil.i(TAG, "match uri query parameter to method parameter by annotation, get invoke value array:" +
                    Arrays.toString(toInvokeValueArray));

        }
        return toInvokeValueArray;
    }

    private Object getDefaultValue(Class<? extends Annotation> paramAnnotationClass, Annotation paramAnnotation, String type) throws Exception {
        Object obj = null;
        // The canonical type name picks which Param member is read by reflection: int uses intDef,
        // long longDef, float floatDef, double doubleDef, byte byteDef, short shortDef and String
        // strDef. Any other type returns null, and a missing member throws NoSuchMethodException
        // to the caller.
        if (type.equals(intType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("intDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        } else if (type.equals(longType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("longDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        } else if (type.equals(floatType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("floatDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        } else if (type.equals(doubleType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("doubleDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        } else if (type.equals(byteType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("byteDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        } else if (type.equals(shortType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("shortDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        } else if (type.equals(StringType)) {
            Method annoValueMethod = paramAnnotationClass.getDeclaredMethod("strDef");
            obj = annoValueMethod.invoke(paramAnnotation);
        }

        return obj;
    }

    /**
     * Only a String bound for int, long or boolean is converted; every other value is passed
     * through as found.
     */
    private boolean isNeedTypeConversion(Object value, String paramType) {
        boolean result = false;
        if (value instanceof String) {
            if (paramType.equals(intType)) {
                result = true;
            } else if (paramType.equals(longType)) {
                result = true;
            } else if (paramType.equals(booleanType)) {
                result = true;
            }
        }
        return result;
    }

    private Object doConversion(Object value, String paramType) {
        Object ret = value;

        if (paramType.equals(intType)) {
            ret = Integer.valueOf((String) value);
        } else if (paramType.equals(longType)) {
            ret = Long.parseLong((String) value);
        } else if (paramType.equals(booleanType)) {
            // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
            // becomes false.
            ret = Boolean.valueOf((String) value);
        }

        return ret;
    }

    protected abstract Method findMethodTarget();

    /**
     * When this class came from a plugin class loader, that loader's private mHostClassLoader
     * field is read by reflection; on any failure, or outside a plugin, this class's own loader is
     * returned.
     */
    protected ClassLoader getMainClassLoader() {
        ClassLoader loader = getClass().getClassLoader();
        if (isPluginClassLoader()) {
            try {
                Field mainLoaderField = loader.getClass().getDeclaredField("mHostClassLoader");
                mainLoaderField.setAccessible(true);
                loader = (ClassLoader) mainLoaderField.get(loader);
            } catch (Exception e) {
                LogUtil.e(TAG, "get main class loader error", e);
            }
        }

        return loader;
    }

    protected boolean match(Uri request, String pattern) {
        Uri p = Uri.parse(pattern);
        boolean matched;
        // /> scheme 匹配规则
        if (TextUtils.isEmpty(p.getScheme())) {
            matched = false;
        } else {
            matched = p.getScheme().equals(request.getScheme());
        }

        // /> host 匹配规则
        if (TextUtils.isEmpty(p.getHost())) {
            matched = matched && true;
        } else {
            matched = matched && p.getHost().equals(request.getHost());
        }

        // /> path 匹配规则
        if (TextUtils.isEmpty(p.getPath())) {
            matched = matched && true;
        } else {
            matched = matched && p.getPath().equals(request.getPath());
        }

        return matched;
    }

    protected boolean isPluginClassLoader() {
        // The loader is identified by class name against the plugin framework's loader types, and
        // only when hasPluginFramework finds the framework class.
        String loaderClsName = getClass().getClassLoader().getClass().getName();
        return (PluginRouteTableHub.hasPluginFramework() && (loaderClsName.equals(LjPluginClassLoader.class.getName())
                || loaderClsName.equals(PluginDexClassLoader.class.getName())
                || loaderClsName.equals("com.ke.ljplugin.PluginPathClassLoader")));
    }
}
