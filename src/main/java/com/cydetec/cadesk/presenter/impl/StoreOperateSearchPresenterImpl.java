/*
 * Runs the keyword search over store operations and reuses the search framework's adapter,
 * load-more item and page offset from MainSearchPresenterImpl. init sets the search hint. addHook
 * adds the same row and operator-button click handling as the list screen. loadApi requests one
 * page for the given words and either appends it before the load-more item or replaces the
 * results. A successful assignment waits two seconds, then resets and repeats the search with the
 * inherited key.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.SearchActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.entity.StoreOperationList;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.model.StoreOperatePoiModel;
import com.cydetec.cadesk.storage.AgentInfoVo;
import com.cydetec.cadesk.storage.SpInfoUtils;
import com.cydetec.cadesk.view.IMainSearchView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StoreOperateSearchPresenterImpl extends MainSearchPresenterImpl {

    public StoreOperateSearchPresenterImpl(IMainSearchView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IMainSearchView iView = getView();
        if (iView == null) {
            return;
        }
        // The hint asks for a store name or address.
        iView.setHint("请输入门店名称或地址");
    }

    @Override
    void addHook() {
        // The parent's hooks are installed first; this hook is then added to the inherited
        // adapter.
        super.addHook();

        final SearchActivity act = getActivity();
        if (act == null) {
            return;
        }

        ClickHookView clickHook = new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position,
                    OrdinaryAdapter.AbstractModel abstractModel) {
                if (!(abstractModel instanceof StoreOperatePoiModel)) {
                    return;
                }
                StoreOperationList.StoreOperation storeOperation = ((StoreOperatePoiModel) abstractModel).getData();
                if (storeOperation == null) {
                    return;
                }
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
        adapter.addHook(clickHook);
    }

    @Override
    public void loadApi(final String words, final boolean loadMore) {
        super.loadApi(words, loadMore);
        final IMainSearchView iView = getView();
        final SearchActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        if (loadMore) {
            // The load-more item is put back if needed, so the new rows land before it and are
            // appended.
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.addModel(loadMoreItemModel);
            }
            iView.onLoadMoreStart();
        } else {
            iView.showProgress();
        }

        Api api = createApi();
        final Map<String, String> params = new HashMap<>();
        AgentInfoVo agentInfoVo = SpInfoUtils.getLoginResultInfo();
        if (agentInfoVo != null) {
            params.put("operatorUcId", agentInfoVo.id);
        }
        params.put("keyWord", words);
        // The value returned by increaseOffset becomes pageNo. decreaseOffset rolls it back when
        // the request fails or returns no rows.
        params.put("pageNo", String.valueOf(increaseOffset()));
        params.put("pageSize", String.valueOf(LIMIT));
        HttpCall<Result<StoreOperationList>> call = api.getSearchStoreOperateList(params);
        call.enqueue(new LinkCallbackAdapter<Result<StoreOperationList>>(act) {
            @Override
            public void onResponse(Result<StoreOperationList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // 接口错误
                if (!dataCorrect || result == null || result.data == null) {
                    // On an error the offset is rolled back and the load-more item removed, and
                    // the failure state is shown for both first loads and load-more.
                    decreaseOffset();
                    adapter.remove(loadMoreItemModel);
                    iView.showFailed();
                    return;
                }

                List<StoreOperationList.StoreOperation> list = result.data.list;
                // 空数据
                if (list == null || list.isEmpty()) {
                    // An empty page also rolls back the offset. A load-more just ends paging,
                    // while a first search shows the empty state.
                    decreaseOffset();
                    if (loadMore) {
                        iView.onLoadMoreFinish();
                    } else {
                        iView.showNone();
                    }
                    return;
                }

                List models = new ArrayList<>();
                for (StoreOperationList.StoreOperation object : list) {
                    models.add(new StoreOperatePoiModel(object, words));
                }
                if (adapter.contains(loadMoreItemModel)) {
                    adapter.insertBefore(models, loadMoreItemModel);
                } else {
                    adapter.replace(models);
                }

                boolean hasMore = true;
                // No more pages once currentPage reaches totalPage. For example, currentPage 3 of
                // totalPage 3 stops paging, and 2 of 3 keeps it on.
                if (result.data.currentPage >= result.data.totalPage) {
                    hasMore = false;
                }
                adapter.setHasMore(hasMore);
                // The adapter and the view both get the same hasMore value, so the footer and the
                // load-more trigger stay in step.
                iView.enableLoadMore(hasMore);

                if (!hasMore) {
                    iView.onLoadMoreFinish();
                } else {
                    iView.onLoadMoreComplete();
                }
                // showSuccess runs whenever rows arrived, after the paging state has been updated.
                iView.showSuccess();
            }
        });
        addCall(call);
    }

    /**
     * 执行指派
     */
    private void operate(final StoreOperationList.StoreOperation info) {
        if (info == null) {
            return;
        }
        final IMainSearchView iView = getView();
        final SearchActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        iView.showLoading();

        Api api = createApi();
        HashMap<String, String> params = new HashMap<>();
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

                // Success shows showLoadingSuccess immediately and refreshes two seconds later;
                // failure returns the view to showSuccess without searching again.
                if (dataCorrect) {
                    // 等待2s,再展示成功
                    MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                        @Override
                        public void run() {
                            iView.showSuccess();

                            reset();
                            // Re-runs the search from the first page with the inherited key, not
                            // with any words passed into this method.
                            loadApi(key, false);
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
}
