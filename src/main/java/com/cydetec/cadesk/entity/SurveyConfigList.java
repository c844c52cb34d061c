/*
 * Gson model for survey filter options, where the "type" and "date" JSON arrays each hold
 * code/label pairs.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyConfigList {

    @SerializedName("type")
    public List<Config> type;
    @SerializedName("date")
    public List<Config> date;

    public static class Config {

        public int code;
        public String label;

    }
}
