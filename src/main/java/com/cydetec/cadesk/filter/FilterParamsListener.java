/*
 * Callback from rows to their tab, used to refresh the selection state and to stage or clear one
 * parameter.
 */
package com.cydetec.cadesk.filter;

public interface FilterParamsListener {
    void changeSelect();

    void reset(String key);

    void confirm(String key, String value);
}
