/*
 * Drives a two-phase store basic-info change: it first loads the stores a franchisee can pick,
 * then loads the change form for one selected store at a time and submits it. Selected store ids
 * act as a queue, where index 0 is the store being edited. Each successful submit in nextStep
 * removes that id and calls commit for the next one, until the list is empty and the activity
 * finishes with RESULT_OK. The status field records which phase is active so onRetry repeats the
 * matching request. Form values build up in the inherited params map, which is cleared only after
 * a successful submit.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.StoreChangeInfoActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.StoreChangeInfo;
import com.cydetec.cadesk.entity.StoreSelect;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.presenter.IStoreChangeInfoPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IStoreChangeInfoView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.List;

import retrofit2.Response;

public class StoreChangeInfoPresenterImpl
        extends BaseChangeInfoPresenterImpl<IStoreChangeInfoView, StoreChangeInfoActivity, StoreChangeInfo>
        implements IStoreChangeInfoPresenter {

    /**
     * Phase markers read by onRetry: the select phase repeats the store-list request, the modify
     * phase repeats the change-info request.
     */
    static final int STATUS_STORE_SELECT = 0;
    static final int STATUS_STORE_MODIFY = 1;

    /**
     * Request code whose RESULT_OK result is read as a location pick carrying storeAddress,
     * latitude and longitude extras.
     */
    static final int CODE_LOCATION = 200;

    /**
     * Starts in the select phase; it switches to modify after the first successful change-info
     * load and is never set back in this class.
     */
    private int status = STATUS_STORE_SELECT;
    private long storeId;
    private StoreSelect storeInfo;
    /**
     * Queue of selected store ids, head first. It is read from the view only while null or empty,
     * so later commit calls keep working through the remaining ids instead of rereading the
     * selection.
     */
    private List<Long> storeIds;

    public StoreChangeInfoPresenterImpl(IStoreChangeInfoView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Both ids are 0 when the extras are absent; franchiseeId is later replaced by the server
        // value after loadApi succeeds.
        storeId = intent.getLongExtra("key_store_id", 0);
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0);
    }

    @Override
    public void loadApi() {

        final IStoreChangeInfoView iView = getView();
        final StoreChangeInfoActivity activity = getActivity();

        if (iView != null && activity != null) {
            iView.showProgress();
            // Commit stays disabled until a store list arrives, and commit itself also needs
            // storeInfo to be loaded.
            iView.setCommitEnable(false);

            HttpCall<Result<StoreSelect>> call = createApi()
                    .getSelectStore(storeId, franchiseeId);
            call.enqueue(new LinkCallbackAdapter<Result<StoreSelect>>(activity) {

                @Override
                public void onResponse(Result<StoreSelect> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);

                    // dataCorrect is set by the superclass onResponse; on failure the server error
                    // text is shown when a result exists.
                    if (!dataCorrect) {
                        if (result != null) {
                            ToastWrapperUtil.toast(result.error);
                        }
                        iView.showFailed();
                        return;
                    }

                    storeInfo = result.data;

                    if (storeInfo == null) {
                        iView.showNone();
                        return;
                    }

                    // The franchiser id returned by the server replaces the id taken from the
                    // intent.
                    franchiseeId = result.data.franchiserId;
                    setFranchiseeMessage(result.data);
                    iView.addStoreList(storeInfo.storeList);
                    iView.setCommitEnable(true);
                    iView.showSuccess();
                }
            });
            addCall(call);
        }
    }

    @Override
    public void commit() {
        final IStoreChangeInfoView iView = getView();
        final StoreChangeInfoActivity activity = getActivity();
        // Without a loaded store list this does nothing at all.
        if (iView != null && activity != null && storeInfo != null) {
            if (!iView.isSelectedStore()) {
                ToastWrapperUtil.toast("请选择需要进行基本信息变更的门店");
                return;
            }
            // For example, with ids [5, 8] selected, the first commit reads the view; after 5 is
            // submitted the queue is [8], so the next commit keeps it and fetches store 8.
            if (null == storeIds || storeIds.isEmpty()) {
                storeIds = iView.getSelectedStoreIds();
            }
            // The button label follows how many ids remain: two or more give the "save and next"
            // label, exactly one gives the "save" label.
            iView.setNextStepRank(storeIds.size() > 1 ? "保存并下一步" : "保存");

            iView.showProgress();
            iView.setCommitEnable(false);

            HttpCall<Result<StoreChangeInfo>> call = createApi()
                    .getStoreChangeInfo(storeInfo.franchiserId, storeIds.get(0));
            call.enqueue(new LinkCallbackAdapter<Result<StoreChangeInfo>>(activity) {

                @Override
                public void onResponse(Result<StoreChangeInfo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);

                    if (!dataCorrect) {
                        if (result != null) {
                            ToastWrapperUtil.toast(result.error);
                        }
                        iView.showFailed();
                        return;
                    }

                    if (result != null && result.data != null) {
                        // On success the commit button is hidden, the result becomes the inherited
                        // info, and the form is filled. Status then switches so a retry repeats
                        // this request.
                        iView.setCommitVisiable(false);
                        info = result.data;
                        setChangeInfos(result.data.changeInfoList);
                        updateData(result.data);
                        iView.modifyStore();
                        iView.setStoreInfo(info.storeName + "-" + info.companyName);
                        status = STATUS_STORE_MODIFY;
                        iView.showSuccess();
                    } else {
                        iView.showNone();
                    }
                }
            });
            addCall(call);
        }
    }

    @Override
    public void onRetry() {
        if (status == STATUS_STORE_SELECT) {
            loadApi();
        } else if (status == STATUS_STORE_MODIFY) {
            commit();
        }
    }

    @Override
    public void nextStep() {
        final IStoreChangeInfoView iView = getView();
        final StoreChangeInfoActivity act = getActivity();
        if (iView != null && act != null) {
            // The overridden checkParams adds changeNo before the base validation runs; invalid
            // input stops here, before any dialog is shown.
            if (!checkParams()) {
                return;
            }

            // The submitted store is the queue head; its name comes from the loaded list, or is
            // empty if the id is not found.
            Long storeId = storeIds.get(0);

            params.put("storeId", "" + storeId);
            String storeName = findStoreName(storeId);
            params.put("storeName", storeName);

            AlertDialog dialog = new AlertDialog.Builder().title("门店基本信息变更")
                    .content(new String[]{"您正在申请基本信息变更的门店：\n", info.companyName})
                    .titleColor(Color.parseColor("#253238"))
                    .titleSize(18)
                    .contentColors(new int[]{Color.parseColor("#9297A6"), Color.BLACK})
                    .cancel("返回查看")
                    .confirm("确认")
                    .build();

            dialog.setOnClickListener(new AlertDialog.OnClickListener() {

                @Override
                public void onCancel() {
                    // Cancelling re-enables the next button so the user can review the form and
                    // try again.
                    iView.setNextEnable(true);
                }

                @Override
                public void onConfirm() {
                    // Disabled while the request runs, so a second tap cannot send the form twice.
                    iView.setNextEnable(false);

                    Api api = createApi();
                    iView.showLoading();
                    HttpCall<Result> call = api.postStoreChangeInfo(params);
                    call.enqueue(new LinkCallbackAdapter<Result>(act) {

                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            // Loading ends and next is re-enabled whether or not the submit
                            // worked. On failure params and the queue stay unchanged, so the same
                            // store can be sent again.
                            iView.showSuccess();
                            iView.setNextEnable(true);
                            if (!dataCorrect) {
                                if (result != null) {
                                    ToastWrapperUtil.toast(result.error);
                                }
                                iView.showSuccess();
                                return;
                            }

                            // On success params are cleared and the head is removed. With [5, 8],
                            // the queue becomes [8] and commit loads store 8; after that submit
                            // the queue is empty and the activity finishes.
                            params.clear();
                            if (!storeIds.isEmpty()) {
                                storeIds.remove(0);
                            }
                            if (storeIds.isEmpty()) {
                                act.setResult(Activity.RESULT_OK);
                                act.finish();
                                return;
                            }

                            commit();
                        }
                    });

                    addCall(call);
                }
            });

            dialog.show(act.getSupportFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results with CODE_LOCATION are handled; other request codes are left
            // to the superclass.
            switch (requestCode) {
                case CODE_LOCATION:
                    IStoreChangeInfoView view = getView();
                    if (view != null) {
                        String address = data.getStringExtra("storeAddress");
                        // The address is overwritten only when non-empty, while both coordinates
                        // are copied into the form and params unconditionally.
                        if (!TextUtils.isEmpty(address)) {
                            view.setFormItemContent("licenseAddress", address);
                            params.put("licenseAddress", address);
                        }
                        String latitude = data.getStringExtra("latitude");
                        String longitude = data.getStringExtra("longitude");
                        // Utils.formLocation takes longitude first, then latitude, here and in
                        // updateData.
                        view.setFormItemContent("location", Utils.formLocation(longitude, latitude));
                        params.put("latitude", latitude);
                        params.put("longitude", longitude);
                    }
                    break;
            }
        }
    }

    @Override
    void updateData(StoreChangeInfo info) {
        super.updateData(info);
        IStoreChangeInfoView view = getView();
        if (view != null) {
            // Clears the selected change types, shows the server's location and license address,
            // and seeds params with the server coordinates. The location check therefore passes
            // even if the user never picks a new position.
            view.setFormItemContent("selectChangeTypes", null);
            view.setFormItemContent("location", Utils.formLocation(info.longitude + "", info.latitude + ""));
            view.setFormItemContent("licenseAddress", info.licenseAddress);
            view.resetOtherRank();
        }
        params.put("latitude", info.latitude + "");
        params.put("longitude", info.longitude + "");
    }

    @Override
    boolean checkParams() {
        IStoreChangeInfoView view = getView();
        if (view == null) {
            return false;
        }
        String changeNo = view.getFormItemContent("changeNo");
        // A missing or empty change number is stored as an empty string, so the key is always
        // present.
        params.put("changeNo", TextUtils.isEmpty(changeNo) ? "" : changeNo);
        return super.checkParams();
    }

    @Override
    void linkCompanyRegisterAddress(boolean isLink) {
        super.linkCompanyRegisterAddress(isLink);
    }

    @Override
    boolean checkLinkedCompanyRegisterAddress() {
        // Both coordinates and the license address must be non-empty, and the address is read from
        // the form into params. If the view is gone, only the coordinates are checked before
        // returning true.
        if (!CheckParamsHelper.check(params.get("longitude"), "选择位置不能为空!")) {
            return false;
        }
        if (!CheckParamsHelper.check(params.get("latitude"), "选择位置不能为空!")) {
            return false;
        }
        IStoreChangeInfoView view = getView();
        if (view != null) {
            String licenseAddress = view.getFormItemContent("licenseAddress");
            if (!CheckParamsHelper.check(licenseAddress, "注册地址不能为空!")) {
                return false;
            }
            params.put("licenseAddress", licenseAddress);
        }
        return true;
    }

    /**
     * Linear search of the loaded list; returns an empty string when nothing is loaded, the list
     * is null, or the id is absent.
     */
    private String findStoreName(long storeId) {
        if (storeInfo == null) {
            return "";
        }
        List<StoreSelect.Store> storeList = storeInfo.storeList;
        if (storeList == null) {
            return "";
        }
        for (StoreSelect.Store store : storeList) {
            if (store.storeId == storeId) {
                return store.storeName;
            }
        }
        return "";
    }
}
