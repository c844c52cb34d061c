package com.cydetec.cadesk.view;

/**
 * 加盟商列表View接口
 */
public interface IFranchiseeListView extends IMainListView {

}
