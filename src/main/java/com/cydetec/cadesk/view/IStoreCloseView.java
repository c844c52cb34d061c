/*
 * Extends ILoadingView with a close-success callback, a save switch, StoreCloseActivity and
 * RecyclerView getters, and the entered store content returned as a String.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreCloseActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IStoreCloseView extends ILoadingView {

    void storeCloseSuccess();

    void enableSave(boolean b);

    StoreCloseActivity getActivity();

    RecyclerView getRecyclerView();

    String getStoreContent();
}
