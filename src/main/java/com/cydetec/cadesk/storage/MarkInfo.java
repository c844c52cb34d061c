package com.cydetec.cadesk.storage;

/**
 * Neither Parcelable nor Serializable, and AgentInfoVo does not parcel it.
 */
public class MarkInfo {
    //是否标记
    public boolean selfMarkStatus;
    //标记显示name名称
    public String name;
    //标记后面的提示语
    public String text;
}
