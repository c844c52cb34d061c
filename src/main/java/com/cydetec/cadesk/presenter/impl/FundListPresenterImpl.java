/*
 * Presents a paged list of fund orders for one franchiser. init reads the franchiser id from the
 * intent and wires a DefaultAdapter, a click hook, a divider and a linear layout into the view.
 * loadApi then fetches pages of 20 and adds them as FundListModel rows. The page counter, the
 * adapter and an optional load-more footer model are shared by loadApi, its response callback and
 * reset, so a fresh first-page load relies on reset to put the counter back to 1 and empty the
 * adapter. Clicks that open another screen use request code 300, and an OK result for that code
 * finishes this screen with OK too.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FundDetailActivity;
import com.cydetec.cadesk.activity.FundListActivity;
import com.cydetec.cadesk.activity.PayPageActivity;
import com.cydetec.cadesk.activity.ReceivePageActivity;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.FundList;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.FundListModel;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.cadesk.presenter.IFundListPresenter;
import com.cydetec.cadesk.view.IFundListView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class FundListPresenterImpl extends LifeRecyclePresenterImpl implements IFundListPresenter {

    /**
     * Sent as pageSize, and also multiplied by the server's currentPage to decide whether more
     * rows remain.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Held weakly, so each entry point fetches the view and activity again and returns early once
     * either is gone.
     */
    private WeakReference<IFundListView> mView;
    /**
     * The 1-based page to request. A load-more advances it before sending and steps it back if
     * that request fails, so it names the last page asked for.
     */
    private int pageNo = 1;
    DefaultAdapter adapter;
    long franchiserId;
    /**
     * Footer row shown while more pages load. It is created lazily on the first load-more and
     * cleared by reset, and new rows are inserted before it while the adapter still holds it.
     */
    LoadMoreItemModel loadMoreItemModel;

    public FundListPresenterImpl(IFundListView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IFundListView view = getView();
        final FundListActivity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        // Defaults to 0 when the extra is missing; the value is sent as franchiserId with every
        // page request.
        franchiserId = intent.getLongExtra("key_franchisee_id", 0);
        adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View clickedView, OrdinaryAdapter.ViewHolderWrapper wrapper, int position, OrdinaryAdapter.AbstractModel model) {
                if (model instanceof RelateCreateModel) {
                    ReceivePageActivity.startForResult(act, 300, FundListPresenterImpl.this.franchiserId);
                } else if (model instanceof FundListModel) {
                    // A tap on the whole row opens the detail screen, and a tap on the pay button
                    // inside it opens payment; both pass the fund's orderId.
                    if (clickedView == wrapper.itemView) {
                        FundDetailActivity.startForResult(act, 300, ((FundListModel) model).getFund().orderId);
                    } else if (clickedView.getId() == R.id.tv_go_pay) {
                        PayPageActivity.startForResult(act, 300, ((FundListModel) model).getFund().orderId);
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper wrapper) {
                // Only these views deliver clicks to onClick. tv_search_create has no branch of
                // its own for fund rows; for a RelateCreateModel row any registered view opens the
                // receive page.
                return Arrays.asList(wrapper.itemView, wrapper.findViewById(R.id.tv_go_pay), wrapper.findViewById(R.id.tv_search_create));
            }
        });
        view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#E4E6F0"), 0, UIUtils.getPixel(10)));
        view.setLayoutManager(new LinearLayoutManager(act));
        view.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Every screen started from a row uses 300, so an OK from any of them passes OK up to
            // the screen that opened this list and closes it.
            if (requestCode == 300) {
                FundListActivity activity = getActivity();
                if (activity != null){
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        }
    }

    /**
     * @param loadMore    是否是加载更多
     * @param needRefresh 是否为刷新（刷新时不显示加载进度）
     */
    @Override
    public void loadApi(boolean loadMore, final boolean needRefresh) {
        final IFundListView iView = getView();
        final FundListActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Load-more bumps the page before sending, for example from 1 to 2, so the request asks
        // for the next page; the callback undoes this on failure.
        if (loadMore) {
            map.put("pageNo", String.valueOf(increasePageNo()));
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
                adapter.setLoadMoreModel(loadMoreItemModel);
            }
            iView.loadMoreStart();   //显示“加载中”
        } else {
            // A first load or refresh sends the current pageNo without changing it, which is 1
            // after reset.
            map.put("pageNo", String.valueOf(pageNo));
            if (!needRefresh) {
                iView.showProgress();
            }
        }
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("franchiserId", String.valueOf(franchiserId));

        HttpCall<Result<FundList>> fundList = createApi().getFundList(map);
        fundList.enqueue(new LinkCallbackAdapter<Result<FundList>>(activity) {
            @Override
            public void onResponse(Result<FundList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read only after super.onResponse has run, so that call must stay
                // first.
                if (result != null && result.data != null && dataCorrect) {
                    List<FundList.Fund> funds = result.data.fundList;
                    if (funds == null || funds.isEmpty()) {
                        // An empty page on load-more just ends the footer, while on a first load
                        // or refresh it shows the empty state.
                        if (loadMore && !needRefresh) {
                            iView.loadMoreFinished();
                        } else {
                            iView.showNone();
                        }
                    } else {
                        List<OrdinaryAdapter.AbstractModel> list = new ArrayList<>();
                        for (FundList.Fund fund : funds) {
                            list.add(new FundListModel(fund));
                        }
                        // While the footer is present, rows go above it so it stays last;
                        // otherwise they are appended.
                        if (loadMoreItemModel != null && adapter.contains(loadMoreItemModel)) {
                            adapter.insertBefore(list, loadMoreItemModel);
                        } else {
                            adapter.addModels(list);
                        }

                        // With currentPage 2 and totalCount 45, 2*20=40 is below 45, so more pages
                        // remain; at currentPage 3, 60 is not below 45 and the list is complete.
                        boolean hasMore = result.data.currentPage * PAGE_SIZE < result.data.totalCount;
                        //没有更多数据时，添加“创建订单”视图
                        adapter.setHasMore(hasMore);
                        if (!hasMore) {
                            // Added after the page's rows, so it sits at the end of the list;
                            // reset removes it along with every other row.
                            adapter.addModel(new RelateCreateModel("创建订单"));
                        }

                        if (loadMore && !needRefresh) {
                            iView.loadMoreCompleted();
                        } else {
                            iView.showSuccess();
                        }
                    }
                } else {
                    if (loadMore && !needRefresh) {
                        // Steps the counter back so the next load-more asks for the same page
                        // again.
                        decreasePageNo();
                        iView.loadMoreFailed();
                    } else {
                        iView.showFailed();
                    }
                }
            }
        });
        addCall(fundList);
    }

    @Override
    public void reset() {
        // With the footer model dropped, the next load-more creates and attaches a fresh one.
        // pageNo 1 makes the next loadApi(false) fetch the first page into the now empty adapter.
        loadMoreItemModel = null;
        pageNo = 1;
        adapter.removeAll();
    }

    private int increasePageNo() {
        // Pre-increment, so the new page number is what goes into the request.
        return ++pageNo;
    }

    void decreasePageNo() {
        pageNo--;
    }

    private IFundListView getView() {
        return mView == null ? null : mView.get();
    }

    private FundListActivity getActivity() {
        IFundListView iView = getView();
        return iView == null ? null : iView.getActivity();
    }
}
