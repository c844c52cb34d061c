/*
 * Carries one franchiser row for a list screen: name, phone, status, store count, display choices,
 * permission and owner flags, and its store and tag lists, all as public fields. The three string
 * constants are display-mode keys; no field in this class references them.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class AllianceListVo {

    public static final String SHOW_NAME = "SHOW_NAME"; // 加盟商：显示名称
    public static final String SHOW_CLAIM_BUTTON = "SHOW_CLAIM_BUTTON"; // 加盟商：显示认领按钮
    public static final String SHOW_UNDO_CLAIM_BUTTON = "SHOW_UNDO_CLAIM_BUTTON"; // 加盟商：显示取消认领按钮

    public String franchiserName;
    public String displayPhone;
    public String franchiserStatusName;
    /**
     * Store count as a plain int, separate from storeList; nothing in this class keeps the two in
     * step.
     */
    public int franchiserStorenum;
    public String franchiserId;
    public String displayType;
    public boolean detailPermission;
    public String displayName;
    public boolean haveOwner;
    public List<FranchiserStoreInfo> storeList;
    public List<TagItemVo> tagList;

    /**
     * Lists every field except haveOwner.
     */
    @Override
    public String toString() {
        return "AllianceListVo{" +
                "franchiserName='" + franchiserName + '\'' +
                ", displayPhone='" + displayPhone + '\'' +
                ", franchiserStatusName='" + franchiserStatusName + '\'' +
                ", franchiserStorenum=" + franchiserStorenum +
                ", franchiserId='" + franchiserId + '\'' +
                ", displayType='" + displayType + '\'' +
                ", detailPermission=" + detailPermission +
                ", displayName='" + displayName + '\'' +
                ", storeList=" + storeList +
                ", tagList=" + tagList +
                '}';
    }
}
