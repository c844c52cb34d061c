package com.cydetec.cadesk.presenter;

/**
 * 工作台面板icon界面
 */
public interface IDataBoardIconPresenter extends ILifeRecyclePresenter {
}
