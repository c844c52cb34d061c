/*
 * check returns whether a string is non-empty, toasting the notice when it is not; fixedParams
 * sets null or empty map values to "" in the caller's own map and returns that map.
 */
package com.cydetec.cadesk.helper;

import android.text.TextUtils;

import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;

import java.util.HashMap;
import java.util.Map;

public class CheckParamsHelper {

    public static boolean check(String params, String notice) {
        boolean isSucc = !TextUtils.isEmpty(params);
        if (!isSucc) {
            ToastWrapperUtil.toast(notice);
        }
        return isSucc;
    }

    public static Map<String, String> fixedParams(Map<String, String> params) {
        // Null or empty maps are returned as they are.
        if (params == null || params.isEmpty()) {
            return params;
        }

        // 修复空值替换成""
        Map<String, String> tempParams = new HashMap<>();
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (TextUtils.isEmpty(item.getValue())) {
                tempParams.put(item.getKey(), "");
            }
        }
        // Replacements are written after the loop, not while the entries are being iterated.
        if (!tempParams.isEmpty()) {
            params.putAll(tempParams);
        }

        return params;
    }
}
