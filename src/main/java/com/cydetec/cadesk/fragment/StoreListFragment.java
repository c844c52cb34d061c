/*
 * Store list screen on BaseListFragment with a StoreListPresenterImpl. On lazy load it records an
 * exposure event, initializes the presenter from the host intent and loads its configuration.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;

import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainListPresenter;
import com.cydetec.cadesk.presenter.impl.StoreListPresenterImpl;
import com.cydetec.cadesk.view.IStoreListView;

public class StoreListFragment extends BaseListFragment implements IStoreListView {

    @Override
    protected IMainListPresenter createPresenter() {
        return new StoreListPresenterImpl(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Digs.trackExposure("20290","bktd","贝壳拓店","bktd_store_list","贝壳拓店_门店列表");
        presenter.init(getIntent());
        presenter.loadConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any accepted result, whatever its resultCode, shows progress and resets and reloads the
        // list, but only after lazy loading.
        if (presenter != null && lazyed) {
            showProgress();
            presenter.loadApiAfterReset(true);
        }
    }

    @Override
    public void addTab(Tab tab) {
        tabGroup.addTab(tab, false);
    }

    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        // Only the delete-store request code is routed to onActivityResult.
        return requestCode == StoreListPresenterImpl.CODE_DELETE_STORE;
    }
}
