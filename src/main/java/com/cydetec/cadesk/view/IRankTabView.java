/*
 * Extends ILoadingView with BaseActivity and ViewGroup container getters, a share action and a
 * refresh flag setter.
 */
package com.cydetec.cadesk.view;

import android.view.ViewGroup;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRankTabView extends ILoadingView {

    BaseActivity getBaseActivity();

    ViewGroup getContainer();

    void share();

    void setRefresh(boolean isRefresh);

}
