/*
 * Extends ILoadingView with a float pay amount setter, request parameters read back as a
 * String-to-String map, and an int pay way. It also declares a boolean parameter check, a commit
 * switch and a lazyInit hook.
 */
package com.cydetec.cadesk.view;

import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

import java.util.Map;

public interface IPayPageView extends ILoadingView {

    void setPayAccount(float payAccount);

    Map<String, String> getPrams();

    int getPayWay();

    boolean checkParams();

    void setCommitEnable(boolean enable);

    PayPageActivity getActivity();

    void lazyInit();
}
