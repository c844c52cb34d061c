/*
 * Extends ILoadingView with a lazyInit hook and a BaseActivity getter.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRankGroupView extends ILoadingView {

    void lazyInit();

    BaseActivity getBaseActivity();
}
