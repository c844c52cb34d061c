/*
 * Describes one selectable option, possibly with nested child options, read by Gson under either
 * of two key names for its main fields and printed briefly by toString.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OptionItem implements Serializable {
    /**
     * Accepts selected or choose on input; Gson writes it back out as selected.
     */
    @SerializedName(alternate = "choose", value = "selected")
    public boolean choose;
    @SerializedName(alternate = "code", value = "optionValue")
    public int code;
    public boolean isCustom;
    @SerializedName(alternate = "name", value = "optionName")
    public String name;
    public String text;
    public String checkTips;
    public List<OptionItem> optionList;
    public int parentId;
    public String relatedGroupCodes;
    public String relatedFieldCodes;
    public String optionId;

    @Override
    public String toString() {
        // Prints only choose, code, isCustom, name and the nested list; child items print
        // recursively through their own toString.
        return "OptionItem{" +
                "choose=" + choose +
                ", code=" + code +
                ", isCustom=" + isCustom +
                ", name='" + name + '\'' +
                ", optionList=" + (optionList == null ? null : optionList.toString()) +
                '}';
    }
}
