/*
 * Extends ILoadingView with RecyclerView wiring, edit button and menu item text, delete and add
 * controls, and a toast. It takes an activity result as an int code with an Intent and declares
 * followType. It adds first-load and load-more callbacks, empty and closing states, edit
 * permission setup and an Activity getter.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IStoreAssociateListView extends ILoadingView {

    void setAdapter(RecyclerView.Adapter storeAssociateListAdapter);

    void setLayoutManager(RecyclerView.LayoutManager mLayoutManager);

    void setEditBtnText(String s);

    void setMenuItemText(String s);

    void setDeleteEnable(boolean b);

    void enableAddBtn();

    void toast(String s);

    void result(int i, Intent data);

    void followType();

    void onLoadCompleted();

    void loadMoreStart();

    void loadMoreCompleted();

    void loadMoreFailed();

    void onLoadFailed();

    void showNone();

    void closeLoading();

    void initEditPermission();

    Activity getActivity();

}
