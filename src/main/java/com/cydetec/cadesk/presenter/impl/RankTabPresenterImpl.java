/*
 * Loads a set of rank boards for one config and date type, shows one view per board, and offers a
 * popup for sharing a chosen board. `init` reads the config strings from the Intent's argument
 * bundle, and `loadApi` then sends them in an HTTP request. A successful, non-empty reply is
 * stored in `mRank`, which `loadData` renders and `share` reads. `reset` clears the container.
 * `loadData` only appends, so earlier views are removed only through `reset`. Every public method
 * first checks the weakly held view and its activity, and returns if either is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.RankDetailActivity;
import com.cydetec.cadesk.activity.RankShareActivity;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.RankViewHelper;
import com.cydetec.cadesk.model.SinglePopItemModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IRankTabPresenter;
import com.cydetec.cadesk.view.IRankTabView;
import com.cydetec.cadesk.widget.ListPopupWindow;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RankTabPresenterImpl extends LifeRecyclePresenterImpl implements IRankTabPresenter {

    private WeakReference<IRankTabView> mView;

    private String configValue;  // 排行榜配置信息

    private String dateType;  // 时间类型

    private String dateName;  // 统计数据：时间

    private String configKey;  // 统计数据：排行榜 key

    private String configName;  // 统计数据：排行榜名称

    /**
     * Replaced only by a reply with a non-empty board list, so an empty or failed reload keeps the
     * previous boards available to `share`.
     */
    private DataBoardRank mRank;

    public RankTabPresenterImpl(IRankTabView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Without this bundle every config field stays null, `loadApi` still sends nulls, and no
        // tracking event is recorded.
        Bundle args = intent.getBundleExtra("key_args");
        if (args != null) {
            configValue = args.getString("key_config_value");
            dateType = args.getString("key_date_type");
            dateName = args.getString("key_date_name");
            configKey = args.getString("key_config_key");
            configName = args.getString("key_config_name");
            Digs.trackSJKB("pai_hang_bang", "排行榜", configKey, configName, dateName);
        }
    }

    @Override
    public void loadApi() {
        final IRankTabView view = getView();
        BaseActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }

        // Turns the refresh indicator on; each branch of the callback turns it off again.
        view.setRefresh(true);
        HttpCall<Result<DataBoardRank>> dataRankCall = createApi()
                .getDataRankDetail(configValue, dateType);
        dataRankCall.enqueue(new LinkCallbackAdapter<Result<DataBoardRank>>(activity) {
            @Override
            public void onResponse(Result<DataBoardRank> response, Response<?> raw, Throwable throwable) {
                super.onResponse(response, raw, throwable);
                // Treated as failure if the response is null, the adapter's `dataCorrect` flag is
                // false, or the payload is missing.
                if (response == null || !dataCorrect || response.data == null) {
                    view.setRefresh(false);
                    view.showFailed();
                } else {
                    DataBoardRank rank = response.data;
                    if (rank.data != null && !rank.data.isEmpty()) {
                        // Must be stored before `loadData`, which reads the field rather than a
                        // parameter.
                        mRank = rank;
                        loadData();
                        view.setRefresh(false);
                    } else {
                        view.setRefresh(false);
                        // A well-formed reply with no boards shows the empty state instead of the
                        // failure state.
                        view.showNone();
                    }
                }
            }
        });
        // Registered with the base presenter together with its other calls.
        addCall(dataRankCall);
    }

    @Override
    public void reset() {
        IRankTabView view = getView();
        BaseActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        ViewGroup container = view.getContainer();
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Adds one child per board in list order; for example, three boards give three views appended
     * after any the container already holds.
     */
    private void loadData() {
        final IRankTabView view = getView();
        BaseActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }

        ViewGroup container = view.getContainer();
        if (container == null) {
            return;
        }
        if (mRank == null || mRank.data == null) {
            return;
        }

        for (int i = 0; i < mRank.data.size(); i++) {
            View rankView = RankViewHelper.newRank(container, mRank.data.get(i));
            container.addView(rankView);
        }
    }

    @Override
    public void share() {
        final IRankTabView view = getView();
        final Activity act = getActivity();
        if (view == null || act == null || act.isFinishing()) {
            return;
        }
        if (mRank == null || mRank.data == null) {
            return;
        }

        // Maps popup rows to board indexes. For example, if boards 0–3 have `share` set only on 1
        // and 3, popup rows 0 and 1 map to indexes 1 and 3.
        final List<Integer> sharePosList = new ArrayList<>();
        List models = new ArrayList<>();
        DataBoardRank.Data data;
        for (int i = 0; i < mRank.data.size(); i++) {
            data = mRank.data.get(i);
            if (data.share) {
                models.add(new SinglePopItemModel(R.layout.pop_item, data.cardName));
                sharePosList.add(i);
            }
        }
        // If no board allows sharing, a toast is shown and no popup opens.
        if (sharePosList.isEmpty()) {
            ToastWrapperUtil.toast("抱歉，暂无可分享榜单... ");
            return;
        }
        DefaultAdapter adapter = new DefaultAdapter();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(act, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(-2500135));
        final ListPopupWindow popupWindow =
                new ListPopupWindow.Builder(act)
                        .adapter(adapter)
                        .layoutManager(new LinearLayoutManager(act))
                        .dividerItemDecoration(itemDecoration)
                        .background(UIUtils.getDrawable(R.drawable.img_bg_pop))
                        .build();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                popupWindow.dismiss();
                // 跳转 RankShareActivity
                int newPos = sharePosList.get(position);
                // Null ranks and empty ranks get different messages; only a board with at least
                // one rank opens the share screen.
                if (mRank.data.get(newPos).ranks == null) {
                    ToastWrapperUtil.toast("榜单加载超时，请刷新页面重试~");
                    return;
                }
                if (mRank.data.get(newPos).ranks.isEmpty()) {
                    ToastWrapperUtil.toast("抱歉，该榜单暂无数据");
                    return;
                }
                RankShareActivity.start(act, mRank.data.get(newPos));
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                return holder.findViewById(R.id.tv_content);
            }
        });
        adapter.addModels(models);
        // The anchor comes from casting the base activity to `RankDetailActivity`, so this popup
        // works only when that screen hosts the view; the offsets are passed through
        // `UIUtils.getPixel`.
        popupWindow.showAsDropDown(((RankDetailActivity) view.getBaseActivity()).getAnchorView(), UIUtils.getPixel(-80), UIUtils.getPixel(13));
    }

    /**
     * Returns null once the weakly held view is collected; `getActivity` then returns null as
     * well.
     */
    IRankTabView getView() {
        return mView == null ? null : mView.get();
    }

    BaseActivity getActivity() {
        IRankTabView view = getView();
        return view == null ? null : view.getBaseActivity();
    }

}
