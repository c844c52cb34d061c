/*
 * Extends the lifecycle contract with loading and an edit call. It adds calls that add, hide,
 * unhide or remove board entries, each identified by a DataLabel, and one that adds an empty
 * adapter model.
 */
package com.cydetec.cadesk.presenter;

import com.cydetec.cadesk.entity.DataLabel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 工作台面板的展示
 */
public interface IMainDataBoardPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void edit();

    /**
     * The wildcard type parameter lets this take any OrdinaryAdapter.AbstractModel, whatever its
     * model type.
     */
    void addEmptyModel(OrdinaryAdapter.AbstractModel<?> model);

    void removeHideBoardModel(DataLabel label);

    void addHideBoardModel(DataLabel label);

    void hideBoardModel(DataLabel label);

    void addBoardModel(DataLabel dataLabel);
}
