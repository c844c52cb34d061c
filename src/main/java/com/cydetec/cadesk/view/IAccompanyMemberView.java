package com.cydetec.cadesk.view;

/**
 * 陪同人员
 */
public interface IAccompanyMemberView extends IMemberView {

    /**
     * 初始化
     */
    void initAccompanyView();
}
