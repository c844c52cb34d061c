/*
 * Drives the paged franchisee list screen. loadConfig fetches the filter menu configuration and
 * then starts the first page load, and loadApi pages through franchisees with the shared
 * pageIndex, hasMore and params. The click hook routes row taps to the detail screen and button
 * taps to claim or unclaim requests, which update the tapped row in place. Returning from the
 * detail screen triggers a reload in onActivityResult.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.AllianceListVo;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.FranchiseeListModel;
import com.cydetec.cadesk.presenter.IFranchiseeListPresenter;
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

public class FranchiseeListPresenterImpl extends BaseListPresenterImpl implements IFranchiseeListPresenter {

    /**
     * Request code for opening the detail screen. onActivityResult reloads with a reset whenever
     * this code comes back, whatever the result code.
     */
    public static final int CODE_DELETE = 1;

    public FranchiseeListPresenterImpl(IMainListView iFranchiseeListView) {
        super(iFranchiseeListView);
    }

    @Override
    protected void addHook() {
        super.addHook();
        // One hook covers both views listed in onBindArrays. onClick uses the view id to tell a
        // row tap from a tap on the operate button.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                if (!(model instanceof FranchiseeListModel)) return;
                if (v.getId() == R.id.ll_container) {
                    FranchiseeListModel itemModel = (FranchiseeListModel) model;
                    // This is the first of two gates. haveOwner is checked here, and
                    // toFranchiseeDetail then checks detailPermission, so both must be true to
                    // open the detail screen.
                    if (itemModel.getFranchisee().haveOwner){
                        toFranchiseeDetail(itemModel.getFranchisee());
                    }else {
                        ToastWrapperUtil.toast("此加盟商为其他人维护，您不可以查看具体信息");
                    }
                } else if (v.getId() == R.id.tv_operate) {
                    operate((FranchiseeListModel) model);
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return Arrays.asList(viewHolder.findViewById(R.id.tv_operate), viewHolder.findViewById(R.id.ll_container));
            }
        });
    }

    @Override
    public void loadConfig() {
        IMainListView view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null) return;

        view.showProgress();
        // Config type "2" selects the franchisee list filters. On success the first page is
        // requested before updateConfig applies the filter configuration to the view.
        HttpCall<Result<ListVo<FilterConfigVo>>> call = createApi().getMenuConfig("2");
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<FilterConfigVo>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<FilterConfigVo>> response, Response<?> extData, Throwable t) {
                super.onResponse(response, extData, t);
                if (response == null || !dataCorrect || response.data == null) {
                    view.showError();
                    return;
                }
                List<FilterConfigVo> configVoList = response.data.voList;
                if (configVoList == null || configVoList.isEmpty()) {
                    view.showNone();
                    return;
                }
                loadApi(false);
                updateConfig(configVoList);
            }
        });
        addCall(call);
    }

    @Override
    public void loadApi(final boolean loadMore) {
        final IMainListView iView = getView();
        Activity activity = getActivity();
        if (iView == null || activity == null) return;

        if (loadMore) {
            // pageIndex moves forward before the request is sent. On a failed or empty load-more
            // it is moved back, so page 3 failing returns pageIndex to 2 and the next attempt asks
            // for 3 again.
            pageIndex++;
            iView.loadMoreStart();
        }

        HttpCall<Result<ListVo<AllianceListVo>>> call = createApi().getFranchiseeListVo(pageIndex, limit(), params);
        call.enqueue(new LinkCallbackAdapter<Result<ListVo<AllianceListVo>>>(activity) {
            @Override
            public void onResponse(Result<ListVo<AllianceListVo>> response, Response<?> extData, Throwable t) {
                super.onResponse(response, extData, t);
                if (response == null || !dataCorrect || response.data == null) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.showError();
                    }
                    return;
                }
                List<AllianceListVo> franchiseeList = response.data.voList;
                if (franchiseeList == null || franchiseeList.isEmpty()) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.showNone();
                        // An empty first page still shows the server's total in a toast, as a full
                        // page does.
                        ToastWrapperUtil.toast("共有" + response.data.total + "个加盟商");
                    }
                    return;
                }
                hasMore = response.data.more;
                List<OrdinaryAdapter.AbstractModel> modelList = new ArrayList<>(franchiseeList.size());
                for (AllianceListVo franchisee : franchiseeList) {
                    modelList.add(new FranchiseeListModel(franchisee, true));
                }
                // When the load-more footer model exists, new rows go in just before it. Otherwise
                // they replace the list. This choice depends only on the footer, not on loadMore.
                if (loadMoreItemModel != null) {
                    mAdapter.insertBefore(modelList, loadMoreItemModel);
                } else {
                    mAdapter.replace(modelList);
                }
                mAdapter.setHasMore(hasMore);
                if (loadMore) {
                    iView.loadMoreCompleted();
                } else {
                    iView.showContent();
                    ToastWrapperUtil.toast("共有" + response.data.total + "个加盟商");
                }
            }
        });
        addCall(call);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IMainListView view = getView();
        if (view == null) return;

        // A detail screen can ask for a refresh by setting "key_refresh_list". That load reuses
        // the current pageIndex, and when the request code is also CODE_DELETE, both reloads run.
        boolean refreshList = data != null && data.getBooleanExtra("key_refresh_list", false);
        if (refreshList) {
            view.showProgress();
            loadApi(false);
        }
        if (requestCode == CODE_DELETE) {
            loadApiAfterReset(true);
        }
    }

    void toFranchiseeDetail(AllianceListVo itemData) {
        IMainListView view = getView();
        Activity activity = getActivity();
        if (itemData == null || view == null || activity == null) return;

        // Without detailPermission the user gets a toast and no navigation. The id is converted
        // with Long.valueOf for the activity start call.
        if (itemData.detailPermission) {
            FranchiseeDetailActivity.startForResult(activity, Long.valueOf(itemData.franchiserId), CODE_DELETE);
        } else {
            view.toast("您不是该加盟商的跟进人，无法查看");
        }
    }

    /**
     * Sends a cancel-claim or a claim request, chosen by the row's displayType. Any other
     * displayType leaves call null, so nothing is sent and no loading dialog appears.
     */
    void operate(final FranchiseeListModel model) {
        if (model == null) return;
        final AllianceListVo franchisee = model.getFranchisee();
        if (franchisee == null) return;

        HttpCall call = null;
        Api api = createApi();
        switch (franchisee.displayType) {
            case "SHOW_UNDO_CLAIM_BUTTON":
                call = api.cancelClaimFranchisee(franchisee.franchiserId);
                break;
            case "SHOW_CLAIM_BUTTON":
                call = api.claimFranchisee(franchisee.franchiserId);
                break;
            default:
                break;
        }

        final IMainListView iView = getView();
        final Activity activity = getActivity();
        if (activity == null || call == null || iView == null) return;
        iView.showLoading();
        // The raw LinkCallbackAdapter<Result> matches the raw HttpCall, since the two API methods
        // are assigned to a single variable.
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result response, Response<?> extData, Throwable t) {
                super.onResponse(response, extData, t);
                iView.closeLoading();
                // When dataCorrect is false, nothing changes locally. The loading dialog has
                // already been closed above.
                if (!dataCorrect) return;
                // The new state is derived from displayType at response time. A successful claim
                // switches the button to undo and grants detailPermission, and a successful cancel
                // reverses both. The same object is then set back on the model so the adapter
                // rebinds that row.
                if (TextUtils.equals(franchisee.displayType, "SHOW_CLAIM_BUTTON")) {
                    iView.toast("认领成功");
                    franchisee.displayType = "SHOW_UNDO_CLAIM_BUTTON";
                    franchisee.detailPermission = true;
                } else if (TextUtils.equals(franchisee.displayType, "SHOW_UNDO_CLAIM_BUTTON")) {
                    iView.toast("取消认领成功");
                    franchisee.displayType = "SHOW_CLAIM_BUTTON";
                    franchisee.detailPermission = false;
                }
                model.setFranchisee(franchisee);
                mAdapter.notifyModelChanged(model);
            }
        });
        addCall(call);
    }

}
