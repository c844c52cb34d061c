/*
 * Survey detail table that extends ResultList. The JSON key "list" holds rows, and each row is a
 * list of key/value cells.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyDetailLabelList extends ResultList {

    @SerializedName("list")
    public List<List<SurveyDetailLabel>> labels;

    public static class SurveyDetailLabel {

        public String key;
        public String value;
    }
}
