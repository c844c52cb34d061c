/*
 * Store variant of the internal-message fragment. It supplies a StoreInterPresenterImpl, narrows
 * the base presenter field to that type through getPresenter, and lets callers pass a franchisee
 * id through to it.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;

import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.presenter.impl.StoreInterPresenterImpl;
import com.cydetec.cadesk.view.IStoreInterView;

public class StoreInterMessageFragment extends AbstractInterMessageFragment implements IStoreInterView {

    @Override
    protected StoreInterPresenterImpl createPresenter() {
        return new StoreInterPresenterImpl(this);
    }

    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        // Accepts the refresh and relate-franchiser request codes, and only after isInited is set.
        return isInited
                && (requestCode == AbstractDetailActivity.CODE_REFRESH
                || requestCode == StoreDetailActivity.CODE_RELATE_FRANCHISER);
    }

    public void setFranchiseeId(long id) {
        // When the presenter has not been created yet the id is dropped.
        StoreInterPresenterImpl storeInterPresenter = getPresenter();
        if (storeInterPresenter != null) {
            storeInterPresenter.setFranchiseeId(id);
        }
    }

    @Override
    protected StoreInterPresenterImpl getPresenter() {
        return (StoreInterPresenterImpl) presenter;
    }
}
