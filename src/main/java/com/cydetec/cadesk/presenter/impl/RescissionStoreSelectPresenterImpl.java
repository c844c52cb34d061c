/*
 * Pages through the stores of the franchisee in franchiseeId for a cancel-contract selection,
 * building rows marked selected from the base class selection and flagged by store status. Unlike
 * the relate presenters, the footer is added before a later page is requested, and its presence,
 * not the loadMore flag, decides whether rows append or replace. The offset advances only after
 * hasMore is worked out, and loadApiSuccess is then called as a hook for subclasses, while addHook
 * and onFinish do nothing here.
 */
package com.cydetec.cadesk.presenter.impl;

import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CancelContractList;
import com.cydetec.cadesk.entity.SignStoreDto;
import com.cydetec.cadesk.model.CancelContractStoreModel;
import com.cydetec.cadesk.view.IStoreSelectView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public abstract class RescissionStoreSelectPresenterImpl extends StoreSelectPresenterImpl {

    public static final String TYPE = "type_";

    public RescissionStoreSelectPresenterImpl(IStoreSelectView view) {
        super(view);
    }

    @Override
    protected void addHook() {
    }

    @Override
    public void loadApi(boolean loadMore) {
        final IStoreSelectView iView = getView();
        StoreSelectActivity activity = getActivity();
        if (iView == null || activity == null) return;

        // The footer is added only when absent so repeated load-more calls never duplicate it.
        if (loadMore) {
            if (!adapter.contains(loadMoreItemModel))
                adapter.addModel(loadMoreItemModel);
            iView.onLoadMoreStart();
        } else {
            iView.showProgress();
        }

        Api mApi = createApi();
        Map<String, String> map = new HashMap<>();
        map.put("franchiserId", String.valueOf(franchiseeId));
        map.put("pageNo", String.valueOf(getOffset()));
        map.put("pageSize", String.valueOf(LIMIT));

        HttpCall<Result<CancelContractList>> call = mApi.getCancelContractStores(map);
        call.enqueue(new LinkCallbackAdapter<Result<CancelContractList>>(activity) {

            @Override
            public void onResponse(Result<CancelContractList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (dataCorrect && result != null && result.data != null) {
                    List<SignStoreDto> models = result.data.getStores();
                    int size = models.size();
                    List<OrdinaryAdapter.AbstractModel> list = new ArrayList<>(size);
                    for (SignStoreDto model : models) {
                        // isSelected keeps choices made on earlier pages; the last argument is
                        // true only when the store status equals 1.
                        list.add(new CancelContractStoreModel(model, isSelected(model.getStoreId()), model.getStatus() == 1));
                    }

                    if (adapter.contains(loadMoreItemModel)) {
                        adapter.insertBefore(list, loadMoreItemModel);
                    } else {
                        adapter.replace(list);
                    }

                    // Uses the offset before it is increased: if getOffset() is 1 with a LIMIT of
                    // 20 and totalCount 30, 20 < 30 means more; at offset 2, 40 < 30 means none.
                    boolean hasMore = getOffset() * LIMIT < result.data.getTotalCount();
                    adapter.setHasMore(hasMore);
                    iView.enableLoadMore(hasMore);

                    if (loadMore) {
                        iView.onLoadMoreComplete();
                    } else {
                        iView.showSuccess();
                    }

                    // Must follow the hasMore check; advancing first would count the next page as
                    // already loaded.
                    increaseOffset();
                    loadApiSuccess();
                } else if (loadMore) {
                    iView.onLoadMoreComplete();
                } else {
                    iView.showSuccess();
                }
            }
        });
        addCall(call);
    }

    /**
     * Empty hook, called after each successful page once the offset has advanced.
     */
    protected void loadApiSuccess() {

    }

    @Override
    public void onFinish() {
    }
}
