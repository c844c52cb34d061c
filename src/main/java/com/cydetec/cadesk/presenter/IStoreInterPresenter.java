/*
 * Specializes IInterMessagePresenter by redeclaring loadApi and adding setFranchiseeId.
 */
package com.cydetec.cadesk.presenter;

/**
 * 门店面试消息
 */
public interface IStoreInterPresenter extends IInterMessagePresenter {

    /**
     * 获取加盟商面试消息
     */
    @Override
    void loadApi();

    /**
     * The id is a primitive long, so callers cannot pass null here.
     */
    void setFranchiseeId(long id);
}
