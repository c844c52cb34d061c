/*
 * Callback through which filter tabs publish chosen query parameters, or remove one by key.
 */
package com.cydetec.cadesk.filter;

import java.util.Map;

public interface FilterParamsChanged {
    void onChanged(Map<String, String> params, boolean changed);
    void remove(String key);
}
