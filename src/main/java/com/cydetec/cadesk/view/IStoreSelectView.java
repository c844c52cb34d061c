/*
 * Contract for a store-selection list screen: the caller hands over the RecyclerView adapter,
 * layout manager and decorations, switches selection mode and select-all, and controls paging
 * through enableLoadMore plus start and complete notifications.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IStoreSelectView extends ILoadingView {
    void setTitle(String title);

    void setEnableSelect(boolean enableSelect);

    void setSelectAll(boolean enableSelect);

    void addItemDecoration(ItemDecorationProxy itemDecoration);

    void setAdapter(RecyclerView.Adapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    void enableLoadMore(boolean enable);

    void onLoadMoreStart();

    void onLoadMoreComplete();

    StoreSelectActivity getActivity();
}
