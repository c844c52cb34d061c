/*
 * Specialises the store picker for choosing stores for a legal due-diligence application. It sets
 * the title, registers row click handling, loads pages of investigation stores for the franchisee,
 * and returns the choices when the screen closes. Selection state lives in the base class's
 * selectedStores map, keyed by store id. Row taps, select-all and newly loaded rows all read or
 * write that map, so a store keeps its choice across pages. Completing a store opens the edit
 * screen with request code 1. An OK result from it marks that row selectable and records the id in
 * completeStoreIds, which onFinish returns.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.Investigation;
import com.cydetec.cadesk.entity.StoreFilterList;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.InvestigationStoreModel;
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

public class InvesStoreSelectPresenterImpl extends StoreSelectPresenterImpl {

    public InvesStoreSelectPresenterImpl(IStoreSelectView iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IStoreSelectView iView = getView();
        if (iView == null) {
            return;
        }
        iView.setTitle("筛选申请法务尽职调查门店");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // -1 marks a missing id. Only real ids update the row and join the completed ids
                // returned from onFinish.
                long storeId = data.getLongExtra("key_store_id", -1);
                if (storeId != -1) {
                    updateCompleteStore(storeId);
                    completeStoreIds.add(storeId);
                }
                break;
            default:
                break;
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
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper wrapper, int position, final OrdinaryAdapter.AbstractModel model) {
                if (model == null) {
                    return;
                }
                if (view.getId() == R.id.model_sign_store) {
                    // While select-all is on, single rows can't be toggled and a toast says so;
                    // updateSelectStores sets rows instead.
                    if (selectAll) {
                        ToastWrapperUtil.toast("全选模式下不允许编辑");
                        return;
                    }
                    if (!(model instanceof InvestigationStoreModel)) {
                        return;
                    }
                    InvestigationStoreModel storeModel = (InvestigationStoreModel) model;
                    Investigation.Store store = storeModel.getStore();
                    // Only stores flagged as selectable toggle. A selected row that is tapped
                    // becomes unselected, and its id then maps to false in selectedStores rather
                    // than being removed.
                    if (store != null && store.isSelectFlag()) {
                        // 选择
                        boolean isSelected = storeModel.isSelected();
                        storeModel.setSelected(!isSelected);
                        selectedStores.put(store.getStoreId(), storeModel.isSelected());
                        adapter.notifyModelChanged(storeModel);
                    }
                } else if (view.getId() == R.id.tv_complete_store) {
                    if (!(model instanceof InvestigationStoreModel)) {
                        return;
                    }
                    Investigation.Store store = ((InvestigationStoreModel) model).getStore();
                    if (store == null) {
                        return;
                    }
                    // Uses request code 1, which onActivityResult handles when the edit screen
                    // returns OK.
                    StoreEditActivity.startForResult(act, 1, 2, store.getStoreId());
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper wrapper) {
                // Only these two views deliver clicks, so a tap elsewhere on the row does nothing.
                return Arrays.asList(wrapper.findViewById(R.id.model_sign_store), wrapper.findViewById(R.id.tv_complete_store));
            }
        });
    }

    @Override
    public void loadApi(final boolean loadMore) {
        final IStoreSelectView iView = getView();
        final StoreSelectActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        if (loadMore) {
            // The footer row is added once and reused, so repeated load-more calls don't stack
            // footers.
            if (!adapter.contains(loadMoreItemModel)) {
                adapter.addModel(loadMoreItemModel);
            }
            iView.onLoadMoreStart();
        } else {
            iView.showProgress();
        }
        Api api = createApi();
        final Map<String, String> map = new HashMap<>();
        map.put("franchiserId", String.valueOf(franchiseeId));
        // getOffset is sent as the page number. It is advanced only after a successful response,
        // so a failed request asks for the same page next time.
        map.put("pageNo", String.valueOf(getOffset()));
        map.put("pageSize", String.valueOf(LIMIT));
        HttpCall<Result<StoreFilterList>> call = api.getInvestigationStore(map);
        call.enqueue(new LinkCallbackAdapter<Result<StoreFilterList>>(activity) {
            @Override
            public void onResponse(Result<StoreFilterList> storeFilterListResult, Response<?> response, Throwable throwable) {
                super.onResponse(storeFilterListResult, response, throwable);
                // A failed or empty reply just ends the progress or load-more state; rows already
                // shown stay as they are.
                if (!dataCorrect || storeFilterListResult == null || storeFilterListResult.data == null) {
                    if (loadMore) {
                        iView.onLoadMoreComplete();
                    } else {
                        iView.showSuccess();
                    }
                    return;
                }
                List<Investigation.Store> stores = storeFilterListResult.data.getStores();
                int size = stores.size();
                List<OrdinaryAdapter.AbstractModel> list = new ArrayList<>(size);
                for (Investigation.Store store : stores) {
                    // Each new row takes its selected state from isSelected, so choices made on
                    // earlier pages carry over to rows loaded later.
                    list.add(new InvestigationStoreModel(store, isSelected(store.getStoreId())));
                }

                // With the footer present, rows are added above it; otherwise the whole list is
                // replaced, as on a first load.
                if (adapter.contains(loadMoreItemModel)) {
                    adapter.insertBefore(list, loadMoreItemModel);
                } else {
                    adapter.replace(list);
                }
                // Computed before increaseOffset, so getOffset is still the page just fetched. For
                // example, page 2 with 20 per page and 45 in total gives 40, below 45, so there is
                // more to load; page 3 gives 60, so loading is done.
                boolean hasMore = getOffset() * LIMIT < storeFilterListResult.data.getTotalCount();
                adapter.setHasMore(hasMore);
                iView.enableLoadMore(hasMore);
                if (loadMore) {
                    iView.onLoadMoreComplete();
                } else {
                    iView.showSuccess();
                }
                increaseOffset();
            }
        });
        addCall(call);
    }

    @Override
    public void updateSelectStores(boolean selectAll) {
        super.updateSelectStores(selectAll);
        // Only rows already loaded are updated here; rows from later pages take their state from
        // isSelected when they arrive.
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        if (models == null || models.isEmpty()) {
            return;
        }
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof InvestigationStoreModel)) {
                continue;
            }
            InvestigationStoreModel storeModel = (InvestigationStoreModel) model;
            Investigation.Store store = storeModel.getStore();
            // Select-all only touches rows flagged as selectable and records each one in
            // selectedStores; other rows keep their state.
            if (store != null && store.isSelectFlag()) {
                storeModel.setSelected(selectAll);
                selectedStores.put(store.getStoreId(), selectAll);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        StoreSelectActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // Selections and the select-all flag are returned only when isFinished is set; the
        // finished flag and the completed ids are always returned.
        if (isFinished) {
            intent.putExtra("key_check_all", selectAll);
            intent.putExtra("key_store_id", selectedStores);
        }
        intent.putExtra("key_edit_finish", isFinished);
        intent.putExtra("key_complete_store", (Serializable) completeStoreIds);
        // This only sets the result; closing the activity is left to the caller.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    private void updateCompleteStore(long storeId) {
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof InvestigationStoreModel)) {
                continue;
            }
            InvestigationStoreModel investigationStoreModel = (InvestigationStoreModel) model;
            Investigation.Store store = investigationStoreModel.getStore();
            // Stops at the first row with a matching id. That row has its completed flag cleared
            // and becomes selectable, so it can then be ticked.
            if (store != null && store.getStoreId() == storeId) {
                store.setCompleted(false);
                store.setSelectFlag(true);
                adapter.notifyModelChanged(investigationStoreModel);
                break;
            }
        }
    }
}
