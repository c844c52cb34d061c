/*
 * Franchisee list screen built on BaseListFragment with a FranchiseeListPresenterImpl. On lazy
 * load it records an exposure event, initializes the presenter from the host intent and loads its
 * configuration. Accepted activity results from child screens are then passed on to the presenter.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;

import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMainListPresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeListPresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeListView;

public class FranchiseeListFragment extends BaseListFragment implements IFranchiseeListView {

    @Override
    protected IMainListPresenter createPresenter() {
        return new FranchiseeListPresenterImpl(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Digs.trackExposure("20290","bktd","贝壳拓店","bktd_fran_list","贝壳拓店_加盟商列表");
        presenter.init(getIntent());
        presenter.loadConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // lazyed keeps results from reaching the presenter before onLazyLoad has run init on it.
        if (presenter != null && lazyed) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void addTab(Tab tab) {
        tabGroup.addTab(tab, false);
    }

    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        // Only the presenter's delete request code is routed to onActivityResult.
        return requestCode == FranchiseeListPresenterImpl.CODE_DELETE;
    }
}
