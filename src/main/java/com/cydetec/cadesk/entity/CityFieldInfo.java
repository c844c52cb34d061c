/*
 * Describes a dynamic form for one entity as groups of fields, each group with collapse and
 * display flags and a list of Field definitions. A Field carries its input type, validation regex
 * and message, options, length and max value, tips, and an ExtraInfo for linked fields, image
 * counts and nested option lists. All the classes are Serializable, and several fields take
 * differing JSON names through SerializedName.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;

import java.io.Serializable;
import java.util.List;

public class CityFieldInfo implements Serializable {
    public long entityId;
    @SerializedName("fieldGroupList")
    public List<FieldGroup> fieldGroups;

    public static class FieldGroup implements Serializable {
        public String groupCode;
        public String groupName;
        public boolean isPackUp;
        public boolean isDisplay;
        @SerializedName("fieldList")
        public List<Field> fieldList;
    }

    public static class Tip implements Serializable {
        public String title;
        public String content;
    }

    public static class Tips implements Serializable {
        public String title;
        @SerializedName("tip")
        public List<Tip> tip;
    }

    public static class Field implements Serializable {
        public String fieldCode;
        public int fieldId;
        public String fieldName;
        public String fieldValue;
        public boolean isNeeded;
        @SerializedName("fieldOrder")
        public int fieldOrder;
        public String fieldInputType;
        public String regularExpression;
        public String checkErrorMsg;
        @SerializedName("options")
        public List<OptionItem> options;
        public boolean isDisplay;
        public int fieldLength;
        public boolean isEdit;
        public String linkedSelect;
        public int signStoreType;
        public String unit;
        public float fieldMaxValue;
        public String placeHolder;
        public String displayValue;
        @SerializedName("extraInfo")
        public ExtraInfo extraInfo;
        /**
         * Starts as an empty sparse array keyed by long ids, so code holding a Field created with
         * new can add entries without a null check.
         */
        public SerializableLongSparseArray<Boolean> selectedStores = new SerializableLongSparseArray<>();
        public Tips tips;
    }

    /**
     * Unlike the static nested classes, this is an inner class, so each instance holds a reference
     * to an enclosing CityFieldInfo.
     */
    public class ExtraInfo implements Serializable {
        public String linkedFieldCode;
        public int otherOptionCode;
        public String arrayMinusInputType;
        public String textArrayMinuFieldName;
        public String addressField;
        public String nameField;
        public String identityField;
        public String relatedSelecteFieldCode;
        public String relatedSelecteFieldName;
        public int imageMinCount;
        public int imageMaxCount;
        @SerializedName("objArrayOptionsList")
        public List<List<OptionItem>> objArrayOptionsList;
        /**
         * Read from the JSON key customizeOptions.
         */
        @SerializedName("customizeOptions")
        public List<OptionItem> customptions;
        public String customizeFieldCode;
        public String customizeFieldValue;

    }
}
