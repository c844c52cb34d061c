/*
 * Groups four option lists: store property, identity type, position description and area picture
 * type. Each list is null when its key is absent.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PositionDescList implements Serializable {
    @SerializedName("storeProperty")
    public List<OptionItem> storeProperty;
    public List<OptionItem> identityType;
    public List<OptionItem> positionDesc;
    @SerializedName("areaPicTypeList")
    public List<OptionItem> areaPicTypeList;
}
