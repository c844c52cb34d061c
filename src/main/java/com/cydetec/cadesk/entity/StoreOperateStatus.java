/*
 * Gson model for a titled operating-status block with its update time and label/value rows, read
 * from the JSON key "list".
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreOperateStatus {

    public String title;
    public String updateTime;
    @SerializedName("list")
    public List<Label> labels;
    public static class Label {
        public String label;
        public int value;
    }
}
