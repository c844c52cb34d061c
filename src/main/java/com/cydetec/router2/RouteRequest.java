/*
 * Holds the inputs of one route request (target Uri, action, data map, type, flags, animations,
 * request code, plugin package) and turns them into forms other routing code uses. getBundle
 * copies the data map into an Android Bundle, picking the put method from each value's runtime
 * type. setBundle copies a Bundle back into the same map. getCompleteSchema rebuilds a URL string
 * by adding map entries that the Uri's query does not already carry. Custom serialization writes
 * the two transient Uri fields as strings after the default fields and parses them back in the
 * same order.
 */
package com.cydetec.router2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cydetec.router2.util.LogUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由请求数据类，包含用户输入的路由支持的参数
 */
public class RouteRequest implements Serializable {

    /**
     * Starting value of mRequestCode, so a request whose code is never set carries -1.
     */
    private static final int INVALID_REQUEST_CODE = -1;
    /**
     * 路由入参，用于跳转的schema
     */
    transient Uri mUri;
    /**
     * 路由入参，Action Name
     */
    @Nullable
    String mAction;
    /**
     * 路由入参，跳转所传数据
     */
    @Nullable
    Map<String, Object> mDataMap = new HashMap<>();
    /**
     * 路由入参，跳转的额外数据
     */
    transient Uri mData;
    /**
     * 路由入参，Data类型
     */
    @Nullable
    String mType;
    /**
     * 路由入参，跳转的Activity启动模式
     */
    int mFlags;
    /**
     * 路由入参，Activity要处理的动画操作进入动画
     */
    int mEnterAnim;
    /**
     * 路由入参，Activity 要处理的动画操作离开动画
     */
    int mExitAnim;
    /**
     * 路由入参，Activity跳转是否期望返回值
     */
    int mRequestCode = INVALID_REQUEST_CODE;

    /**
     * 路由入参 所属插件包名
     */
    String mPluginPackageName;

    /**
     * The Uri may be null; Router.create() builds a request this way, and getCompleteSchema then
     * returns null.
     */
    public RouteRequest(Uri uri) {
        this.mUri = uri;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the two Uri strings; readObject must read them back in
        // exactly this order.
        out.defaultWriteObject();
        // A null Uri is written as a null object, so a missing Uri survives the round trip as null
        // rather than as an empty Uri.
        out.writeObject(mUri == null ? null : mUri.toString());
        out.writeObject(mData == null ? null : mData.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = (String) in.readObject();
        String data = (String) in.readObject();
        // Strings are parsed back into Uri objects only when non-null, mirroring writeObject.
        mUri = uri == null ? null : Uri.parse(uri);
        mData = data == null ? null : Uri.parse(data);
    }

    /**
     * 将数据装入bundle对象
     */

    @SuppressWarnings("unchecked")
    public Bundle getBundle() {
        // Returns null, not an empty Bundle, when there is no data, so callers must handle a null
        // result.
        if (mDataMap == null || mDataMap.size() == 0) {
            return null;
        }

        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : mDataMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // Branch order matters: String is tested before CharSequence, String[] before
            // CharSequence[], and Bundle and ArrayList before the general Parcelable case, so each
            // value takes its most specific put method.
            if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof String[]) {
                bundle.putStringArray(key, (String[]) value);
            } else if (value instanceof CharSequence[]) {
                bundle.putCharSequenceArray(key, (CharSequence[]) value);
            } else if (value instanceof ArrayList) {
                ArrayList<Object> array = (ArrayList<Object>) value;
                // An empty list is skipped, so its key is absent from the Bundle. For a non-empty
                // list only the first element picks the type: ["a", 1] is stored with
                // putStringArrayList.
                if (!array.isEmpty()) {
                    Object o = array.get(0);
                    if (o instanceof Integer) {
                        bundle.putIntegerArrayList(key, (ArrayList<Integer>) value);
                    } else if (o instanceof String) {
                        bundle.putStringArrayList(key, (ArrayList<String>) value);
                    } else if (o instanceof CharSequence) {
                        bundle.putCharSequenceArrayList(key, (ArrayList<CharSequence>) value);
                    } else if (o instanceof Parcelable) {
                        bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
                    } else {
                        // Lists whose first element matches none of the four element types are
                        // logged and left out of the Bundle.
                        LogUtil.w("Unknown object mType.");
                    }
                }
            } else if (value instanceof SparseArray) {
                bundle.putSparseParcelableArray(key, (SparseArray<Parcelable>) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else {
                // Values of any other type, such as a plain Object, are dropped with a warning
                // rather than failing the whole conversion.
                LogUtil.w("Unknown object mType.");
            }
        }

        return bundle;
    }

    /**
     * 将Bundle数据转换为Map数据，处理回调时会用到。
     */

    public void setBundle(Bundle bundle) {
        // The bundle must be non-null. Keys already in mDataMap are overwritten by the bundle's
        // values.
        for (String key : bundle.keySet()) {
            mDataMap.put(key, bundle.get(key));
        }
    }

    public String getCompleteSchema() {
        if (mUri == null) {
            return null;
        }
        String uri = mUri.toString();
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // Only the key set of this map is used below, to find parameters the Uri already carries.
        Map outerParamsMap = getParseMap(mUri);
        StringBuilder completeSchema = new StringBuilder();
        completeSchema.append(uri);

        if (!uri.contains("?")) {
            completeSchema.append("?");
        }
        return getAppendSchema(completeSchema, mDataMap, outerParamsMap);
    }

    private Map<String, Object> getParseMap(Uri mUri) {
        Map<String, Object> pathMap = new HashMap<>();
        try {
            // Any exception while reading the query (for example, from an opaque Uri) is
            // swallowed, leaving the map empty or partly filled. In that case every data-map entry
            // gets appended.
            for (String key : mUri.getQueryParameterNames()) {
                List<String> list = mUri.getQueryParameters(key);
                // A key repeated in the query becomes a String[]. A key given once becomes a plain
                // String.
                if (list.size() > 1) {
                    pathMap.put(key, list.toArray(new String[list.size()]));
                } else if (list.size() == 1) {
                    pathMap.put(key, list.get(0));
                }
            }
        } catch (Exception e) {

        }
        return pathMap;
    }

    @SuppressWarnings("unchecked")
    private String getAppendSchema(StringBuilder appendSchema, Map<String, Object> params,
                                   Map outerParamsMap) {
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                // Query parameters take precedence: a data-map key that already appears in the Uri
                // is not appended again.
                if (outerParamsMap.containsKey(key)) {
                    continue;
                }
                Object value = entry.getValue();
                appendSchema.append("&");
                appendSchema.append(key);
                appendSchema.append("=");
                // A null value still writes "key=" with an empty value.
                if (value != null) {
                    // Only the value is URL-encoded, using toString(). Keys are appended as they
                    // are.
                    String encode = encode(value.toString());
                    appendSchema.append(encode);
                }
            }
        }
        return appendSchema.toString();
    }

    /**
     * Returns the input unchanged if UTF-8 encoding is reported unsupported.
     */
    private String encode(String info) {
        String encodeStr = info;
        try {
            encodeStr = URLEncoder.encode(info, "utf-8");
            return encodeStr;
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("UnsupportedEncodingException:" + e.getMessage());
        }
        return encodeStr;
    }
}
