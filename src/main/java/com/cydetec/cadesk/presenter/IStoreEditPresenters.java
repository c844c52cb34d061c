/*
 * Contract for a store-edit presenter that loads the edit model, reports whether editing is
 * allowed, commits changes and supplies a result intent.
 */
package com.cydetec.cadesk.presenter;

import android.content.Intent;

import com.cydetec.cadesk.entity.StoreEditM;

public interface IStoreEditPresenters extends ILifeRecyclePresenter {
    void loadApi();

    boolean isCommitSuccess();

    StoreEditM getModel();

    boolean isEnableEdit();

    void commit();

    Intent getResultIntent();
}
