/*
 * Extends the lifecycle contract with loading that can append, reset, paging, selection click and
 * toggle, adding or removing store associations, and finish.
 */
package com.cydetec.cadesk.presenter;

public interface IStoreAssociateListPresenter extends ILifeRecyclePresenter {

    void loadApi(boolean append);

    void reset();

    void loadMore();

    /**
     * 点击选择
     */
    void onClick();

    /**
     * 切换选中状态
     */
    void onSwitchSelectStatus();

    /**
     * 消除某门店的关联
     */
    void deleteStoreAssociate();

    /**
     * 添加当前门店的关联
     */
    void addStoreAssociate();

    void finish();
}
