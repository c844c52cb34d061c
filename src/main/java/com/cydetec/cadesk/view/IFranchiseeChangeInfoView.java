package com.cydetec.cadesk.view;

/**
 * 加盟商变更信息
 */
public interface IFranchiseeChangeInfoView extends IChangeInfoView {

}
