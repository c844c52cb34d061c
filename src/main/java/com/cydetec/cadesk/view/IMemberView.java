/*
 * Declares its own progress, loading, empty and failure methods without extending ILoadingView.
 * Alongside these it declares RecyclerView wiring with an OrdinaryAdapter, title, rank and button
 * setters, and a toast. It also takes an activity result as a result code with an Intent, and its
 * getter returns a MemberListActivity.
 */
package com.cydetec.cadesk.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public interface IMemberView {

    void showProgress();

    void closeLoading();

    void setTitle(String title);

    void setLayoutManager(RecyclerView.LayoutManager mLayoutManager);

    void setAdapter(OrdinaryAdapter memberListAdapter);

    void setDeleteEnable(boolean b);

    void enableAddBtn();

    void toast(String str);

    void result(int resultCode, Intent intent);

    void followType();

    void setSwitchRank(String switchRank);

    void setDeleteRank(String deleteRank);

    void onLoadCompleted();

    void onLoadFailed();

    void showNone();

    void showLoading();

    MemberListActivity getActivity();
}
