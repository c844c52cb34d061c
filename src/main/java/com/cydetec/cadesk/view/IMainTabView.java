/*
 * Extends ILoadingView with a lazyInit hook and a getter returning a MainTabActivity.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.MainTabActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IMainTabView extends ILoadingView{

    void lazyInit();

    MainTabActivity getMainTabActivity();

}
