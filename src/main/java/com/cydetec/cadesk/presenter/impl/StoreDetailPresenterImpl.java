/*
 * Drives the store detail screen: it reads the store id from the launching intent, loads the store
 * summary into the view, and turns the server-provided operate buttons into actions. A click goes
 * through clickOperate, which opens H5 buttons in a web view, asks for confirmation when the
 * button carries tips, and otherwise dispatches by key in clickBottomButton to a screen launch or
 * a network request. The storeId field is set in init and is used by every request and launched
 * screen, so init must run before loadApi and the button handlers, or they would all carry 0.
 * Requests that change the store reload the summary, the buttons and the tab fragments on success.
 * Agreement signing runs through two wheel dialogs, first the type and then the method, and the
 * chosen method and its status pick the info, upload or review screen.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.cadesk.abtest.CaAbTestUtil;
import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.activity.AgreementInfoActivity;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.InvestigationActivity;
import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.activity.SignAndLegalReviewActivity;
import com.cydetec.cadesk.activity.SignEditActivity;
import com.cydetec.cadesk.activity.StoreCloseActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.activity.UploadAgreementActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.AgreementButtons;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.entity.StoreSummaryInfo;
import com.cydetec.cadesk.flutter.FlutterBusUtil;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.location.ILocationCallback;
import com.cydetec.cadesk.location.LocationHelper;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.utils.OperateButtonUtils;
import com.cydetec.cadesk.view.IDetailView;
import com.cydetec.cadesk.view.IStoreDetailView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class StoreDetailPresenterImpl extends
        BaseDetailPresenterImpl<IStoreDetailView, StoreDetailActivity> {

    // 操作按钮 key，下标与 clickBottomButton 中的分支对应
    private static final String[] KEYS = new String[] { "store:relateFranchiser",
            "store:cancelRelateFranchiser", "store:deleteStore", "store:closeStore",
            "store:modifyStore", "store:signStore", "store:openlist",
            "store:delay", "store:recoveryFollow", "store:writeFollow",
            "store:signContract", "store:cancelContract",
            "store:addPartner", "store:cancelIntent",
            "store:pauseContract", "store:changeInfoContract",
            "store:protoType" };


    /**
     * Holds -1 when neither the intent extra nor the URI query supplies a usable id. It is read by
     * every request and every launched screen in this presenter.
     */
    private long storeId;

    public StoreDetailPresenterImpl(IStoreDetailView view) {
        super(view);
    }

    /**
     * Builds the contract request body from the current store id and a fixed entityType of "2".
     */
    @Override
    protected Map<String, String> getContractParams() {
        Map<String, String> params = new HashMap<>();
        params.put("entityId", String.valueOf(getStoreId()));
        params.put("entityType", "2");
        return params;
    }

    /**
     * Same body as getContractParams, plus cancelSource "BD" to mark where the cancellation came
     * from.
     */
    @Override
    protected Map<String, String> getCancelContractParams() {
        Map<String, String> params = new HashMap<>();
        params.put("entityId", String.valueOf(getStoreId()));
        params.put("entityType", "2");
        params.put("cancelSource", "BD");
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing once the activity is gone. The investigation screen is started for a result
     * with the refresh request code, and gets the store id and the franchisee id that the view
     * currently holds.
     */
    @Override
    protected void toInvestigation() {
        StoreDetailActivity act = getActivity();
        if (act == null) {
            return;
        }
        InvestigationActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH,
                1, getStoreId(), getFranchiseeId());
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        Digs.trackExposure("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页");

        storeId = intent.getLongExtra("storeId", -1L);
        // If there is no "storeId" extra, the id comes from a deep-link URI query instead. A
        // missing or non-numeric query value makes Long.parseLong throw NumberFormatException,
        // which is caught so that storeId stays -1. For example, "?storeId=42" gives 42 and
        // "?storeId=abc" gives -1.
        if (storeId == -1L) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    storeId = Long.parseLong(uri.getQueryParameter("storeId"));
                } catch (NumberFormatException ignore) {
                    storeId = -1L;
                }
            }
        }
    }
    @Override
    public void loadApi() {
        final StoreDetailActivity act = getActivity();
        final IStoreDetailView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        iView.showProgress();
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("storeId", String.valueOf(storeId));

        // 门店信息
        api.getStoreSummaryInfo(params).enqueue(new LinkCallbackAdapter<Result<StoreSummaryInfo>>(act) {
            @Override
            public void onResponse(Result<StoreSummaryInfo> response, Response<?> retrofitResponse, Throwable throwable) {
                // super.onResponse runs before dataCorrect is read. A null result, null data or
                // dataCorrect being false all end in showFailed, and the view is left unfilled.
                super.onResponse(response, retrofitResponse, throwable);
                if (response == null || response.data == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }
                StoreSummaryInfo data = response.data;
                iView.setFranchiseBrand(data.isShowTransDeYouBrand, data.brandTypeDesc);
                iView.setBrandName(data.isShowTransDeYouCompany, data.transBrandName);
                iView.setBrandMasterCompanyName(data.isShowTransDeYouBrand, data.transBrandMasterCompanyName);
                // The franchiser id stored in the view here is the one getFranchiseeId later
                // returns. cancelRelateFranchisee sends it as the franchiser to unlink.
                iView.setFranchiseeId(data.franchiserId);
                iView.setStatus(data.getStatus());
                iView.setStoreName(data.getStoreName());
                iView.setStoreId(data.getStoreId() + "");
                // Only joinStatus 1 shows the franchiser's status name. Any other value, such as
                // 0, shows the fixed "未关联加盟商" (no franchisee linked) label.
                iView.setStoreStatus(data.getJoinStatus() == 1 ?
                        data.getFranchiserStatusName() : "未关联加盟商");
                iView.setStoreAddress(data.getStoreAddress());

                iView.showSuccess();
            }
        });
    }

    @Override
    protected HttpCall<Result<OperateButtonList>> createOperateApi() {
       return createApi().getStoreButtons(storeId);
    }

    @Override
    protected HttpCall<Result<AgreementButtons>> createAgreementApi() {
        return createApi().getStoreAgreementButtons(storeId);
    }

    @Override
    protected HttpCall<Result<AgreementButtons>> createProtoMethodApi(String entityType, long entityId, String protoType) {
        return createApi().getSignMethod(entityType, entityId + "", protoType);
    }

    @Override
    protected int getOperateRes(OperateButtonList.Button button, boolean highLight) {
        return OperateButtonUtils.getStoreRes(button, highLight);
    }

    @Override
    protected int getOperateInnerRes(OperateButtonList.Button button) {
        return OperateButtonUtils.getStoreResInner(button);
    }

    @Override
    public void clickOperate(final OperateButtonList.Button button) {
        if (button == null) {
            return;
        }

        StoreDetailActivity activity = getActivity();
        IStoreDetailView iView = getView();

        if (activity == null || iView == null) {
            return;
        }

        // 请求h5页面
        if (TextUtils.equals(button.getButtonType(), "H5")
                && !TextUtils.isEmpty(button.getApiUrl())) {

            // Only the button whose label is "开业清单" (opening list) gets its own click tracking
            // before the web view opens.
            if (TextUtils.equals("开业清单", button.getLabel())) {
                Digs.trackAppClick("20290",
                        "bktd", "贝壳拓店",
                        "bktd_store_detail", "贝壳拓店_门店详情页",
                        "bktd_store_detail_open_list_btn", "门店开业清单按钮");
            }

            CoreBus.startCommonWebview(activity, button.getApiUrl(), "");
            return;
        }

        // A non-empty tips text means the action needs confirmation: the dialog shows the button
        // title and tips, and clickBottomButton runs only on confirm. Cancel does nothing here.
        if (!TextUtils.isEmpty(button.getTips())) {
            final AlertDialog dialog = new AlertDialog
                    .Builder()
                    .title(button.getTitle())
                    .content(button.getTips())
                    .cancel("取消")
                    .confirm("确认")
                    .build();
            dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    clickBottomButton(button);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(activity.getSupportFragmentManager());
        } else {
            clickBottomButton(button);
        }
    }

    /**
     * Matches the button key against KEYS in order and calls the first matching handler. A key
     * that matches no branch, or a null key, does nothing.
     */
    private void clickBottomButton(final OperateButtonList.Button button) {
        if (TextUtils.equals(KEYS[0], button.getKey())) {
            relateFranchisee();
        } else if (TextUtils.equals(KEYS[1], button.getKey())) {
            cancelRelateFranchisee(button);
        } else if (TextUtils.equals(KEYS[2], button.getKey())) {
            deleteStore(button);
        } else if (TextUtils.equals(KEYS[3], button.getKey())) {
            closeStore();
        } else if (TextUtils.equals(KEYS[4], button.getKey())) {
            modifyMessage();
        } else if (TextUtils.equals(KEYS[5], button.getKey())) {
            sign();
        } else if (TextUtils.equals(KEYS[7], button.getKey())) {
            pauseFollow();
        } else if (TextUtils.equals(KEYS[8], button.getKey())) {
            resumeFollow();
        } else if (TextUtils.equals(KEYS[9], button.getKey())) {
            writeFollow();
        } else if (TextUtils.equals(KEYS[10], button.getKey())) {
            contract();
        } else if (TextUtils.equals(KEYS[11], button.getKey())) {
            cancelContract();
        } else if (TextUtils.equals(KEYS[12], button.getKey())) {
            addPartner();
        } else if (TextUtils.equals(KEYS[13], button.getKey())) {
            cancelIntent();
        } else if (TextUtils.equals(KEYS[14], button.getKey())) {
            // 直接暂停协议
            pauseContract(getStoreId(), 2);
        } else if (TextUtils.equals(KEYS[15], button.getKey())) {
            changeyBasicInfo();
        } else if (TextUtils.equals(KEYS[16], button.getKey())) {
            // Starts the agreement-type flow for this store.
            loadAgreementButtons();
        }
    }

    @Override
    public void showAgreementDialog(ArrayList<AgreementButtons.ProtoTypeItem> protoTypeList) {
        super.showAgreementDialog(protoTypeList);
        final StoreDetailActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final WheelDialog dialog = new WheelDialog.Builder()
                .title("签约类型选择")
                .models(ModelHelper.getModel(protoTypeList))
                .selectedIndex(0)
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int pos) {
                AgreementButtons.ProtoTypeItem protoTypeItem = ModelHelper.getProtoTypeItem(model);
                // A wheel model that cannot be mapped back to a ProtoTypeItem is ignored.
                // Otherwise the chosen type's value is used to load the signing methods for entity
                // type "2" and this store.
                if (protoTypeItem == null) {
                    return;
                }
                loadProtoMethod("2", storeId, protoTypeItem.getValue());
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void showProtoMethodDialog(final AgreementButtons protoMethodButtons, final String entityType, final long entityId, final int protoType) {
        super.showProtoMethodDialog(protoMethodButtons, entityType, entityId, protoType);
        final StoreDetailActivity activity = getActivity();
        if (activity == null || protoMethodButtons == null) {
            return;
        }
        final WheelDialog dialog = new WheelDialog.Builder()
                .title("签约方式选择")
                .models(ModelHelper.getModel(protoMethodButtons.getProtoType()))
                .selectedIndex(0)
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int pos) {
                AgreementButtons.ProtoTypeItem protoTypeItem = ModelHelper.getProtoTypeItem(model);
                if (protoTypeItem == null) {
                    return;
                }

                // Routing depends on value and status together. Value 1 with status 0 opens the
                // agreement info form, and status 1 or 3 opens the review screen for protoId.
                // Value 2 with status 0 opens the upload screen, and status 1, 2 or 3 opens
                // review. Any other combination, for example value 1 with status 2, does nothing.
                if (protoTypeItem.getValue() == 1) {
                    if (protoTypeItem.getStatus() == 0) {
                        AgreementInfoActivity.start(activity, entityType, entityId + "", protoTypeItem.getValue(), protoType);
                    } else if (protoTypeItem.getStatus() == 1 || protoTypeItem.getStatus() == 3) {
                        SignAndLegalReviewActivity.startAct(activity, protoTypeItem.getProtoId());
                    }
                } else if (protoTypeItem.getValue() == 2) {
                    if (protoTypeItem.getStatus() == 0) {
                        UploadAgreementActivity.start(activity, entityType, entityId + "", protoTypeItem.getValue(), protoType);
                    } else if (protoTypeItem.getStatus() == 1 || protoTypeItem.getStatus() == 2 || protoTypeItem.getStatus() == 3) {
                        SignAndLegalReviewActivity.startAct(activity, protoTypeItem.getProtoId());
                    }
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * 关联加盟商
     */
    private void relateFranchisee() {
        // Opens the relate screen in franchisee mode for this store. The result returns with
        // CODE_RELATE_FRANCHISER.
        StoreDetailActivity activity = getActivity();
        IStoreDetailView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_asso_fran_btn", "关联加盟商按钮");
        RelateActivity.startForResult(activity, StoreDetailActivity.CODE_RELATE_FRANCHISER, storeId, RelateActivity.TYPE_FRACHISEE);
    }

    /**
     * 取消关联加盟商
     */
    private void cancelRelateFranchisee(OperateButtonList.Button button) {
        // Unlinks the franchisee by sending relateType "0" with the franchiser id held in the view
        // and this store's id.
        final StoreDetailActivity activity = getActivity();
        final IStoreDetailView iView = getView();
        if (activity == null || iView == null || button == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_asso_cancel_btn", "取消关联按钮");
        iView.showLoading();
        Api api = createApi();
        Map<String, String> params = new HashMap<>();
        params.put("franchiserId", String.valueOf(iView.getFranchiseeId()));
        params.put("relateType", 0 + "");
        params.put("storeId", String.valueOf(storeId));

        HttpCall<Result> call = api.relate(params);
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result response, Response<?> retrofitResponse, Throwable throwable) {
                // Loading is cleared before super.onResponse, so it is cleared whether the request
                // succeeded or not.
                iView.showSuccess();
                super.onResponse(response, retrofitResponse, throwable);
                // On success, the summary, the operate buttons and the tab fragments are all
                // reloaded, because unlinking changes the status label and which actions are
                // offered.
                if (dataCorrect) {
                    loadApi();
                    loadOperateApi();
                    iView.updateTabFragment();
                }
            }
        });
        // The call is registered with the base presenter through addCall, like the other requests
        // in this presenter except the summary load.
        addCall(call);
    }

    /**
     * 删除门店
     */
    private void deleteStore(OperateButtonList.Button button) {
        final StoreDetailActivity activity = getActivity();
        final IStoreDetailView iView = getView();
        if (activity == null || iView == null || button == null) {
            return;
        }

        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_del_store_btn", "删除门店按钮");
        iView.showLoading();
        // The delete response is typed as a participant list, but only dataCorrect is used.
        HttpCall<Result<ParticipantList>> call = createApi().storeDelete(storeId);
        call.enqueue(new LinkCallbackAdapter<Result<ParticipantList>>(activity) {
            @Override
            public void onResponse(Result<ParticipantList> response,
                                   Response<?> retrofitResponse, Throwable throwable) {
                super.onResponse(response, retrofitResponse, throwable);
                iView.showSuccess();
                // On success the user sees a toast and the screen closes through finishResult.
                // There is no reload, because the store no longer exists.
                if (dataCorrect) {
                    ToastWrapperUtil.toast("删除成功");
                    iView.finishResult();
                }
            }
        });
        addCall(call);
    }

    /**
     * 关店
     */
    private void closeStore() {
        // Store closing happens on its own screen, started for a result with CODE_STORE_CLOSE.
        final StoreDetailActivity activity = getActivity();
        final IStoreDetailView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_close_store_btn", "关店按钮");
        StoreCloseActivity.startForResult(activity, StoreDetailActivity.CODE_STORE_CLOSE, storeId);
    }

    @Override
    protected void modifyMessage() {
        super.modifyMessage();
        final StoreDetailActivity activity = getActivity();
        final IStoreDetailView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_edit_store_btn", "门店信息修改按钮");
        // If the current city config lists FUN_STORE_EDIT among its function codes, editing goes
        // through the city-configured form for that city code. A null config, null codes or a list
        // without that code falls back to the plain store edit screen. Both are started with the
        // refresh request code.
        CityConfig config = CityConfigManager.getInstance().getConfig();
        if (config != null && config.functionCodes != null
                && !config.functionCodes.isEmpty()
                && config.functionCodes.contains(CityConfig.FUN_STORE_EDIT)) {
            CityConfigActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, config.cityCode, CityConfig.FUN_STORE_EDIT, storeId);
        } else {
            StoreEditActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, storeId);
        }
    }

    @Override
    protected void resumeFollow() {
        super.resumeFollow();
        final StoreDetailActivity activity = getActivity();
        final IDetailView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_recover_follow_btn", "恢复跟进按钮");
        iView.showLoading();

        HttpCall<Result> call = createApi().resumeFollowForStore(getStoreId());
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result response, Response<?> retrofitResponse, Throwable throwable) {
                super.onResponse(response, retrofitResponse, throwable);
                iView.showSuccess();
                if (dataCorrect) {
                    loadApi();
                    loadOperateApi();
                    iView.updateTabFragment();
                }
            }
        });
        addCall(call);
    }

    /**
     * 门店签到
     */
    private void sign() {
        final StoreDetailActivity act = getActivity();
        final IStoreDetailView iView = getView();
        if (act == null || iView == null) {
            return;
        }

        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_sign_in_btn", "签到按钮");

        if (CaAbTestUtil.isSignPageFlutter()) {
            // The Flutter sign-in page is opened only after the location arrives in
            // onLocationSuccess. The coordinates and place name go into the bundle as strings,
            // together with the store id.
            LocationHelper.getFlutterLocation(new ILocationCallback() {
                @Override
                public void onLocationSuccess(String latitude, String longitude, String locationName) {
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    bundle.putString("locationName", locationName);
                    bundle.putString("storeId", String.valueOf(storeId));
                    FlutterBusUtil.startFlutterActivityForResult(act, "cadesk/page/signin", AbstractDetailActivity.CODE_REFRESH, bundle);
                }
            });
        } else {
            SignEditActivity.startForResult(act, AbstractDetailActivity.CODE_REFRESH, storeId);
        }
    }

    @Override
    protected void addPartner() {
        final StoreDetailActivity activity = getActivity();
        final IStoreDetailView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd", "贝壳拓店",
                "bktd_store_detail", "贝壳拓店_门店详情页",
                "bktd_store_detail_add_part_btn", "门店添加协作人按钮");
        if (CaAbTestUtil.isAddPartnerFlutter()) {
            Bundle bundle = new Bundle();
            bundle.putString("entityType", "STORE");
            bundle.putString("entityId", String.valueOf(storeId));
            FlutterBusUtil.startFlutterActivityForResult(activity, "cadesk/page/associate", AbstractDetailActivity.CODE_REFRESH, bundle);
        } else {
            MemberSearchActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, MemberSearchActivity.ENTITY_TYPE_STORE, storeId, 0);
        }
    }

    @Override
    protected long getFranchiseeId() {
        IStoreDetailView iView = getView();
        if (iView == null) {
            return super.getFranchiseeId();
        }
        return iView.getFranchiseeId();
    }

    @Override
    protected void setFranchiserId(String franchiserId) {
        super.setFranchiserId(franchiserId);
        IStoreDetailView iView = getView();
        if (iView == null) {
            return;
        }
        iView.setFranchiseeId(Long.parseLong(franchiserId));
    }

    @Override
    public long getStoreId() {
        return storeId;
    }

    @Override
    public long getEntityId() {
        return storeId;
    }

    @Override
    protected int getEntityType() {
        return 1;
    }
}
