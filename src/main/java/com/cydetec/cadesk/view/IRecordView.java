/*
 * Extends ILoadingView with RecyclerView wiring, first-load completion and failure callbacks, and
 * load-more start, failure and completion callbacks. It adds a title initializer and a
 * RecordListActivity getter, and IOpenRecordView and ISignRecordView build on it.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IRecordView extends ILoadingView {

    void setAdapter(RecyclerView.Adapter adapter);

    void addItemDecoration(RecyclerView.ItemDecoration suspensionDecoration);

    void setLayoutManager(RecyclerView.LayoutManager layoutParams);

    void onLoadCompleted();

    void onLoadFailed();

    RecordListActivity getActivity();

    void loadMoreStart();

    void loadMoreFailed();

    void loadMoreCompleted();

    void initTitle(String str);
}
