/*
 * Holds the option lists for a follow-up form: manner, type and intention, each a list of
 * OptionItem.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进的基础信息
 */
public class FollowInfo implements Serializable{

    /**
     * The wire key viaOptionList is read into followThemeOptionList, so the field name differs
     * from the JSON name.
     */
    @SerializedName("viaOptionList")
    public List<OptionItem> followThemeOptionList;   //方式（原主题）
    public List<OptionItem> followWayOptionList;    //类型（原方式）
    public List<OptionItem> intentionOptionList;    //意向

}
