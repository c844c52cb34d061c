/*
 * Extends the lifecycle contract with three separate loads (main data, operate buttons and city
 * difference config) and handlers for clicking one operate button or the more action.
 */
package com.cydetec.cadesk.presenter;

import com.cydetec.cadesk.entity.OperateButtonList;

public interface IDetailPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void loadOperateApi();

    void loadCityDiffConfig();

    void clickOperate(OperateButtonList.Button operateButton);

    void clickMoreOperate();
}
