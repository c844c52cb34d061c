/*
 * Extends ILoadingView with RecyclerView wiring, a callback for a successful API load, a boolean
 * sync query and a StoreFeeActivity getter.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreFeeActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IStoreFeeView extends ILoadingView{
    void onLoadApiSucceed();

    StoreFeeActivity getActivity();

    void setAdapter(RecyclerView.Adapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    boolean isSync();
}
