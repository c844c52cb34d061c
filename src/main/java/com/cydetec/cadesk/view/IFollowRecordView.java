package com.cydetec.cadesk.view;

/**
 * 跟进记录
 */
public interface IFollowRecordView extends IRecordView {

}
