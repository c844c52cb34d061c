/*
 * Loads share data for a poster URL read from the starting intent and passes its rank list and
 * config name to a share view. The view is held only through a WeakReference, and both private
 * accessors return null once it is gone, which makes loadApi return without requesting anything.
 * init must run before loadApi so the poster URL is set.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.presenter.IAgentShopSharePresenter;
import com.cydetec.cadesk.view.IShopShareView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class ShopRankSharePresenterImpl extends LifeRecyclePresenterImpl implements IAgentShopSharePresenter {

    /**
     * Weak so this presenter does not keep the view alive; every access goes through getView.
     */
    private WeakReference<IShopShareView> mView;
    private String mPosterUrl;

    public ShopRankSharePresenterImpl(IShopShareView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        mPosterUrl = intent.getStringExtra("posterUrl");
    }

    @Override
    public void loadApi() {
        final BaseActivity activity = getActivity();
        final IShopShareView view = getView();
        if (activity == null || view == null) return;

        // Java string concatenation turns a null mPosterUrl into "cadatanull", so a missing intent
        // extra still sends a request.
        HttpCall<Result<AgentShareInfo>> call = createApi().getAgentShopShareInfo("cadata" + mPosterUrl);
        call.enqueue(new LinkCallbackAdapter<Result<AgentShareInfo>>(activity) {
            @Override
            public void onResponse(Result<AgentShareInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Progress is hidden before the outcome is known, for both success and failure.
                view.showProgressNone();
                if (dataCorrect && result != null && result.data != null) {
                    List<AgentShareInfo.RankItem> list = result.data.getRankList();
                    // A null or empty rank list leaves the shown list unchanged, while the config
                    // name is still set.
                    if (list != null && !list.isEmpty()) {
                        view.setShopRankList(list);
                    }
                    view.setConfigName(result.data.getConfigName());
                } else {
                    view.showFailed();
                }
            }

            // Hook methods of LinkCallbackAdapter: needAlertMessage answers false, and
            // onOtherCustomError answers true for any result.
            protected boolean needAlertMessage() {
                return false;
            }

            public boolean onOtherCustomError(final Result result) {
                return true;
            }
        });
        addCall(call);
    }

    /**
     * Returns null when the view has been collected, the same as when no view exists.
     */
    private BaseActivity getActivity() {
        IShopShareView view = getView();
        if (view == null) return null;
        return view.getActivity();
    }

    private IShopShareView getView() {
        if (mView == null) return null;
        return mView.get();
    }

}
