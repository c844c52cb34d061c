/*
 * Declares RecyclerView wiring with a decoration and an Activity getter without extending
 * ILoadingView. It also declares its own progress, success and failure display states.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

public interface IStoreMessageView {
    void setLayoutManager(RecyclerView.LayoutManager layoutManager);
    void setAdapter(RecyclerView.Adapter adapter);
    void addItemDecoration(RecyclerView.ItemDecoration item);
    Activity getActivity();

    void showProgress();

    void showSuccess();

    void showFailed();
}
