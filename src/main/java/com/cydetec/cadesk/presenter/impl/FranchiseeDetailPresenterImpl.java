/*
 * Presenter for a franchisee detail screen, driven by an IFranchiseeDetailView and its
 * FranchiseeDetailActivity. init reads the franchisee id from the launching Intent, and every
 * request and launch after that uses it, so init must run first. loadApi fetches the summary,
 * pushes its fields into the view and keeps the result in mSummaryInfo, which the brand-transfer
 * and quality-fund actions read later. Operate buttons go through clickOperate: H5 buttons with a
 * URL open a web view, and the rest pass through an optional confirmation dialog into
 * clickBottomButton, which maps the button key to an action. Most actions start another screen
 * with request code CODE_REFRESH.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.activity.AgreementInfoActivity;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.FranchiseeDetailActivity;
import com.cydetec.cadesk.activity.FranchiseeEditActivity;
import com.cydetec.cadesk.activity.FranchiseeInfoConfirmActivity;
import com.cydetec.cadesk.activity.FundListActivity;
import com.cydetec.cadesk.activity.InvestigationActivity;
import com.cydetec.cadesk.activity.ReceivePageActivity;
import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.activity.SignAndLegalReviewActivity;
import com.cydetec.cadesk.activity.UploadAgreementActivity;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.AgreementButtons;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.FranchiseeSummaryInfo;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.flutter.FlutterBusUtil;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.utils.OperateButtonUtils;
import com.cydetec.cadesk.view.IFranchiseeDetailView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Fills in the base detail presenter's hooks for franchisee entities: the API calls, request
 * parameters, button resources and entity id/type values.
 */
public class FranchiseeDetailPresenterImpl extends BaseDetailPresenterImpl<IFranchiseeDetailView, FranchiseeDetailActivity> {

    public FranchiseeDetailPresenterImpl(IFranchiseeDetailView view) {
        super(view);
    }

    /**
     * Button keys that clickBottomButton compares against button.getKey() by array index, so
     * reordering or inserting entries changes which action an index starts.
     */
    private static final String KEYS[] = {
            "franchiser:deleteFranchiser",
            "franchiser:modifyFranchiser",
            "franchiser:openList",
            "franchiser:delay",
            "franchiser:recoveryFollow",
            "franchiser:writeFollow",
            "franchiser:signContract",
            "franchiser:cancelContract",
            "franchiser:addPartner",
            "franchiser:relateStore",
            "franchiser:cancelIntent",
            "franchiser:transBrandMasterView",
            "franchiser:transBrandMasterLaunch",
            "franchiser:qualityFund",
            "franchiser:uploadIntentAttachView",
            "franchiser:pauseContract",
            "franchiser:changeInfoContract",
            "franchiser:modifyPublicityOld",
            "franchiser:modifyPublicityNew",
            "franchiser:protoType",
            "franchiser:uploadSideAttachView"
    };

    /**
     * Holds the default 0 until init runs. It stays -1 when the Intent carries neither a long nor
     * a non-empty string extra under "franchiseID".
     */
    private long franchiseeId;
    /**
     * Stays null until loadApi gets a successful response, and a failed reload leaves the previous
     * value in place. transBrand and qualityFund return without doing anything while it is null.
     */
    private FranchiseeSummaryInfo mSummaryInfo;

    /**
     * Contract request parameters: the franchisee id as a decimal string, with entity type fixed
     * at the string "1".
     */
    @Override
    protected Map<String, String> getContractParams() {
        Map<String, String> params = new HashMap<>();
        params.put("entityId", String.valueOf(franchiseeId));
        params.put("entityType", "1");
        return params;
    }

    /**
     * Same entity id and type as getContractParams, plus a fixed cancelSource of "BD".
     */
    @Override
    protected Map<String, String> getCancelContractParams() {
        Map<String, String> cancelContractParams = new HashMap<>();
        cancelContractParams.put("entityId", String.valueOf(franchiseeId));
        cancelContractParams.put("entityType", "1");
        cancelContractParams.put("cancelSource", "BD");
        return cancelContractParams;
    }

    /**
     * Does nothing if the activity is gone. Otherwise it passes the constant 2 and the franchisee
     * id twice, in two argument positions.
     */
    @Override
    protected void toInvestigation() {
        FranchiseeDetailActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        InvestigationActivity.startForResult(activity,
                AbstractDetailActivity.CODE_REFRESH,
                2,
                getFranchiseeId(),
                getFranchiseeId());
    }

