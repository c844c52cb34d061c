package com.cydetec.cadesk.view;

/**
 * 已完成的业务列表View接口
 */
public interface IDoneView extends IBaseTodoView {
}
