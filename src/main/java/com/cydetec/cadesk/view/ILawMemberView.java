package com.cydetec.cadesk.view;

/**
 * 法务人员
 */
public interface ILawMemberView extends IMemberView {

    /**
     * 初始化
     */
    void initLawView();
}
