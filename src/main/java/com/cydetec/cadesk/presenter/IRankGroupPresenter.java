package com.cydetec.cadesk.presenter;

/**
 * 排行榜主页
 */
public interface IRankGroupPresenter extends ILifeRecyclePresenter {
}
