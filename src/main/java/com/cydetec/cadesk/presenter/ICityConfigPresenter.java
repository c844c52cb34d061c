/*
 * Adds loading, a handler for one clicked OperateButtonList.Button, and onSave to the lifecycle
 * calls.
 */
package com.cydetec.cadesk.presenter;

import com.cydetec.cadesk.entity.OperateButtonList;

public interface ICityConfigPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void clickOperate(OperateButtonList.Button button);

    void onSave();
}
