package com.cydetec.cadesk.presenter;

/**
 * 加盟商消息通知列表
 */
public interface IBranchMessageTipPresenter extends IMessageTipPresenter {

    /**
     * 加盟商消息列表通过
     */
    boolean isSuccessed();

}
