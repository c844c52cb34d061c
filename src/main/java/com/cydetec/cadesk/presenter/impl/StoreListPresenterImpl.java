/*
 * Drives a paged list of stores: a menu-config request comes first, and only a non-empty config
 * triggers the first page load and a config update. Page requests share the inherited pageIndex,
 * hasMore, params and loadMoreItemModel state with the base list presenter. Each row has two click
 * targets, one opening the store detail screen and one claiming or unclaiming the store. Every
 * request is enqueued asynchronously and registered through addCall. Each callback checks result,
 * dataCorrect and data before touching the view.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.entity.StoreListVo;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.StoreListModel;
import com.cydetec.cadesk.presenter.IStoreListPresenter;
import com.cydetec.cadesk.view.IMainListView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class StoreListPresenterImpl extends BaseListPresenterImpl implements IStoreListPresenter {

    /**
     * Request code passed to StoreDetailActivity.startForResult, so the result coming back from
     * the detail screen can be matched to this launch.
     */
    public static final int CODE_DELETE_STORE = 0;

    public StoreListPresenterImpl(IMainListView view) {
        super(view);
    }

    @Override
    protected void addHook() {
        super.addHook();
        // Binds both the row container and the operate button of each row to one click handler,
        // which dispatches on the clicked view's id.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.tv_operate), holder.findViewById(R.id.ll_container));
            }

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // Rows whose model is not a StoreListModel are ignored, which makes the casts
                // below safe.
                if (!(model instanceof StoreListModel)) {
                    return;
                }
                if (v.getId() == R.id.ll_container) {
                    StoreListModel storeListModel = (StoreListModel) model;
                    // Only stores with haveOwner set can be opened; for any other store a toast
                    // explains that the details are not viewable, and no request is made.
                    if (storeListModel.getStore().haveOwner) {
                        toStoreDetail(storeListModel.getStore());
                    } else {
                        ToastWrapperUtil.toast("此门店为其他人维护，您不可以查看具体信息");
                    }
                } else if (v.getId() == R.id.tv_operate) {
                    operate((StoreListModel) model);
                }
            }
        });
    }

    @Override
    public void loadConfig() {
        final IMainListView iView = getView();
        Activity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        iView.showProgress();

        HttpCall<Result<ListVo<FilterConfigVo>>> call = createApi().getMenuConfig("1");
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<FilterConfigVo>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<FilterConfigVo>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A null result, a response the callback adapter marked as incorrect, or missing
                // data all count as an error, and no list load is attempted.
                if (result == null || !dataCorrect || result.data == null) {
                    iView.showError();
                    return;
                }

                List<FilterConfigVo> filerListVoList = result.data.voList;
                if (filerListVoList == null || filerListVoList.isEmpty()) {
                    iView.showNone();
                    return;
                }

                // 进行配置
                loadApi(false);
                // The first page is requested (not load-more) only once a non-empty config exists;
                // otherwise the empty state is shown and the list stays unloaded.
                updateConfig(filerListVoList);
            }
        });
        addCall(call);
    }

    @Override
    public void loadApi(final boolean isloadMore) {
        final IMainListView iView = getView();
        Activity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        // pageIndex is advanced before the request so that the shared params and index describe
        // the page being fetched; every failure path below steps it back.
        if (isloadMore) {
            ++pageIndex;
            iView.loadMoreStart();
        }

        HttpCall<Result<ListVo<StoreListVo>>> call = createApi().getStoreListVo(pageIndex, limit(), params);
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<StoreListVo>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<StoreListVo>> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // On failure a load-more rolls pageIndex back (for example 3 returns to 2), so the
                // next scroll retries the same page; a first load shows the error view instead.
                if (result == null || !dataCorrect || result.data == null) {
                    if (isloadMore) {
                        --pageIndex;
                        iView.loadMoreFailed();
                    } else {
                        iView.showError();
                    }
                    return;
                }

                List<StoreListVo> cades = result.data.voList;
                // An empty page is treated like a failed load-more and rolls the index back. For a
                // first load it shows the empty view and still toasts the server's total count.
                if (cades == null || cades.isEmpty()) {
                    if (isloadMore) {
                        --pageIndex;
                        iView.loadMoreFailed();
                    } else {
                        iView.showNone();
                        ToastWrapperUtil.toast("共有" + result.data.total + "个门店");
                    }
                    return;
                }

                // hasMore comes straight from the server's more flag, and setHasMore below passes
                // it to the adapter, which decides whether another page can be requested.
                hasMore = result.data.more;
                int size = cades.size();
                List<StoreListModel> models = new ArrayList<>(size);
                for (StoreListVo storeListVo : cades) {
                    StoreListModel model = new StoreListModel(storeListVo, true);
                    models.add(model);
                }
                // When a load-more footer model exists, the new rows are inserted before it so
                // that it stays last; otherwise the whole list is replaced.
                if (loadMoreItemModel != null) {
                    mAdapter.insertBefore(models, loadMoreItemModel);
                } else {
                    mAdapter.replace(models);
                }
                mAdapter.setHasMore(hasMore);
                if (isloadMore) {
                    iView.loadMoreCompleted();
                } else {
                    // A first load also toasts the server-reported total store count, while a
                    // load-more only ends the loading state.
                    iView.showContent();
                    ToastWrapperUtil.toast("共有" + result.data.total + "个门店");
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void toStoreDetail(StoreListVo store) {
        IMainListView iView = getView();
        Activity act = getActivity();
        if (store == null || iView == null || act == null) {
            return;
        }

        // Opening the detail screen requires detailPermission, which operate sets to true after a
        // successful claim.
        if (store.detailPermission) {
            StoreDetailActivity.startForResult(act, Long.valueOf(store.storeId), CODE_DELETE_STORE);
        } else {
            iView.toast("对不起，您没有查看权限");
        }
    }

    /**
     * Claims or unclaims the row's store, depending on which button the server told it to show. On
     * success it updates the row locally without reloading the list.
     */
    void operate(final StoreListModel model) {
        if (model == null) {
            return;
        }
        final StoreListVo store = model.getStore();
        if (store == null) {
            return;
        }
        Api api = createApi();
        HttpCall call = null;
        // Only the two known displayType values produce a request; any other value leaves call
        // null, and the method returns below without showing loading.
        switch (store.displayType) {
            case "SHOW_CLAIM_BUTTON":
                call = api.claimStore(store.storeId);
                break;
            case "SHOW_UNDO_CLAIM_BUTTON":
                call = api.cancelClaimStore(store.storeId);
                break;
        }
        final IMainListView iView = getView();
        Activity activity = getActivity();
        if (iView == null || activity == null || call == null) {
            return;
        }
        iView.showLoading();
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, retrofit2.Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The loading indicator is closed before the dataCorrect check, so it also closes
                // when the request fails.
                iView.closeLoading();
                if (!dataCorrect) {
                    return;
                }

                // The local state is flipped to mirror the server: a claim switches the button to
                // undo and grants detail permission, and an undo switches it back and revokes the
                // permission.
                if (TextUtils.equals(store.displayType, "SHOW_CLAIM_BUTTON")) {
                    iView.toast("认领成功");
                    store.displayType = "SHOW_UNDO_CLAIM_BUTTON";
                    store.detailPermission = true;
                } else if (TextUtils.equals(store.displayType, "SHOW_UNDO_CLAIM_BUTTON")) {
                    iView.toast("取消认领成功");
                    store.displayType = "SHOW_CLAIM_BUTTON";
                    store.detailPermission = false;
                }
                model.setStore(store);

                // Tells the adapter that this one model changed, so only its row rebinds with the
                // new button and permission.
                mAdapter.notifyModelChanged(model);
            }
        });
        addCall(call);
    }
}
