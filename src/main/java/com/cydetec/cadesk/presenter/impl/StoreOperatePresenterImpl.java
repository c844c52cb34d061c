package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreOperateActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.entity.StoreOperationList;
import com.cydetec.cadesk.filter.FilterParamsChanged;
import com.cydetec.cadesk.filter.FilterTabView;
import com.cydetec.cadesk.filter.OneLevelFilterTab;
import com.cydetec.cadesk.filter.SimpleFilterParamsChanged;
import com.cydetec.cadesk.filter.TwoLevelFilterTab;
import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.model.StoreOperationModel;
import com.cydetec.cadesk.presenter.IStoreOperatePresenter;
import com.cydetec.cadesk.storage.AgentInfoVo;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.cadesk.view.IStoreOperateView;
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

public class StoreOperatePresenterImpl extends LifeRecyclePresenterImpl implements IStoreOperatePresenter {

    /**
     * Taken from the launch URI's query parameters, set to "-1" when missing or empty, and sent
     * with every list request.
     */
    private String todoId;
    private String buttonType;

    private DefaultAdapter mAdapter;
    /**
     * Created lazily by loadMore and set to null by reset. Whether it is in the adapter decides if
     * new rows are appended or replace the list.
     */
    private LoadMoreItemModel loadMoreItemModel;

    /**
     * Number of the last requested page. It is incremented before each request and decremented
     * when a load-more fails or returns nothing, so after reset the first request sends pageNo=1.
     */
    private int pageIndex;
    /**
     * True while pageIndex * 20 is below totalCount. For example, page 2 with totalCount 45 gives
     * 40 < 45, so it is true; page 3 gives 60, so it is false.
     */
    private boolean hasMore;
    /**
     * Set once filter tabs have been built from the config; nothing in this class clears it again.
     */
    private boolean addedConfig;

    /**
     * Request parameters shared by every list load. Filter changes are merged into it and reset
     * does not clear it, so a filter stays in effect until the same key is overwritten.
     */
    private Map<String, String> params;

    /**
     * The view is held weakly, so every entry point fetches it again and returns early once it is
     * gone.
     */
    private WeakReference<IStoreOperateView> mView;

    public StoreOperatePresenterImpl(IStoreOperateView view) {
        super();
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        final IStoreOperateView iView = getView();
        final StoreOperateActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        params = new HashMap<>();

        Uri uri = intent.getData();
        if (uri != null) {
            todoId = uri.getQueryParameter("todoId");
            buttonType = uri.getQueryParameter("buttonType");
        }
        // Empty or missing values become "-1", so the list request always carries both keys.
        if (TextUtils.isEmpty(todoId)) {
            todoId = "-1";
        }
        if (TextUtils.isEmpty(buttonType)) {
            buttonType = "-1";
        }

        mAdapter = new DefaultAdapter();
        // onBindArrays binds both the whole row and its operator button, and onClick dispatches on
        // the view id of whichever one was tapped.
        ClickHookView clickHook = new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position,
                    OrdinaryAdapter.AbstractModel abstractModel) {
                if (!(abstractModel instanceof StoreOperationModel)) {
                    return;
                }
                StoreOperationList.StoreOperation storeOperation = ((StoreOperationModel) abstractModel).getStoreOperation();
                if (storeOperation == null) {
                    return;
                }
                // The operator button starts an assignment only when assignFlag is 1. Any other
                // tap on the row opens detailUrl in a web view, if one is set.
                if (v.getId() == R.id.tv_operator) {
                    // assignFlag 为 1 时可指派
                    if (storeOperation.assignFlag == 1) {
                        operate(storeOperation);
                    }
                } else {
                    // 查看详情页
                    if (!TextUtils.isEmpty(storeOperation.detailUrl)) {
                        CoreBus.startCommonWebview(act, storeOperation.detailUrl, "查看门店信息");
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return Arrays.asList(viewHolder.itemView, viewHolder.findViewById(R.id.tv_operator));
            }
        };
        mAdapter.addHook(clickHook);
        iView.setAdapter((RecyclerView.Adapter) mAdapter);
        iView.setLayoutManager(new LinearLayoutManager(act));
        // 10 is converted by UIUtils.getPixel, and the same pixel value is passed for both size
        // arguments of the decoration.
        int pixel = UIUtils.getPixel(10.0F);
        iView.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F5F6F8"), pixel, pixel));
    }

