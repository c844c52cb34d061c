package com.cydetec.cadesk.storage;

import java.io.Serializable;

/**
 * Not Parcelable, and AgentInfoVo does not parcel it.
 */
public class MarkInfo implements Serializable {
    //是否标记
    public boolean selfMarkStatus;
    //标记显示name名称
    public String name;
    //标记后面的提示语
    public String text;
}
