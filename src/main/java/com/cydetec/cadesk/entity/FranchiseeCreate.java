/*
 * Supplies the choice lists for creating a franchisee as OptionItem lists, plus the free-text
 * values entered for the "other" source and reason options.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

/**
 * 加盟商新增基础信息
 */
public class FranchiseeCreate {

    public List<OptionItem> companyPropertyDescList; //	主体公司归属

    public List<OptionItem> franchiserEvalList;  //	加盟商意向

    public List<OptionItem> franchiserReasonList;  //		申请原因和其他

    public List<OptionItem> franchiserSourceList;  //	加盟来源

    public String franchiserOthersrc; // 其他选项的value对应的内容

    public String franchiserOtherrsn; // 其他选项的value对应的内容

    public List<OptionItem> identityType; // 证件类型

}