    @Override
    public void loadConfigApi() {
        final IStoreOperateView iView = getView();
        final StoreOperateActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        // Paging and rows are cleared before the config reload so the list load that follows
        // starts from page 1.
        reset();
        iView.showProgress();

        Api api = createApi();
        HttpCall<Result<ListVo<FilterConfigVo>>> call = api.getRunningStoreMenu();
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<FilterConfigVo>>>(act) {
            @Override
            public void onResponse(Result<ListVo<FilterConfigVo>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect is read after super.onResponse, which receives the same result
                // first.
                if (!dataCorrect || result == null || result.data == null) {
                    iView.showFailed();
                    return;
                }
                List<FilterConfigVo> list = result.data.voList;
                if (list == null || list.isEmpty()) {
                    iView.showNone();
                    return;
                }
                updateConfig(list);
                // Set here as well because updateConfig returns without setting it when the view
                // or activity is gone.
                addedConfig = true;

                // The filter tabs exist before the first page is requested.
                loadApi(false);
            }
        });
        addCall(call);
    }

    @Override
    public void loadApi(final boolean loadMore) {
        final IStoreOperateView iView = getView();
        final StoreOperateActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        // A load-more shows the footer indicator; a first-page load shows the refresh indicator.
        if (loadMore) {
            iView.onLoadMoreStart();
        } else {
            iView.setRefresh(true);
        }

        Api api = createApi();
        // pageIndex is increased before params are filled, so pageNo is the page being requested.
        increase();
        params.put("pageNo", String.valueOf(pageIndex));
        params.put("pageSize", "" + limit());
        params.put("todoId", todoId);
        params.put("buttonType", buttonType);
        // operatorUcId is only written when login info exists; otherwise any earlier value stays
        // in the shared map.
        AgentInfoVo agentInfoVo = SpInfoUtils.getLoginResultInfo();
        if (agentInfoVo != null) {
            params.put("operatorUcId", agentInfoVo.id);
        }

        HttpCall<Result<StoreOperationList>> call = api.getRunningStoreList(params);
        call.enqueue(new LinkCallbackAdapter<Result<StoreOperationList>>(getActivity()) {
            @Override
            public void onResponse(Result<StoreOperationList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // 接口错误
                if (result == null || !dataCorrect || result.data == null) {
                    // A failed load-more rolls pageIndex back so the next load-more asks for the
                    // same page again. A failed first page shows the failure state instead.
                    if (loadMore) {
                        decrease();
                        iView.onLoadMoreFailed();
                    } else {
                        iView.addMarginForLoadingView();
                        iView.showFailed();
                    }
                    return;
                }
                final List<StoreOperationList.StoreOperation> list = result.data.list;
                // 空数据
                if (list == null || list.isEmpty()) {
                    if (loadMore) {
                        decrease();
                        iView.onLoadMoreFailed();
                    } else {
                        iView.addMarginForLoadingView();
                        iView.showNone();
                    }
                    return;
                }

                // Uses the page just loaded. With pageIndex 1, limit 20 and totalCount 20, 20 < 20
                // is false, so load-more stops.
                hasMore = (pageIndex * limit()) < result.data.totalCount;
                int size = list.size();
                List models = new ArrayList<>(size);
                for (StoreOperationList.StoreOperation info : list) {
                    models.add(new StoreOperationModel(info));
                }
                // The load-more item is only present during load-more paging, because reset sets
                // it to null and empties the adapter. A first-page result therefore replaces the
                // contents.
                if (loadMoreItemModel != null && mAdapter.contains(loadMoreItemModel)) {
                    mAdapter.insertBefore(models, loadMoreItemModel);
                } else {
                    mAdapter.replace(models);
                }

                mAdapter.setHasMore(hasMore);
                if (loadMore) {
                    iView.onLoadMoreComplete();
                } else {
                    iView.showSuccess();
                }
            }
        });
        addCall(call);
    }

    @Override
    public void loadMore() {
        // The load-more item is created only when more pages remain and is reused after that;
        // otherwise the view is told that loading has finished.
        mAdapter.setHasMore(hasMore);
        if (hasMore) {
            loadMoreItemModel = loadMoreItemModel == null ? new LoadMoreItemModel() : loadMoreItemModel;
            mAdapter.setLoadMoreModel(loadMoreItemModel);
            loadApi(true);
        } else {
            IStoreOperateView iView = getView();
            if (iView != null) {
                iView.onLoadMoreFinished();
            }
        }
    }

    @Override
    public void reset() {
        // Filters in params are kept on purpose, so only paging state and rows are cleared here.
        pageIndex = 0;
        hasMore = false;
        loadMoreItemModel = null;
        mAdapter.removeAll();
    }

    @Override
    public boolean isAddedConfig() {
        return addedConfig;
    }

    /**
     * Clears the tabs and adds one for each config entry that has children. Entries of type
     * "customerTag" get a two-level tab and all others a one-level tab, and every tab reports
     * changes through paramsListener.
     */
    private void updateConfig(List<FilterConfigVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        IStoreOperateView iView = getView();
        StoreOperateActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.clearTab();

        // 添tab
        int size = list.size();
        Tab<FilterTabView> tab;
        for (int k = 0; k < size; k++) {
            final FilterConfigVo vo = list.get(k);
            final List<FilterConfigVo> children = vo.children;
            // 筛选条件
            if (children == null || children.isEmpty()) {
                continue;
            }
            if (TextUtils.equals(vo.type, "customerTag")) {
                tab = new TwoLevelFilterTab(act, vo, paramsListener);
            } else {
                tab = new OneLevelFilterTab(act, vo, paramsListener);
            }
            tab.bind();
            iView.addTab(tab);
        }
        addedConfig = true;
    }

    /**
     * 执行指派
     */
    private void operate(final StoreOperationList.StoreOperation info) {
        if (info == null) {
            return;
        }
        final IStoreOperateView iView = getView();
        final StoreOperateActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        iView.showLoading();

        Api api = createApi();
        HashMap<String, String> params = new HashMap<>();
        // runningId is sent as a string, together with operatorUcId taken from the same login info
        // as the list request.
        params.put("runningId", "" + info.runningId);
        AgentInfoVo agentInfoVo = SpInfoUtils.getLoginResultInfo();
        if (agentInfoVo != null) {
            params.put("operatorUcId", agentInfoVo.id);
        }

        HttpCall<Result> call = api.getStoreOperateAssign(params);
        call.enqueue(new LinkCallbackAdapter<Result>(act) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // On success, showLoadingSuccess runs at once. After 2000 ms, a task tagged with
                // getTaskTag shows success, resets and reloads page 1. On failure, the view goes
                // straight back to showSuccess without reloading.
                if (dataCorrect) {
                    // 等待2s,再展示成功
                    MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                        @Override
                        public void run() {
                            iView.showSuccess();

                            reset();
                            loadApi(false);
                        }
                    }, 2000);

                    iView.showLoadingSuccess();

                    return;
                }
                iView.showSuccess();
            }
        });
        addCall(call);
    }

    /**
     * Merges changed filter values into params, then resets and reloads page 1. A null or empty
     * args map, or a missing view, is ignored, and resetDefault is not used.
     */
    private final FilterParamsChanged paramsListener = new SimpleFilterParamsChanged() {

        @Override
        public void onChanged(Map<String, String> args, boolean resetDefault) {
            IStoreOperateView iView = getView();
            if (args == null || args.isEmpty() || iView == null) {
                return;
            }
            params.putAll(args);
            reset();
            loadApi(false);
        }
    };

    private void increase() {
        pageIndex++;
    }

    private void decrease() {
        pageIndex--;
    }

    /**
     * Page size is fixed at 20. It is used both for the pageSize parameter and in the hasMore
     * calculation.
     */
    private int limit() {
        return 20;
    }

    private IStoreOperateView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity is reached through the view, so it is null as soon as the weak reference has
     * been cleared.
     */
    private StoreOperateActivity getActivity() {
        IStoreOperateView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivitys();
    }

}
