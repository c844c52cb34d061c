/*
 * Holds a contract's new-house and second-hand service fee option lists.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class ContractFee {

    // 新房服务费列表
    public List<OptionItem> newHouseServiceFee;

    // 二手房服务费列表
    public List<OptionItem> secondHandServiceFee;
}
