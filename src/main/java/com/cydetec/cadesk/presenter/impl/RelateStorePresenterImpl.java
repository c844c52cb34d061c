/*
 * Pages through stores that are not yet related, filtered by a keyword, and links the chosen store
 * to the id held in relateId by the base class. loadApi fetches one page into the shared adapter,
 * keeping the loading footer last and, after the final page, replacing it with a "create store"
 * row. relate may ask the user to confirm before relateStore posts the link and closes the view
 * with a result. create opens either the store creation screen or a city config screen with
 * request code 0, and onActivityResult reloads from page one when that request returns RESULT_OK.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.activity.StoreCreateActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.RelateStoreList;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.cadesk.model.RelateStoreModel;
import com.cydetec.cadesk.presenter.IRelateStorePresenter;
import com.cydetec.cadesk.view.IRelateView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class RelateStorePresenterImpl extends BaseRelatePresenterImpl implements IRelateStorePresenter {

    public RelateStorePresenterImpl(IRelateView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IRelateView view = getView();
        RelateActivity activity = getActivity();
        if (activity == null || view == null) return;

        // The hint tells the user that the search matches brokerage company, store name or
        // address.
        view.setSearchHint("搜索经纪公司、门店名称或地址");
    }

    /**
     * loadMore selects the footer spinner or full progress view and later whether rows append or
     * replace; refresh resets the paging before the page number is read.
     */
    @Override
    public void loadApi(String key, boolean refresh, final boolean loadMore) {
        super.loadApi(key, refresh, loadMore);

        final IRelateView iView = getView();
        RelateActivity activity = getActivity();
        if (activity == null || iView == null) return;

        // 没有数据时，加载页面
        if (loadMore) {
            iView.onLoadMoreStart();
        } else {
            iView.showProgress();
        }

        // refresh
        if (refresh) {
            // Reset must come before getOffset below so a refresh asks for the first page.
            reset();
        }

        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(getOffset()));
        map.put("pageSize", String.valueOf(LIMIT));
        map.put("keyword", key);

        HttpCall<Result<RelateStoreList>> call = api.getUnRelateStore(map);
        call.enqueue(new LinkCallbackAdapter<Result<RelateStoreList>>(activity) {
            @Override
            public void onResponse(Result<RelateStoreList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // Success needs dataCorrect, read after super.onResponse, and a non-null result
                // and payload.
                if (dataCorrect && result != null && result.data != null) {
                    // 增加查询参数
                    increaseOffset();

                    // Computed from the server's page: currentPage 3 with a LIMIT of 10 and
                    // totalCount 30 gives 30 < 30, false, so this was the last page.
                    final boolean hasMore =
                            result.data.getCurrentPage() * LIMIT < result.data.getTotalCount();

                    List<RelateStoreList.RelateStore> models = result.data.getStores();
                    // An empty page has already advanced the offset; the footer is replaced by the
                    // create row and onLoadMoreFailed is used only when the server reports more
                    // rows.
                    if (models == null || models.isEmpty()) {
                        if (hasMore) {
                            iView.onLoadMoreFailed();
                        } else {
                            iView.onLoadMoreFinish();
                        }
                        iView.showSuccess();
                        adapter.remove(loadMoreItemModel);
                        adapter.addModel(new RelateCreateModel("创建门店"));
                        return;
                    }

                    // 生成Model
                    int size = models.size();
                    List<OrdinaryAdapter.AbstractModel> list = new ArrayList<>(size);
                    for (RelateStoreList.RelateStore model : models) {
                        list.add(new RelateStoreModel(model));
                    }

                    // Appended rows go before the footer; a first page replaces every row, so the
                    // footer is added back after it.
                    if (loadMore) {
                        adapter.insertBefore(list, loadMoreItemModel);
                    } else {
                        // 直接替换
                        adapter.replace(list);
                        adapter.addModel(loadMoreItemModel);
                    }

                    // Only after the last page does the create row take the footer's place at the
                    // end of the list.
                    if (!hasMore) {
                        adapter.remove(loadMoreItemModel);
                        adapter.addModel(new RelateCreateModel("创建门店"));
                    } else {
                        iView.onLoadMoreComplete();
                    }

                    adapter.setHasMore(hasMore);
                    iView.loadMoreEnable(hasMore);
                    iView.showSuccess();
                } else {
                    // A failed later page is marked failed on the footer; a failed first load ends
                    // footer state and shows the content view.
                    if (loadMore) {
                        iView.onLoadMoreFailed();
                    } else {
                        iView.onLoadMoreFinish();
                        iView.showSuccess();
                    }
                }
            }
        });
        addCall(call);
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    /**
     * Any result other than RESULT_OK is ignored; request code 0 then reloads from page one with
     * the base class key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 0:
                loadApi(key, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Falls back to StoreCreateActivity whenever the city config is missing, has no codes or lacks
     * FUN_STORE_CREATE; unlike the franchisee presenter, no keyword is passed on.
     */
    @Override
    public void create() {
        RelateActivity activity = getActivity();
        if (activity == null) return;

        CityConfig config = CityConfigManager.getInstance().getConfig();
        if (config == null || config.functionCodes == null || config.functionCodes.isEmpty() || !config.functionCodes
                .contains(CityConfig.FUN_STORE_CREATE)) {
            StoreCreateActivity.startForResult(activity, 0);
        } else {
            CityConfigActivity.startForResult(activity, 0, config.cityCode, CityConfig.FUN_STORE_CREATE, 0L);
        }
    }

    /**
     * Only RelateStoreModel rows with a non-null store are handled; other rows are ignored.
     */
    @Override
    void relate(final OrdinaryAdapter.AbstractModel model) {
        final RelateActivity activity = getActivity();
        if (activity == null) return;

        if (RelateStoreModel.class.isInstance(model)) {
            final RelateStoreList.RelateStore store = ((RelateStoreModel) model).getStore();
            if (store == null) return;

            // A flagged store needs confirmation, with a warning that the user becomes its
            // follower and the previous follower loses work permissions.
            if (!store.isAssociateAlert()) {
                relateStore(store);
            } else {
                final AlertDialog dialog = new AlertDialog.Builder()
                        .title("确认要关联该门店吗?")
                        .content("该门店不是您跟进的门店，关联后，该门店的跟进人会变成您，原跟进人不再具备门店的作业权限，请谨慎操作")
                        .cancel("取消").confirm("确认")
                        .build();
                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        relateStore(store);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Shows loading, posts the link and on success finishes the view with result true; on failure
     * showSuccess clears the loading state.
     */
    private void relateStore(RelateStoreList.RelateStore model) {
        final IRelateView iView = getView();
        RelateActivity activity = getActivity();
        if (activity == null || iView == null) return;

        iView.showLoading();

        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        // Here relateId is sent as franchiserId and the chosen store supplies storeId.
        map.put("franchiserId", String.valueOf(relateId));
        map.put("relateType", "1");
        map.put("storeId", String.valueOf(model.getStoreId()));

        HttpCall<Result> call = api.relate(map);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (dataCorrect) {
                    iView.showLoadingSuccess();
                    iView.finishResult(true);
                } else {
                    iView.showSuccess();
                }
            }
        });
        addCall(call);
    }
}