    @Override
    public void init(Intent intent) {
        // The base init runs before the exposure event and before the id is parsed.
        super.init(intent);

        Digs.trackExposure("20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页");

        // getLongExtra returns the -1 default when the extra is missing or was stored as another
        // type. For example, a String extra "1024" yields -1 here, and the string branch then
        // parses it to 1024.
        franchiseeId = intent.getLongExtra("franchiseID", -1L);
        if (franchiseeId == -1L) {
            String id = intent.getStringExtra("franchiseID");
            if (!TextUtils.isEmpty(id)) {
                // A null or empty string leaves the id at -1.
                franchiseeId = Long.valueOf(id);
            }
        }
    }

    /**
     * Requests the franchisee summary and fills the header fields of the view. It returns early,
     * with no request, if either the activity or the view has been released.
     */
    @Override
    public void loadApi() {
        FranchiseeDetailActivity activity = getActivity();
        IFranchiseeDetailView view = getView();
        if (activity == null || view == null) {
            return;
        }

        // Uses the franchiseeId that init set, so calling this before init queries id 0.
        HttpCall<Result<FranchiseeSummaryInfo>> apiCall = createApi().getFranchiseeSummaryInfo(franchiseeId);
        apiCall.enqueue(new LinkCallbackAdapter<Result<FranchiseeSummaryInfo>>(activity) {
            @Override
            public void onResponse(Result<FranchiseeSummaryInfo> info, Response<?> response, Throwable error) {
                // The base handling runs first, and the check below reads the inherited
                // dataCorrect flag after it. A null result, null data or a false flag shows the
                // failed state and returns before anything is stored.
                super.onResponse(info, response, error);
                if (info == null || info.data == null || !dataCorrect) {
                    view.showFailed();
                    return;
                }

                mSummaryInfo = info.data;

                view.setFranchiseeName(mSummaryInfo.getFranchiserName());
                // The brand description and the master company name share one visibility flag,
                // while the brand name uses the other flag.
                view.setFranchiseeBrand(mSummaryInfo.isShowTransDeYouBrand, mSummaryInfo.brandTypeDesc);
                view.setBrandName(mSummaryInfo.isShowTransDeYouCompany, mSummaryInfo.transBrandName);
                view.setBrandMasterCompanyName(mSummaryInfo.isShowTransDeYouBrand, mSummaryInfo.transBrandMasterCompanyName);
                // Concatenating with an empty string turns the numeric id into text for the view.
                view.setFranchiseeId(mSummaryInfo.getFranchiserId() + "");
                view.setFranchiseeStatus(mSummaryInfo.getFranchiserStatusName());
                List<String> phones = mSummaryInfo.getFranchiserPhones();
                String phone = ""; //取第一个手机号
                // A null or empty phone list leaves the phone as an empty string, so the view
                // always receives a non-null value.
                if (phones != null && !phones.isEmpty()) {
                    phone = phones.get(0);
                }
                view.setFranchiseePhone(phone);
                view.setFranchiseeAttr(mSummaryInfo.getFranchiserAttrName());
                view.setHasStore(mSummaryInfo.hasStore());
                // showSuccess runs only after every field has been set.
                view.showSuccess();
            }
        });
    }

    /**
     * Builds the operate-button request for the current franchiseeId.
     */
    @Override
    protected HttpCall<Result<OperateButtonList>> createOperateApi() {
        return createApi().getFranchiseeButtons(franchiseeId);
    }

    /**
     * Builds the agreement-button request for the current franchiseeId.
     */
    @Override
    protected HttpCall<Result<AgreementButtons>> createAgreementApi() {
        return createApi().getFranchiserAgreementButtons(franchiseeId);
    }

    @Override
    protected HttpCall<Result<AgreementButtons>> createProtoMethodApi(String entityType, long entityId, String protoType) {
        // The numeric entity id is sent as a string.
        return createApi().getSignMethod(entityType, entityId + "", protoType);
    }

    @Override
    protected int getOperateRes(OperateButtonList.Button button, boolean outer) {
        // Icon lookup goes to the franchisee-specific mapping in OperateButtonUtils, and the outer
        // flag is passed through.
        return OperateButtonUtils.getFranchiseeRes(button, outer);
    }

    @Override
    protected int getOperateInnerRes(OperateButtonList.Button button) {
        return OperateButtonUtils.getFranchiseeResInner(button);
    }

