package com.cydetec.cadesk.view;

/**
 * 财务记录
 */
public interface IFinanceRecordView extends IRecordView {

}
