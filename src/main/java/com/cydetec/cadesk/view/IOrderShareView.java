/*
 * Extends ILoadingView with setters for an OrderShareInfo result or an error message, a
 * showProgressNone state and a BaseActivity getter.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.entity.OrderShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IOrderShareView extends ILoadingView{
    void showProgressNone();
    void setOrderShareInfo(OrderShareInfo orderShareInfo);
    void setErrorInfo(String message);
    BaseActivity getActivity();
}
