/*
 * Presenter for a paged, multi-select list of stores. init reads the entity and franchiser ids
 * from the Intent and wires a DefaultAdapter with a click hook that toggles selection. loadApi
 * fetches pages of stores into that adapter, and onNextStep posts the comma-joined selected store
 * ids, then moves on to a city configuration screen. After every click and every loaded page,
 * getSelectedStores decides whether the next-step button is enabled. pageNo is shared between
 * normal and load-more requests, and the adapter created in init must exist before loadApi or
 * onNextStep run.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.PubActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.PubStores;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.model.PubStoreModel;
import com.cydetec.cadesk.presenter.IPubPresenter;
import com.cydetec.cadesk.view.IPubView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class PubPresenterImpl extends LifeRecyclePresenterImpl implements IPubPresenter {

    /**
     * Rows requested per page; also used to decide whether more pages remain.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 1-based page number of the latest request. It is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageNo = 1;
    private long entityId;
    private int entityType;
    private long franchiserId;
    private WeakReference<IPubView> mView;
    private DefaultAdapter adapter;
    /**
     * Footer model added lazily on the first load-more; new rows are inserted before it so it
     * stays last.
     */
    LoadMoreItemModel loadMoreItemModel;

    public PubPresenterImpl(IPubView view) {
        this.mView = new WeakReference<>(view);
    }

    /**
     * Nothing is set up when the view or its activity is gone, which leaves the adapter null. The
     * intent is read without a null check, so it must not be null once the view exists. Missing
     * ids default to 0.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);

        final IPubView iView = getView();
        final PubActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }

        entityId = intent.getLongExtra("key_entity_id", 0);
        entityType = intent.getIntExtra("key_entity_type", 0);
        franchiserId = intent.getLongExtra("key_francher_id", 0);

        adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel model) {
                // Clicks on the load-more footer or any other non-store model are ignored.
                if (!(model instanceof PubStoreModel)) {
                    return;
                }
                ((PubStoreModel) model).switchSelect();
                // Redraws only the toggled row, then re-derives from all rows whether any store is
                // selected to enable or disable the next step.
                adapter.notifyModelChanged(model);

                String selectedStores = getSelectedStores();
                iView.enableNextStep(!TextUtils.isEmpty(selectedStores));
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return viewHolderWrapper.itemView;
            }
        });
        // Rows are separated by a #E5E5E5 divider sized by UIUtils.getPixel(0.5F).
        iView.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#E5E5E5"),
                0, UIUtils.getPixel(0.5F)));
        iView.setLayoutManager(new LinearLayoutManager(activity));
        iView.setAdapter(adapter);
    }

    /**
     * With more false the current pageNo is requested. With more true pageNo is advanced first, so
     * after pages 1 and 2 the next load-more asks for page 3.
     */
    @Override
    public void loadApi(boolean more) {
        final IPubView iView = getView();
        final PubActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        iView.showProgress();

        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        if (more) {
            params.put("pageNo", String.valueOf(increasePageNo()));
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
                adapter.setLoadMoreModel(loadMoreItemModel);
            }
            iView.loadMoreStart();
        } else {
            params.put("pageNo", String.valueOf(pageNo));
        }
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("entityId", String.valueOf(entityId));
        params.put("entityType", String.valueOf(entityType));
        HttpCall<Result<PubStores>> call = api.getPubStores(params);
        call.enqueue(new LinkCallbackAdapter<Result<PubStores>>(activity) {
            @Override
            public void onResponse(Result<PubStores> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // On failure a load-more rolls pageNo back so a retry asks for the same page: a
                // failed request for 3 sets it back to 2, and the next try requests 3 again.
                if (result == null || result.data == null || !dataCorrect) {
                    if (more) {
                        decreasePageNo();
                        iView.loadMoreFailed();
                    } else {
                        iView.showFailed();
                    }
                    return;
                }
                List<PubStores.Store> stores = result.data.stores;
                // An empty page ends paging for a load-more, but for a first load it shows the
                // empty state.
                if (stores == null || stores.isEmpty()) {
                    if (more) {
                        iView.loadMoreFinished();
                        return;
                    }
                    iView.showNone();
                    return;
                }

                List<PubStoreModel> storeModels = new ArrayList<>();
                for (PubStores.Store store : stores) {
                    storeModels.add(new PubStoreModel(store));
                }

                // Rows go above the footer when it is present, otherwise at the end of the list.
                if (loadMoreItemModel != null && adapter.contains(loadMoreItemModel)) {
                    adapter.insertBefore(storeModels, loadMoreItemModel);
                } else {
                    adapter.addModels(storeModels);
                }
                // More pages remain while the rows covered so far are fewer than the total. For
                // example, with 45 stores, page 2 gives 40 < 45, so more remain, while page 3
                // gives 60 and paging stops.
                adapter.setHasMore(result.data.currentPage * PAGE_SIZE < result.data.totalCount);
                if (more) {
                    iView.loadMoreCompleted();
                }

                // Recomputed from the whole adapter after each page, not only from the new rows.
                String selectedStores = getSelectedStores();
                iView.enableNextStep(!TextUtils.isEmpty(selectedStores));

                iView.showSuccess();
            }
        });
        addCall(call);
    }

    /**
     * Submits the selected stores for the franchiser. The button is disabled first so the request
     * cannot be sent twice while it is running.
     */
    @Override
    public void onNextStep() {
        final IPubView iView = getView();
        final PubActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }

        iView.enableNextStep(false);

        iView.showLoading();
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("franchiserId", String.valueOf(franchiserId));
        params.put("storeIds", getSelectedStores());
        HttpCall<Result> call = api.savePubStores(params);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // On failure the button is re-enabled, showSuccess ends the loading state, and a
                // toast reports the failure.
                if (!dataCorrect) {
                    iView.enableNextStep(true);

                    iView.showSuccess();
                    ToastWrapperUtil.toast("申请失败，请重试");
                    return;
                }
                iView.showLoadingSuccess();

                // After a 1000 ms pause posted under the presenter's task tag, the city
                // configuration screen opens with request code 1000, and this activity finishes
                // with RESULT_OK. Without a city config nothing happens and the screen stays open.
                MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        CityConfig cityConfig = CityConfigManager.getInstance().getConfig();
                        if(cityConfig != null){
                            CityConfigActivity.startForResult(activity, 1000, cityConfig.cityCode, CityConfig.PUB_INVESTIGATION_CREATE, franchiserId);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }, 1000);
            }
        });
        addCall(call);
    }

    /**
     * Joins with commas the ids of store models that are both selected and have their select flag
     * set, e.g. "12,34". Returns an empty string when none match, which callers use to disable the
     * next step.
     */
    private String getSelectedStores() {
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        StringBuilder storeIds = new StringBuilder();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof PubStoreModel)) {
                continue;
            }
            PubStoreModel storeModel = (PubStoreModel) model;
            if (storeModel.isSelected() && storeModel.getSelectFlag()) {
                if (!TextUtils.isEmpty(storeIds.toString())) {
                    storeIds.append(",");
                }
                storeIds.append(storeModel.getStoreId());
            }
        }
        return storeIds.toString();
    }

    private int increasePageNo() {
        return ++pageNo;
    }

    private int decreasePageNo() {
        return --pageNo;
    }

    /**
     * Returns null once the view has been collected; each entry point returns early on null.
     */
    private IPubView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    private PubActivity getActivity() {
        IPubView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