    /**
     * Entry point for a tapped operate button. A null button, activity or view ends the call
     * early, before any tracking or dialog.
     */
    @Override
    public void clickOperate(final OperateButtonList.Button button) {
        if (button == null) {
            return;
        }

        final FranchiseeDetailActivity activity = getActivity();
        final IFranchiseeDetailView view = getView();
        if (activity == null || view == null) {
            return;
        }

        // A button typed "H5" opens its URL in a common web view. An "H5" button with an empty URL
        // falls into the else branch and is handled by its key like any other button.
        if (TextUtils.equals(button.getButtonType(), "H5") && !TextUtils.isEmpty(button.getApiUrl())) {
            // Only the button whose label matches this text sends the extra click event before the
            // web view opens.
            if (TextUtils.equals("开业清单", button.getLabel())) {
                Digs.trackAppClick("20290",
                        "bktd",
                        "贝壳拓店",
                        "bktd_fran_detail",
                        "贝壳拓店_加盟商详情页",
                        "bktd_fran_detail_open_list_btn",
                        "加盟商开业清单按钮");
            }

            CoreBus.startCommonWebview(activity, button.getApiUrl(), "");
        } else {
            // A non-empty tips text puts a cancel/confirm dialog in front of the action. Without
            // tips, the action runs at once.
            if (!TextUtils.isEmpty(button.getTips())) {
                String title = button.getTitle();
                String content = button.getTips();

                final AlertDialog dialog = new AlertDialog.Builder()
                        .title(title)
                        .content(content)
                        .cancel("取消")
                        .confirm("确认")
                        .build();

                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        // The action runs before the dialog is dismissed, and cancelling runs
                        // nothing.
                        clickBottomButton(button);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        //do nothing
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            } else {
                clickBottomButton(button);
            }
        }
    }

    /**
     * Compares the key against the KEYS entries in a fixed order and runs only the first match. A
     * null or unknown key matches nothing, because TextUtils.equals needs both values to be null
     * to be equal, and the tap is ignored.
     */
    private void clickBottomButton(OperateButtonList.Button button) {
        if (TextUtils.equals(KEYS[0], button.getKey())) {
            deleteFranchisee(button);
        } else if (TextUtils.equals(KEYS[1], button.getKey())) {
            modifyMessage();
        } else if (TextUtils.equals(KEYS[3], button.getKey())) {
            pauseFollow();
        } else if (TextUtils.equals(KEYS[4], button.getKey())) {
            resumeFollow();
        } else if (TextUtils.equals(KEYS[5], button.getKey())) {
            writeFollow();
        } else if (TextUtils.equals(KEYS[6], button.getKey())) {
            contract();
        } else if (TextUtils.equals(KEYS[7], button.getKey())) {
            cancelContract();
        } else if (TextUtils.equals(KEYS[8], button.getKey())) {
            addPartner();
        }else if (TextUtils.equals(KEYS[9], button.getKey())) {
            relateStore();
        } else if (TextUtils.equals(KEYS[10], button.getKey())) {
            cancelIntent();
        }  else if (TextUtils.equals(KEYS[12], button.getKey())) {
            transBrand();
        } else if (TextUtils.equals(KEYS[13], button.getKey())) {
            qualityFund();
        } else if (TextUtils.equals(KEYS[14], button.getKey())) {
            uploadIntentAttach();
        } else if (TextUtils.equals(KEYS[15], button.getKey())) {
            // Pauses the contract for this franchisee id, with the constant 1 as the second
            // argument.
            pauseContract(getFranchiseeId(), 1);
        } else if (TextUtils.equals(KEYS[16], button.getKey())) {
            changeyBasicInfo();
        } else if (TextUtils.equals(KEYS[19], button.getKey())) { //加盟商合同按钮
            // Starts loading the agreement buttons, the first step of the signing-type and
            // signing-method dialogs below.
            loadAgreementButtons();
        } else if (TextUtils.equals(KEYS[20], button.getKey())) {
            uploadAddStoreAttach();
        }
    }

