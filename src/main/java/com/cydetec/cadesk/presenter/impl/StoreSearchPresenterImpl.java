/*
 * Adapts the shared search screen to stores. `loadApi` pages through store results using the base
 * class's offset and LIMIT, appending `StoreListModel` rows and ending the list with a "创建门店" row
 * when results run out or a request fails. A click hook on each row opens the store's detail,
 * claims or unclaims the store, or starts store creation. Creation is started with `CODE_CREATE`,
 * and an OK result for that code resets the list and reloads it with the current keyword. `init`
 * and `reset` both advance the offset once after the base class has run.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.SearchActivity;
import com.cydetec.cadesk.activity.StoreCreateActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.entity.StoreListVo;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.RelateCreateModel;
import com.cydetec.cadesk.model.StoreListModel;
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

public class StoreSearchPresenterImpl extends MainSearchPresenterImpl {
    /**
     * Used both when starting the creation screens and when matching their result in
     * onActivityResult.
     */
    private static final int CODE_CREATE = 0;

    public StoreSearchPresenterImpl(IMainSearchView view) {
        super(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled creation, leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CREATE:
                    // Reset first so the reload starts from the first page and replaces the rows
                    // (loadMore false).
                    reset();
                    loadApi(key, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IMainSearchView iMainSearchView = getView();
        if (iMainSearchView != null) {
            iMainSearchView.setHint("请输入门店名称或地址");
        }
        // Advances the base offset once after base setup; reset does the same, so the first
        // request after init and after reset start from the same offset.
        increaseOffset();
    }

    @Override
    public void reset() {
        super.reset();
        increaseOffset();
    }

    @Override
    void addHook() {
        super.addHook();
        // One hook serves all three bound views and dispatches on the clicked view's id.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel model) {
                if (v.getId() == R.id.ll_container) {
                    // Rows with a container or operate button are assumed to be StoreListModel
                    // rows.
                    StoreListModel storeListModel = (StoreListModel) model;
                    toStoreDetail(storeListModel.getStore());
                } else if (v.getId() == R.id.tv_operate) {
                    operate((StoreListModel) model);
                } else if (v.getId() == R.id.tv_search_create) {
                    createStore();
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper vh) {
                return Arrays.asList(
                        vh.findViewById(R.id.tv_search_create),
                        vh.findViewById(R.id.tv_operate),
                        vh.findViewById(R.id.ll_container)
                );
            }
        });
    }

    @Override
    public void loadApi(final String key, final boolean loadMore) {
        // The base loadApi runs first, before the view checks and the request.
        super.loadApi(key, loadMore);
        final IMainSearchView view = getView();
        final SearchActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // Paging adds the footer row only once, because contains prevents duplicates. A first-page
        // load shows full-screen progress instead.
        if (loadMore) {
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.addModel(loadMoreItemModel);
            }
            view.onLoadMoreStart();
        } else {
            view.showProgress();
        }

        Api api = createApi();
        Map<String, String> keywordMap = new HashMap<>();
        keywordMap.put("keyword", key);
        // The keyword travels in a map while offset and LIMIT page the results.
        HttpCall<Result<ListVo<StoreListVo>>> call = api.getStoreListVo(getOffset(), LIMIT, keywordMap);
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<StoreListVo>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<StoreListVo>> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // On failure the footer is swapped for a "创建门店" row, so the user can still create
                // a store.
                if (!dataCorrect || result == null || result.data == null) {
                    adapter.remove(loadMoreItemModel);
                    adapter.addModel(new RelateCreateModel("创建门店"));
                    if (loadMore) {
                        view.onLoadMoreComplete();
                    } else {
                        view.showSuccess();
                    }
                    return;
                }
                List<StoreListVo> storeVoList = result.data.voList;
                // null数据
                if (storeVoList == null || storeVoList.isEmpty()) {
                    adapter.remove(loadMoreItemModel);
                    adapter.addModel(new RelateCreateModel("创建门店"));
                    if (loadMore) {
                        view.onLoadMoreComplete();
                    } else {
                        view.showSuccess();
                    }
                    return;
                }
                // The offset advances only after a non-empty page, so a failed or empty page would
                // be requested again from the same offset.
                increaseOffset();
                List<OrdinaryAdapter.AbstractModel> storeModelList = new ArrayList<>(storeVoList.size());
                for (StoreListVo store : storeVoList) {
                    storeModelList.add(new StoreListModel(store, key, true));
                }
                // When paging, the footer is present, so new rows are inserted above it. Otherwise
                // the whole list is replaced by this first page.
                if (adapter.contains(loadMoreItemModel)) {
                    adapter.insertBefore(storeModelList, loadMoreItemModel);
                } else {
                    adapter.replace(storeModelList);
                }
                boolean more = result.data.more;
                adapter.setHasMore(more);
                view.enableLoadMore(more);
                // When the server reports no more rows, the footer is swapped for the "创建门店" row.
                if (!more) {
                    adapter.remove(loadMoreItemModel);
                    adapter.addModel(new RelateCreateModel("创建门店"));
                }

                if (loadMore) {
                    view.onLoadMoreComplete();
                } else {
                    view.showSuccess();
                }
            }
        });
        addCall(call);
    }

    private void toStoreDetail(StoreListVo storeListVo) {
        IMainSearchView view = getView();
        SearchActivity activity = getActivity();
        if (storeListVo == null || view == null || activity == null) {
            return;
        }

        // Without detail permission only a toast is shown; storeId is parsed as a long for the
        // detail screen.
        if (storeListVo.detailPermission) {
            StoreDetailActivity.start(activity, Long.valueOf(storeListVo.storeId));
        } else {
            view.toast("对不起，您没有查看权限");
        }
    }

    private void operate(final StoreListModel model) {
        if (model == null) {
            return;
        }
        final StoreListVo store = model.getStore();
        if (store == null) {
            return;
        }

        Api api = createApi();
        HttpCall<Result> call = null;
        final IMainSearchView view = getView();
        final SearchActivity activity = getActivity();
        // Only the two button states produce a call; any other displayType leaves call null, so
        // the tap does nothing.
        switch (store.displayType) {
            case "SHOW_CLAIM_BUTTON":
                call = api.claimStore(store.storeId);
                break;
            case "SHOW_UNDO_CLAIM_BUTTON":
                call = api.cancelClaimStore(store.storeId);
                break;
            default:
                break;
        }

        // The request is built before these checks but is never sent if the view or activity is
        // gone.
        if (view == null || activity == null || call == null) {
            return;
        }

        view.showLoading();
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                view.showSuccess();
                if (!dataCorrect) {
                    return;
                }
                // On success the store flips between the claim and unclaim states, with detail
                // permission following. The row is then re-bound through notifyModelChanged.
                if (TextUtils.equals(store.displayType, "SHOW_CLAIM_BUTTON")) {
                    view.toast("认领成功");
                    store.displayType = "SHOW_UNDO_CLAIM_BUTTON";
                    store.detailPermission = true;
                } else if (TextUtils.equals(store.displayType, "SHOW_UNDO_CLAIM_BUTTON")) {
                    view.toast("取消认领成功");
                    store.displayType = "SHOW_CLAIM_BUTTON";
                    store.detailPermission = false;
                }
                model.setStore(store);
                adapter.notifyModelChanged(model);
            }
        });
        addCall(call);
    }

    private void createStore() {
        SearchActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        CityConfig config = CityConfigManager.getInstance().getConfig();
        // Creation goes through the city-config screen only when the current config lists the
        // store-create function; otherwise the plain creation screen opens. Both use CODE_CREATE,
        // so either path reloads the list on OK.
        if (config != null && config.functionCodes != null && !config.functionCodes.isEmpty() && config.functionCodes.contains(CityConfig.FUN_STORE_CREATE)) {
            CityConfigActivity.startForResult(activity, CODE_CREATE, config.cityCode, CityConfig.FUN_STORE_CREATE, 0L);
        } else {
            StoreCreateActivity.startForResult(activity, CODE_CREATE);
        }
    }
}
