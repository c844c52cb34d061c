/*
 * A single configurable form field with its code, name, value, required flag, validation regex,
 * error message and group and customize codes. toJson passes this object to GsonUtils.toJsonString
 * to get its JSON text.
 */
package com.cydetec.cadesk.entity;

import com.cydetec.cadesk.utils.GsonUtils;

public class CityField {
    public int fieldId;
    public String fieldCode;
    public String fieldName;
    public String fieldValue;
    public boolean isNeed;
    public String regularExpression;
    public String fieldInputType;
    public String checkErrorMsg;
    public String groupCode;
    public String customizeFieldCode;
    public String customizeFieldValue;
    public int signStoreType;

    public String toJson() {
        return GsonUtils.toJsonString(this);
    }
}
