package com.cydetec.cadesk.view;

/**
 * 合同状态记录
 */
public interface IContractRecordView extends IRecordView{

    /**
     * 设置合同结果
     * @param contractResult
     */
    void setContractResult(int contractResult);
}
