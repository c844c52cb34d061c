/*
 * Pages the stores a franchisee can sign under a contract, filtered by signType, and returns the
 * user's choice to the calling screen. It builds on the StoreSelectPresenterImpl base, sharing its
 * adapter, page offset, selectedStores map, completeStoreIds list and the selectAll and isFinished
 * flags. addHook handles three tap targets per row: toggling selection, opening a screen to
 * complete the store, and opening its performance screen. When one of those screens returns OK,
 * onActivityResult clears the list and reloads from the first page. onFinish packs the selection
 * and completed store ids into the result intent.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.activity.StorePerformanceActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.SignContractInfo;
import com.cydetec.cadesk.entity.SignStoreList;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.SignStoreModel;
import com.cydetec.cadesk.view.IStoreSelectView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ContractStoreSelectPresenterImpl extends StoreSelectPresenterImpl {
    /**
     * Empty or missing in the intent becomes "1"; it is sent with every page request.
     */
    private String signType;

    public ContractStoreSelectPresenterImpl(IStoreSelectView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        if (intent != null) {
            signType = intent.getStringExtra("signType");
        }
        if (TextUtils.isEmpty(signType)) {
            signType = "1";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results change nothing and trigger no reload.
        if (resultCode != Activity.RESULT_OK) {
            return;

        }
        // Code 1 is the one given to StoreEditActivity; the CityConfigActivity path passes -1, so
        // it matches neither branch here.
        if (requestCode == 1) {
            long storeId = data.getLongExtra("key_store_id", -1);
            if (storeId != -1) {
                // The row is updated against the models still on screen, before removeAll clears
                // them.
                updateCompleteStore(storeId);
                completeStoreIds.add(storeId);
            }
            IStoreSelectView view = getView();
            if (view != null) {
                view.setEnableSelect(canSelect());
            }
            // Clearing first means the reload takes the replace path, and resetOffset makes it
            // request the first page again.
            adapter.removeAll();
            resetOffset();
            loadApi(false);
        } else if (requestCode == 2) {
            adapter.removeAll();
            resetOffset();
            loadApi(false);
        }
    }

    @Override
    protected void addHook() {
        final StoreSelectActivity act = getActivity();
        if (act == null) {
            return;

        }
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper w, int position, OrdinaryAdapter.AbstractModel model) {
                if (model == null) return;
                if (v.getId() == R.id.model_sign_store) {
                    // In select-all mode a tap on the row shows a toast and changes nothing.
                    if (selectAll) {
                        ToastWrapperUtil.toast("全选模式下不允许编辑");
                        return;
                    }
                    if (!(model instanceof SignStoreModel)) return;
                    SignStoreModel storeModel = (SignStoreModel) model;
                    // Rows that are not editable ignore taps.
                    if (!storeModel.isEnableEdit()) return; // 判断店铺是否可编辑
                    SignContractInfo.SignStoreDtos store = storeModel.getSignStore();
                    if (store == null) return;
                    storeModel.setSelected(!storeModel.isSelected());
                    // Keyed by storeId, so loadApi can restore the state through isSelected after
                    // a reload or a new page.
                    selectedStores.put(store.storeId, storeModel.isSelected());
                    adapter.notifyModelChanged(storeModel);
                } else if (v.getId() == R.id.tv_complete_store) {
                    if (!(model instanceof SignStoreModel)) return;
                    SignStoreModel storeModel = (SignStoreModel) model;
                    SignContractInfo.SignStoreDtos store = storeModel.getSignStore();
                    if (store == null) return;
                    CityConfig config = CityConfigManager.getInstance().getConfig();
                    // When the city config lists PROXY_INVESTIGATION_STORE the store is completed
                    // through the city config screen, otherwise through StoreEditActivity with
                    // request code 1.
                    if (config != null && config.functionCodes.contains(CityConfig.PROXY_INVESTIGATION_STORE)) {
                        CityConfigActivity.startForResult(act, -1, config.cityCode, CityConfig.PROXY_INVESTIGATION_STORE, store.storeId);
                    } else {
                        StoreEditActivity.startForResult(act, 1, 3, store.storeId);
                    }
                } else if (v.getId() == R.id.tv_performance_store) {
                    if (!(model instanceof SignStoreModel)) return;
                    SignStoreModel storeModel = (SignStoreModel) model;
                    SignContractInfo.SignStoreDtos store = storeModel.getSignStore();
                    if (store == null) return;
                    StorePerformanceActivity.startForResult(act, 2, String.valueOf(store.storeId));
                }

            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                // The three bound views share one onClick, which tells them apart by view id.
                return Arrays.asList(viewHolder.findViewById(R.id.model_sign_store),
                        viewHolder.findViewById(R.id.tv_complete_store),
                        viewHolder.findViewById(R.id.tv_performance_store));
            }
        });
    }


    @Override
    public void loadApi(final boolean more) {
        final IStoreSelectView view = getView();
        final StoreSelectActivity act = getActivity();
        if (view == null || act == null) {
            return;

        }
        // For a next page the load-more row is added once if absent; the first page shows progress
        // instead.
        if (more) {
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.addModel(loadMoreItemModel);
            }
            view.onLoadMoreStart();
        } else {
            view.showProgress();
        }
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("franchiserId", String.valueOf(franchiseeId));
        // pageNo is the current offset, which grows only after a page loads.
        params.put("pageNo", String.valueOf(getOffset()));
        params.put("pageSize", String.valueOf(LIMIT));
        params.put("signType", signType);
        HttpCall<Result<SignStoreList>> signStoreCall;
        signStoreCall = api.getSignStore(params);
        signStoreCall.enqueue(new LinkCallbackAdapter<Result<SignStoreList>>(act) {
            @Override
            public void onResponse(Result<SignStoreList> body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);
                // On failure or missing data the screen still ends in showSuccess, with the select
                // control disabled.
                if (!dataCorrect || body == null || body.data == null) {
                    if (more) {
                        view.onLoadMoreComplete();
                    }
                    view.setEnableSelect(false);
                    view.showSuccess();
                    return;
                }
                List<SignContractInfo.SignStoreDtos> stores = body.data.getStores();
                int count = stores.size();
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(count);
                for (SignContractInfo.SignStoreDtos store : stores) {
                    boolean editable = store.status == 1;
                    // Selection comes from selectedStores, so toggles survive paging; only status
                    // 1 counts as editable.
                    SignStoreModel model = new SignStoreModel(store, isSelected(store.storeId), !editable);
                    models.add(model);
                }

                // The load-more row marks a next-page load: new rows go in before it, while a
                // first page replaces the list.
                if (adapter.contains(loadMoreItemModel)) {
                    adapter.insertBefore(models, loadMoreItemModel);
                } else {
                    adapter.replace(models);
                }
                // Tested before increaseOffset: with getOffset() at 2, LIMIT at 20 and a total of
                // 45, 40 < 45 so more pages remain.
                boolean hasMore = getOffset() * LIMIT < body.data.getTotalCount();
                adapter.setHasMore(hasMore);
                view.enableLoadMore(hasMore);
                if (more) {
                    view.onLoadMoreComplete();
                } else {
                    view.showSuccess();
                }
                increaseOffset();
                // Enabled only while at least one loaded row is editable.
                view.setEnableSelect(canSelect());
            }
        });
        addCall(signStoreCall);
    }


    @Override
    public void updateSelectStores(boolean selectAll) {
        super.updateSelectStores(selectAll);
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        if (models == null || models.isEmpty()) {
            return;

        }
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof SignStoreModel)) continue;
            SignStoreModel storeModel = (SignStoreModel) model;
            // Rows that are not editable keep their own selection when select-all changes.
            if (!storeModel.isEnableEdit()) continue; // 判断店铺是否可编辑
            SignContractInfo.SignStoreDtos store = storeModel.getSignStore();
            if (store == null) continue;
            storeModel.setSelected(selectAll);
            this.selectedStores.put(store.storeId, selectAll);
        }
        // Several rows may change, so the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    boolean canSelect() {
        // Also false when no loaded row is editable or the list is empty.
        if (adapter == null) {
            return false;
        }
        for (OrdinaryAdapter.AbstractModel model : adapter.getModels()) {
            if (model instanceof SignStoreModel) {
                SignStoreModel storeModel = (SignStoreModel) model;
                if (storeModel.isEnableEdit()) {//可编辑
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFinish() {
        StoreSelectActivity act = getActivity();
        if (act == null) {
            return;

        }
        Intent intent = new Intent();
        // The selection extras are added only once editing is finished; the finished flag and
        // completed ids are always sent.
        if (isFinished) {
            intent.putExtra("key_check_all", selectAll); // 是否全选
            intent.putExtra("key_store_id", selectedStores); // 编辑店铺id
            intent.putExtra("key_edit_finish", isFinished); // 是否编辑完成
        }
        intent.putExtra("key_edit_finish", isFinished); // 是否编辑完成
        intent.putExtra("key_complete_store", (Serializable) completeStoreIds);
        // The result is always RESULT_OK, whether or not editing finished.
        act.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Stops at the first row with a matching storeId, clears its completed flag, makes it editable
     * and redraws only that row.
     */
    private void updateCompleteStore(long storeId) {
        for (OrdinaryAdapter.AbstractModel model : adapter.getModels()) {
            if (!(model instanceof SignStoreModel)) continue;
            SignStoreModel storeModel = (SignStoreModel) model;
            SignContractInfo.SignStoreDtos signStore = storeModel.getSignStore();
            if (signStore != null) {
                if (signStore.storeId == storeId) {
                    signStore.completed = false;
                    storeModel.setEnableEdit(true);
                    adapter.notifyModelChanged(storeModel);
                    break;
                }
            }
        }
    }
}
