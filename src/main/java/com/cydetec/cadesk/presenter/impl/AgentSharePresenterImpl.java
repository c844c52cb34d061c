/*
 * Loads the agent shop share info for one poster and shows one ranked agent from it. init stores
 * the poster URL and the rank from the intent. loadApi requests the info using the poster path
 * prefixed with "cadata", and the response picks the entry at the 1-based rank. The view is held
 * weakly, so getView and getActivity return null once it is collected, and loadApi then sends
 * nothing. The callback overrides needAlertMessage to return false and onOtherCustomError to
 * return true.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.presenter.IAgentShopSharePresenter;
import com.cydetec.cadesk.view.IAgentShareView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class AgentSharePresenterImpl extends LifeRecyclePresenterImpl implements IAgentShopSharePresenter {

    /**
     * Held weakly so the presenter does not keep the screen alive. It is read through getView on
     * each use.
     */
    private WeakReference<IAgentShareView> mView;

    private String mPosterUrl;

    private String mRankType;

    public AgentSharePresenterImpl(IAgentShareView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        mPosterUrl = intent.getStringExtra("posterUrl");
        mRankType = intent.getStringExtra("rank");
    }

    @Override
    public void loadApi() {
        final BaseActivity activity = getActivity();
        final IAgentShareView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        final HttpCall<Result<AgentShareInfo>> call = createApi().getAgentShopShareInfo("cadata" + mPosterUrl);
        call.enqueue(new LinkCallbackAdapter<Result<AgentShareInfo>>(activity) {
            @Override
            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public void onResponse(Result<AgentShareInfo> result, Response<?> response, Throwable tr) {
                super.onResponse(result, response, tr);
                // Progress is hidden before the data check, so it also goes away on failure.
                iView.showProgressNone();
                if (!dataCorrect || result == null || result.data == null) {
                    iView.showFailed();
                    return;
                }
                List<AgentShareInfo.RankItem> rankItems = result.data.getRankList();
                if (rankItems != null && !rankItems.isEmpty()) {
                    // A null or "0" rank shows no agent. Rank "2" picks index 1, and a rank
                    // outside 1 to the list size shows nothing.
                    if (mRankType != null && !TextUtils.equals(mRankType, "0")) {
                        // rank is 1-based
                        int rank = Integer.valueOf(mRankType);
                        if (rank >= 1 && rank <= rankItems.size()) {
                            AgentShareInfo.RankItem item = rankItems.get(rank - 1);
                            iView.setAgentInfo(item, rank);
                        }
                    }
                }
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }
        });
        addCall(call);
    }

    private IAgentShareView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Returns null whenever the view has been collected, which makes loadApi return early.
     */
    private BaseActivity getActivity() {
        IAgentShareView view = getView();
        return view == null ? null : view.getActivity();
    }
}
