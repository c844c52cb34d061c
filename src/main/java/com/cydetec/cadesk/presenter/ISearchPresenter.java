/*
 * Stands apart from ILifeRecyclePresenter: it redeclares init, onActivityResult and onDestroy but
 * has no onResume or getTaskTag. It adds loading by keyword and a factory for the load-more
 * listener.
 */
package com.cydetec.cadesk.presenter;

import android.content.Intent;

import com.cydetec.recyclerview.LoadMoreRecyclerView;

public interface ISearchPresenter {
    void init(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    LoadMoreRecyclerView.OnLoadMoreListener createLoadMoreListener();

    void loadApi(String key, boolean refresh);
}
