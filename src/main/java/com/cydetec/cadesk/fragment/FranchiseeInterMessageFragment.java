/*
 * Binds a FranchiseeInterPresenterImpl into the shared internal-message fragment base and narrows
 * which activity results it reacts to.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;

import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.presenter.IInterMessagePresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeInterPresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeInterView;

public class FranchiseeInterMessageFragment extends AbstractInterMessageFragment implements IFranchiseeInterView {

    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        // Accepts only the refresh request code, and only once isInited is set, so results that
        // arrive earlier are ignored.
        return requestCode == AbstractDetailActivity.CODE_REFRESH && isInited;
    }

    @Override
    protected IInterMessagePresenter createPresenter() {
        return new FranchiseeInterPresenterImpl(this);
    }
}
