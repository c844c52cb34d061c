/*
 * Implements both callbacks as empty methods, so a subclass can override just the one it needs.
 */
package com.cydetec.cadesk.filter;

import java.util.Map;

public class SimpleFilterParamsChanged implements FilterParamsChanged {
    @Override
    public void onChanged(Map<String, String> params, boolean change) {

    }

    @Override
    public void remove(String key) {

    }
}