    @Override
    public void showAgreementDialog(ArrayList<AgreementButtons.ProtoTypeItem> itemList) {
        super.showAgreementDialog(itemList);
        final FranchiseeDetailActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("签约类型选择")
                .models(ModelHelper.getModel(itemList))
                .selectedIndex(0)
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                // Turns the chosen wheel model back into its item. A null item closes the flow
                // without a request.
                AgreementButtons.ProtoTypeItem item = ModelHelper.getProtoTypeItem(model);
                if (item == null) {
                    return;
                }
                // Requests the signing methods for the chosen type, with entity type "1" and this
                // franchiseeId.
                loadProtoMethod("1" , franchiseeId, item.getValue());

            }
        });

        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void showProtoMethodDialog(AgreementButtons buttons, String entityType, long entityId, int protoType) {
        super.showProtoMethodDialog(buttons, entityType, entityId, protoType);
        final FranchiseeDetailActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (buttons == null) {
            return;
        }

        WheelDialog dialog = new WheelDialog.Builder()
                .title("签约方式选择")
                .models(ModelHelper.getModel(buttons.getProtoType()))
                .selectedIndex(0)
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                AgreementButtons.ProtoTypeItem item = ModelHelper.getProtoTypeItem(model);
                if (item == null) {
                    return;
                }

                // Value 2 differs from value 1 in two ways: status 0 opens the upload screen
                // instead of the info screen, and status 2 also reaches the review screen. Any
                // other value does nothing.
                if (item.getValue() == 1) {
                    if (item.getStatus() == 0) {
                        // The entity id is passed on as a string, and the original protoType
                        // travels with the chosen value.
                        AgreementInfoActivity.start(activity, entityType, entityId + "", item.getValue(), protoType);
                    } else if (item.getStatus() == 1 || item.getStatus() == 3) {
                        SignAndLegalReviewActivity.startAct(activity, item.getProtoId());
                    }
                } else if (item.getValue() == 2) {
                    if (item.getStatus() == 0) {
                        UploadAgreementActivity.start(activity, entityType, entityId + "", item.getValue(), protoType);
                    } else if (item.getStatus() == 1 || item.getStatus() == 2 || item.getStatus() == 3) {
                        SignAndLegalReviewActivity.startAct(activity, item.getProtoId());
                    }
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager());

    }


    /**
     * Tracks the click, shows loading and sends the delete request. The loading state is cleared
     * on every response, but only a correct result shows the toast and finishes the screen with a
     * result.
     */
    private void deleteFranchisee(OperateButtonList.Button button) {
        final FranchiseeDetailActivity activity = getActivity();
        final IFranchiseeDetailView view = getView();
        if (activity == null || view == null) {
            return;
        }

        Digs.trackAppClick("20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_del_fran_btn",
                "删除加盟商按钮");

        view.showLoading();
        HttpCall<Result> call = createApi().deleteFranchisee(franchiseeId);

        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                view.showSuccess();

                if (dataCorrect) {
                    ToastWrapperUtil.toast("删除成功");
                    view.finishResult();
                }
            }
        });

        // Registers the call with the base presenter through addCall.
        addCall(call);
    }

    @Override
    protected void resumeFollow() {
        super.resumeFollow();
        final FranchiseeDetailActivity activity = getActivity();
        final IFranchiseeDetailView view = getView();
        if (activity == null || view == null) {
            return;
        }

        Digs.trackAppClick("20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_recover_follow_btn",
                "恢复跟进按钮");

        view.showLoading();
        HttpCall<Result> call = createApi().resumeFollow(franchiseeId);

        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                view.showSuccess();

                if (dataCorrect) {
                    loadApi();
                    loadOperateApi();
                    view.updateTabFragment();
                }
            }
        });

        addCall(call);
    }

    @Override
    protected void modifyMessage() {
        super.modifyMessage();
        final FranchiseeDetailActivity activity = getActivity();
        final IFranchiseeDetailView view = getView();
        if (activity == null || view == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_edit_fran_btn",
                "加盟商信息修改按钮");

        CityConfig cityConfig = CityConfigManager.getInstance().getConfig();
        if (cityConfig != null && cityConfig.functionCodes != null && !cityConfig.functionCodes.isEmpty()
                && cityConfig.functionCodes.contains(CityConfig.FUN_FRANCHISER_EDIT)) {
            CityConfigActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, cityConfig.cityCode, CityConfig.FUN_FRANCHISER_EDIT, franchiseeId);
            // This return stops the native editor from opening as well.
            return;
        }

        FranchiseeEditActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, franchiseeId);
    }

    /**
     * Records the click and then opens the relate screen for this franchisee. It returns early if
     * the activity or the view has been released.
     */
    private void relateStore(){
        FranchiseeDetailActivity activity = getActivity();
        IFranchiseeDetailView view = getView();
        if(activity == null || view == null){
            return;
        }
        Digs.trackAppClick("20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_asso_store_btn",
                "关联门店按钮");

        // The trailing TYPE_STORE is passed through unchanged to RelateActivity.
        RelateActivity.startForResult(activity,
                AbstractDetailActivity.CODE_REFRESH,
                franchiseeId, RelateActivity.TYPE_STORE);
    }

    @Override
    protected void addPartner() {
        final FranchiseeDetailActivity activity = getActivity();
        final IFranchiseeDetailView view = getView();
        if (activity == null || view == null) {
            return;
        }
        Digs.trackAppClick("20290",
                "bktd",
                "贝壳拓店",
                "bktd_fran_detail",
                "贝壳拓店_加盟商详情页",
                "bktd_fran_detail_add_part_btn",
                "加盟商添加协作人按钮");
        Bundle args = new Bundle();
        args.putString("entityType", "FRANCHISER");
        args.putString("entityId", String.valueOf(getFranchiseeId()));
        FlutterBusUtil.startFlutterActivityForResult(activity,
                "cadesk/page/associate",
                AbstractDetailActivity.CODE_REFRESH,
                args);
    }

    /**
     * Opens the info-confirm screen pre-filled from the stored summary, so it depends on an
     * earlier successful loadApi.
     */
    private void transBrand() {
        IFranchiseeDetailView view = getView();
        FranchiseeDetailActivity activity = getActivity();
        if (view == null || activity == null || mSummaryInfo == null) {
            return;
        }
        FranchiseeInfoConfirmActivity.startForResult(activity,
                AbstractDetailActivity.CODE_REFRESH,
                String.valueOf(franchiseeId),
                mSummaryInfo.legalEntityName,
                mSummaryInfo.workerPhone,
                mSummaryInfo.identityNO,
                mSummaryInfo.companyRegisterAddress,
                mSummaryInfo.registerCompanyName);
    }

    /**
     * Chooses a screen from the summary's qualityFlag: 0 opens the receive page, 1 opens the fund
     * list, and any other value does nothing.
     */
    private void qualityFund() {
        FranchiseeDetailActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (mSummaryInfo == null) {
            return;
        }
        if (mSummaryInfo.qualityFlag == 0) {
            ReceivePageActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId());
        } else if (mSummaryInfo.qualityFlag == 1) {
            FundListActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, getFranchiseeId());
        }
    }

    /**
     * 上传意向证明
     */
    private void uploadIntentAttach() {
        // The city config is read before the activity check, but it is used only after that check.
        FranchiseeDetailActivity activity = getActivity();
        CityConfig config = CityConfigManager.getInstance().getConfig();
        if (activity == null) {
            return;
        }

        // Continues only when the current city config lists UPLOAD_INTENT_ATTACH. A null config, a
        // null code list or a missing code returns silently.
        if (config == null || config.functionCodes == null || !config.functionCodes.contains(CityConfig.UPLOAD_INTENT_ATTACH)) {
            return;
        }
        CityConfigActivity.startForResult(activity,
                AbstractDetailActivity.CODE_REFRESH,
                config.cityCode,
                CityConfig.UPLOAD_INTENT_ATTACH,
                getFranchiseeId());
    }

    /**
     * 上传附件
     */
    public void uploadAddStoreAttach() {
        // Unlike uploadIntentAttach, this needs only a non-null activity and config. It does not
        // check the function code list before opening the side-attachment page for the config's
        // city.
        FranchiseeDetailActivity activity = getActivity();
        CityConfig config = CityConfigManager.getInstance().getConfig();

        if (activity == null || config == null) {
            return;
        }

        CityConfigActivity.startForResult(activity,
                AbstractDetailActivity.CODE_REFRESH,
                config.cityCode,
                CityConfig.UPLOAD_SIDE_ATTACH,
                getFranchiseeId());
    }

    @Override
    public long getFranchiseeId() {
        return franchiseeId;
    }

    @Override
    public long getEntityId() {
        return franchiseeId;
    }

    /**
     * Returns null before the first successful summary load.
     */
    public FranchiseeSummaryInfo getSummaryInfo() {
        return mSummaryInfo;
    }

    @Override
    protected int getEntityType() {
        return 2;
    }

}
