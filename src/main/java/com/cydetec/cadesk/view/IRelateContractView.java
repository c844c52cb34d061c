/*
 * Extends ILoadingView with adding item views, removing items, and resetting selection status from
 * a RelateContractActivity.RelateContractItemView. It also reads the selected
 * RelateContract.Contract, and has a save switch and a RelateContractActivity getter.
 */
package com.cydetec.cadesk.view;

import android.view.View;

import com.cydetec.cadesk.activity.RelateContractActivity;
import com.cydetec.cadesk.entity.RelateContract;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRelateContractView extends ILoadingView {

    void setSaveEnable(boolean b);

    void addItemView(View view);

    void resetSelectStatus(RelateContractActivity.RelateContractItemView gr);

    RelateContract.Contract getSelectContract();

    RelateContractActivity getActivity();

    void removeItems();
}
