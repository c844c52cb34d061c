/*
 * View contract for a loading-capable billing detail screen that receives a RecyclerView adapter
 * and layout manager and exposes its activity.
 */
package com.cydetec.cadesk.view;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.BillingDetailActivity;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface IBillingDetailView extends ILoadingView {


    void setAdapter(RecyclerView.Adapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager);

    BillingDetailActivity getActivity();
}
