/*
 * Plain row model for one entry in a store list, with public fields, a few string constants and a
 * toString that prints most of the fields.
 */
package com.cydetec.cadesk.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class StoreListVo {

    public String storeName;
    public String companyName;
    public String storeAddress;

    public String franchiserStatusDesc;
    public String storeId;
    public String storeFranid;
    public boolean haveOwner;
    public String storeAssoclaimName; //所属人

    public String displayType;
    public String displayName;
    public boolean detailPermission;
    public List<TagItemVo> tagList;
    public String contractStatus;
    /**
     * Public string constants, each equal to its own name.
     */
    public static final String SHOW_CLAIM_BUTTON = "SHOW_CLAIM_BUTTON";
    public static final String SHOW_UNDO_CLAIM_BUTTON = "SHOW_UNDO_CLAIM_BUTTON";
    public static final String SHOW_NAME = "SHOW_NAME";

    /**
     * SOURCE retention means this annotation exists only at compile time and leaves nothing in
     * class files. It may be placed only on fields and declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.FIELD)
    @interface DISPLAY_TYPE {

    }

    /**
     * Builds a one-line description with the string fields wrapped in single quotes. haveOwner is
     * not printed, and tagList appears through the list's own toString.
     */
    @Override
    public String
    toString() {
        return "StoreListVo{" +
                "storeName='" + storeName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", storeAddress='" + storeAddress + '\'' +
                ", franchiserStatusDesc='" + franchiserStatusDesc + '\'' +
                ", storeId='" + storeId + '\'' +
                ", storeFranid='" + storeFranid + '\'' +
                ", storeAssoclaimName='" + storeAssoclaimName + '\'' +
                ", displayType='" + displayType + '\'' +
                ", displayName='" + displayName + '\'' +
                ", detailPermission=" + detailPermission +
                ", tagList=" + tagList +
                ", contractStatus=" + contractStatus +
                '}';
    }
}
