/*
 * Extends BasicChangeInfo with the franchisee's company, identity and contact fields, the previous
 * license and identity image lists, and changeInfoList of changed items, all public for direct
 * JSON filling.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

/**
 * 加盟商风险管理列表实体
 */
public class FranchiseeChangeInfo extends BasicChangeInfo {
    public String companyRegisterAddress;
    public String identityNo;
    public String workName;
    public String companyName;
    public String workPhone;
    public String storeName;
    
    public List<String> oldLicensePic;
    public List<String> oldIdentityPic;
    public List<ChangeInfo> changeInfoList;
}
