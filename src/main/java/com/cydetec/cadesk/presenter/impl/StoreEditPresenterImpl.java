/*
 * Drives a store-editing form: it loads a store record from the server, fills the view from it,
 * lets the user change fields through wheel, flow, label and date dialogs, checks the whole form,
 * and posts it back. The shared params map is the hub: setParams seeds it from the loaded record,
 * each dialog callback overwrites single keys, and commit copies the remaining form text in before
 * sending. Five ImageUploadHelper instances, created in updateForm, own the photo lists and must
 * finish uploading before commit proceeds. loadApi must succeed first, because most dialogs and
 * the photo checks read edit or the helpers it sets up.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.BaiduMapActivity;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.LabelDialog;
import com.cydetec.cadesk.dialog.MultiFlowDialog;
import com.cydetec.cadesk.dialog.SingleListDialog;
import com.cydetec.cadesk.dialog.TipConfirmDialog;
import com.cydetec.cadesk.dialog.listener.SimpleLabelDialogClickImpl;
import com.cydetec.cadesk.dialog.listener.SimpleMultiFlowDialogClickImpl;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.CertifyCompany;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.StoreEdit;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.model.SingleListDialogModel;
import com.cydetec.cadesk.presenter.IStoreEditPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IStoreEditView;
import com.cydetec.cadesk.widget.AppendTextView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.FlowGroupDialog;
import com.cydetec.common.dialog.SingleAlertDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.FlowLayoutGroup;
import com.cydetec.common.widget.WheelView;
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

public class StoreEditPresenterImpl extends LifeRecyclePresenterImpl implements IStoreEditPresenter {

    /**
     * Request code for the map picker. onActivityResult consumes results with this code itself and
     * hands every other result to the photo helpers. The helpers' photo and album codes, set in
     * updateForm, run from 0 to 9, so none of them equals 17.
     */
    private static final int CODE_MAP = 17;

    /**
     * The view is held weakly, so getView may return null once the view is gone. That is why every
     * public entry point returns early when the view or the activity is missing.
     */
    private WeakReference<IStoreEditView> mView;

    /**
     * Request parameters shared by every method. setParams seeds them after loading, dialog
     * callbacks change them key by key, and commit completes and sends them. Several checks in
     * commit (position, position description, business end) read this map rather than the form, so
     * a value shown in the form is not enough for those checks.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Store photos: at most 9, and commit requires at least 2 uploaded URLs. Like the other
     * helpers, it stays null until updateForm runs after a successful load.
     */
    private ImageUploadHelper helper;
    /**
     * Record photos: at most 3. Commit requires none, but any that are present must finish
     * uploading before the save is sent.
     */
    private ImageUploadHelper recordHelper;
    /**
     * Business licence photo: at most 1. It is required only when the record needs investment
     * info, and it is locked when the sign status is 1 or 2.
     */
    private ImageUploadHelper licenseHelper;
    /**
     * Area proof photos: at most 2. At least one is required when the source type is 3, and the
     * list is cleared whenever a different proof type is chosen.
     */
    private ImageUploadHelper areaHelper;
    /**
     * Identity photo: at most 1. OCR on the picked image fills the identity number and the worker
     * name.
     */
    private ImageUploadHelper workerHelper;

    /**
     * Record returned by loadApi. It is null until that load succeeds, and the choose methods that
     * read its option lists assume it is set.
     */
    StoreEdit edit;

    /**
     * Read from the key_store_id extra, defaulting to 0. It is sent with both the load and the
     * save, and resultIntent hands it back to the caller.
     */
    private long storeId;

    /**
     * Current map position. updateForm sets it from the record and the map picker's result updates
     * it; editLocation passes it back to the picker as the starting point.
     */
    private double latitude, longitude;

    /**
     * Outcome of the most recent save response, read by editSuccess and resultIntent. It stays
     * false until a save has returned successfully.
     */
    private boolean editSuccess;

    /**
     * Set by the company check response or by the mismatch dialog. For source type 2, commit
     * refuses to submit unless it is true, and changing a verified company name can clear it
     * again.
     */
    private boolean isCompanyVerified;

    /**
     * Source type from the type_from_source extra, defaulting to 1. Values 2 and 3 switch on extra
     * required fields and extra commit checks, and the value is sent as sourceType on save.
     */
    private int typeSource;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != helper) {
            helper.onDestroy();
        }
        if (null != recordHelper) {
            recordHelper.onDestroy();
        }
        if (null != licenseHelper) {
            licenseHelper.onDestroy();
        }
        if (null != areaHelper) {
            areaHelper.onDestroy();
        }
        if (null != workerHelper) {
            workerHelper.onDestroy();
        }
    }

    public StoreEditPresenterImpl(IStoreEditView view) {
        // Stores only the view. Nothing is read from it until init runs.
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        StoreEditActivity act = getActivity();
        IStoreEditView view = getView();
        if (null == view || null == act) {
            return;
        }
        storeId = intent.getLongExtra("key_store_id", 0L);
        typeSource = intent.getIntExtra("type_from_source", 1);
        if (typeSource == 2) {
            updateImportantItem("workerPhoneTitle");
            view.setCompanyVerifyVisible(true);
        } else if (typeSource == 3) {
            updateImportantItem("areaPicType");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IStoreEditView view = getView();
        if (null == view) {
            return;
        }
        // A map result that carries no data is not consumed here and falls through to the helpers.
        // With data, an empty latitude or longitude extra keeps the previous coordinate, so either
        // one can change on its own.
        if (requestCode == CODE_MAP && null != data) {
            String src_log = data.getStringExtra("latitude");
            if (!TextUtils.isEmpty(src_log)) {
                latitude = Double.valueOf(src_log);
            }
            String dst_log = data.getStringExtra("longitude");
            if (!TextUtils.isEmpty(dst_log)) {
                longitude = Double.valueOf(dst_log);
            }

            // The picked address and both coordinates go into params together. That lets commit's
            // position check pass even though the form only shows the address.
            view.setLocation(latitude, longitude);
            String addr = data.getStringExtra("storeAddress");
            view.setFormItemContent("storeAddress", addr);
            params.put("storeAddress", addr);
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            // Returning here keeps the map result away from the photo helpers.
            return;
        }
        // Every existing helper is offered the same result. Which helper acts on it depends on
        // each helper's own request codes, set in updateForm.
        if (null != helper) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
        if (null != recordHelper) {
            recordHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (null != licenseHelper) {
            licenseHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (null != areaHelper) {
            areaHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (null != workerHelper) {
            workerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void loadApi() {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == act || null == iView) {
            return;
        }
        iView.showProgress();
        Api api = createApi();
        // A local map that shadows the params field; only storeId is sent for the load.
        Map<String, String> params = new HashMap<>();
        params.put("storeId", String.valueOf(storeId));
        HttpCall<Result<StoreEdit>> call = api.getEditStore(params);
        call.enqueue(new LinkCallbackAdapter<Result<StoreEdit>>(act) {
            @Override
            public void onResponse(Result<StoreEdit> result, Response<?> response, Throwable t) {
                // super.onResponse runs before dataCorrect, inherited from the callback base, is
                // read.
                super.onResponse(result, response, t);
                if (!dataCorrect || null == result || null == result.data) {
                    iView.showFailed();
                    return;
                }
                edit = result.data;
                updateForm(edit);
                setRequiredState();
                iView.showSuccess();
                setParams();
            }
        });
        // The call is registered with the base presenter through addCall.
        addCall(call);
    }

    /**
     * Applies only when the record says investment info is required. It then marks the licence and
     * worker photo blocks and eight form items with the red required icon. These match the fields
     * that commit enforces under the same isInvesInfoRequire test.
     */
    private void setRequiredState() {
        if (edit != null && edit.isInvesInfoRequire()) {
            IStoreEditView iView = getView();
            if (iView != null) {
                iView.setLicenseImportant();
            }
            if (iView != null) {
                iView.setWorkerImportant();
            }
            updateImportantItem("workerNameTitle");
            updateImportantItem("identityType");
            updateImportantItem("identityNOTitle");
            updateImportantItem("licenseNo");
            updateImportantItem("taxRegNo");
            updateImportantItem("companyType");
            updateImportantItem("businessStartTime");
            updateImportantItem("businessEndTime");
        }
    }

    @Override
    public void commit() {
        final StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }
        // 验证照片
        if (!checkStorePics()) {
            return;
        }

        // Licence photo, identity photo, worker name, identity type and identity number are
        // enforced only when the record requires investment info.
        if (edit != null && edit.isInvesInfoRequire()) {
            if (!checkLicensePic()) {
                return;
            }
            if (!checkWorkerPic()) {
                return;
            }
            if (!checkWorkerName(iView.getFormItemContent("workerName"))) {
                return;
            }
            if (!checkIdentityType(iView.getFormItemContent("identityType"))) {
                return;
            }
            if (!checkIdentity(iView.getFormItemContent("identityNO"))) {
                return;
            }
        }
        // checkCompanyName lets an empty name through once the company has been verified.
        String companyName = iView.getFormItemContent("companyName");
        if (!checkCompanyName(companyName)) {
            return;
        }
        // Source 2 also needs a worker phone and a passed company check. Source 3 needs at least
        // one finished area proof photo.
        if (typeSource == 2) {
            // 法定代表人/负责人手机号
            String workerPhone = iView.getFormItemContent("workerPhone");
            if (!checkWorkerPhone(workerPhone)) {
                return;
            }
            // 公司验证
            if (!isCompanyVerified) {
                ToastWrapperUtil.toast("请验证公司名称");
                return;
            }
        } else if (typeSource == 3) {
            if (!checkStoreAreaPics()) {
                return;
            }
        }

        // This second block uses the same flag. checkLicenseNo and checkTaxRegNo also need at
        // least 15 characters. The business end check reads params, where a long-term choice
        // passes.
        if (edit != null && edit.isInvesInfoRequire()) {
            String licenseNo = iView.getFormItemContent("licenseNo");
            // 统一社会信用代码
            if (!checkLicenseNo(licenseNo)) {
                return;
            }
            // 纳税人识别号
            if (!checkTaxRegNo(iView.getFormItemContent("taxRegNo"))) {
                return;
            }
            // 公司性质
            if (!checkCompanyType(iView.getFormItemContent("companyType"))) {
                return;
            }
            // 营业开始
            if (!checkBusinessStart(iView.getFormItemContent("businessStartTime"))) {
                return;
            }
            // 营业结束
            if (!checkBusinessEnd()) {
                return;
            }
        }

        // 注册地址
        String address = iView.getFormItemContent("licenseAddress");
        // The registered address must be non-empty whatever the source type or record flags.
        if (!CheckParamsHelper.check(address, "注册地址不能为空")) {
            return;
        }

        // 门店名称
        String storeName = iView.getFormItemContent("storeName");
        if (!checkStoreName(storeName)) {
            return;
        }
        // 门店位置
        String latitude = params.get("latitude");
        String longitude = params.get("longitude");
        if (!checkPosition(latitude, longitude)) {
            return;
        }
        // 地址详情
        if (!checkAddress(iView.getFormItemContent("storeAddress"))) {
            return;
        }
        // 位置描述
        if (!checkPositionDesc(params.get("positionDesc"))) {
            return;
        }
        // 门头宽度
        String gateWidth = iView.getFormItemContent("gateWidth");
        if (!checkGateWidth(gateWidth)) {
            return;
        }
        // 面积
        String area = iView.getFormItemContent("storeArea");
        if (!checkArea(area)) {
            return;
        }
        // 店面人数
        String employerNum = iView.getFormItemContent("employerNum");
        if (!checkEmployerNum(employerNum)) {
            return;
        }
        if (!checkStoreProperty(iView.getFormItemContent("storeProperty"))) {
            return;
        }

        // 门店其它信息
        params.put("licenseAddress", address);
        params.put("workerName", iView.getFormItemContent("workerName"));
        params.put("identityNO", iView.getFormItemContent("identityNO"));
        // Each helper's upload must be finished before its URLs are joined into one parameter. An
        // unfinished upload ends commit with no message, after some params may already have been
        // written.
        if (null != helper) {
            if (!helper.uploadFinish()) {
                return;
            }
            params.put("picUrls", Utils.getContent(helper.getUrls()));
        }
        if (null != recordHelper) {
            if (!recordHelper.uploadFinish()) {
                return;
            }
            params.put("recordPic", Utils.getContent(recordHelper.getUrls()));
        }
        if (null != licenseHelper) {
            if (!licenseHelper.uploadFinish()) {
                return;
            }
            params.put("licensePic", Utils.getContent(licenseHelper.getUrls()));
        }
        if (null != recordHelper) {
            if (!areaHelper.uploadFinish()) {
                return;
            }
            params.put("areaPicUrl", Utils.getContent(areaHelper.getUrls()));
        }
        if (null != workerHelper) {
            if (!workerHelper.uploadFinish()) {
                return;
            }
            params.put("identityPic", Utils.getContent(workerHelper.getUrls()));
        }
        params.put("storeId", String.valueOf(storeId));

        params.put("companyName", companyName);
        params.put("workerPhone", iView.getFormItemContent("workerPhone"));
        params.put("licenseNo", iView.getFormItemContent("licenseNo"));
        params.put("taxRegNo", iView.getFormItemContent("taxRegNo"));

        params.put("storeName", storeName);
        // latitude here is the string read from params and already checked as non-empty, so
        // String.valueOf returns it unchanged; the same holds for longitude.
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("storeAddress", iView.getFormItemContent("storeAddress"));
        params.put("gateWidth", gateWidth);
        params.put("storeArea", area);
        params.put("employerNum", employerNum);
        String districtName = iView.getFormItemContent("districtName");
        params.put("districtName", districtName);
        String storeRent = iView.getFormItemContent("storeRent");
        params.put("storeRent", storeRent);
        String shopOwnerName = iView.getFormItemContent("shopOwnerName");
        params.put("shopOwnerName", shopOwnerName);
        // 店主手机
        params.put("shopOwnerPhone", iView.getOwnerPhones());

        String manageRate = iView.getFormItemContent("manageRate");
        params.put("manageRate", manageRate);
        String manageSituation1 = iView.getFormItemContent("manageSituation1");
        params.put("manageSituation1", manageSituation1);
        String manageSituation2 = iView.getFormItemContent("manageSituation2");
        params.put("manageSituation2", manageSituation2);
        String manageSituation3 = iView.getFormItemContent("manageSituation3");
        params.put("manageSituation3", manageSituation3);
        String manageSituation4 = iView.getFormItemContent("manageSituation4");
        params.put("manageSituation4", manageSituation4);
        String manageRange = iView.getFormItemContent("manageRange");
        params.put("manageRange", manageRange);

        // The confirmation dialog pairs each content string with the colour at the same index. The
        // prompt is grey and the area is black, for example 120 followed by ㎡ when the field holds
        // 120.
        AlertDialog dialog = new AlertDialog.Builder()
                .cancel("返回修改")
                .confirm("确认无误")
                .title("门店面积确认")
                .content(new String[]{"录入面积影响您的绩效，请认真核对确认：您本次录入门店的建筑面积是：", area + "㎡"})
                .contentColors(new int[]{Color.parseColor("#9297A6"),
                        Color.BLACK})
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The commit button is disabled while the request runs. sourceType is added to
                // params only at this point, just before sending.
                iView.enableCommit(false);
                iView.showLoading();
                Api api = createApi();
                params.put("sourceType", String.valueOf(typeSource));
                HttpCall<Result> call = api.editStore(CheckParamsHelper.fixedParams(params));
                call.enqueue(new LinkCallbackAdapter<Result>(act) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // editSuccess mirrors every save response, so a failed retry resets it to
                        // false. On failure the commit button returns and the content state is
                        // restored, and the screen is not finished.
                        editSuccess = dataCorrect;
                        if (!dataCorrect) {
                            iView.enableCommit(true);
                            iView.showSuccess();
                            return;
                        }
                        ToastWrapperUtil.toast("编辑成功");
                        iView.showLoadingSuccess();
                        // On success the view is told the edit is finished; resultIntent later
                        // reports the store id for sources 2 and 3.
                        iView.editSuccess();
                    }
                });
                addCall(call);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void onCompanyVerify() {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == act || null == iView) {
            return;
        }
        final String companyName = iView.getFormItemContent("companyName");
        if (TextUtils.isEmpty(companyName) || companyName.length() < 6) {
            ToastWrapperUtil.toast("输入正确的公司名称再验证");
            return;
        }
        final String licenseNo = iView.getFormItemContent("licenseNo");
        if (TextUtils.isEmpty(licenseNo) || licenseNo.length() < 15) {
            ToastWrapperUtil.toast("输入正确的统一社会信用代码后再验证");
            return;
        }
        final String taxRegNo = iView.getFormItemContent("taxRegNo");
        if (TextUtils.isEmpty(taxRegNo) || taxRegNo.length() < 15) {
            ToastWrapperUtil.toast("输入正确的纳税人识别号后再验证");
            return;
        }
        final String workerNmae = iView.getFormItemContent("workerName");
        if (TextUtils.isEmpty(workerNmae)) {
            ToastWrapperUtil.toast("输入正确的法人姓名");
            return;
        }
        // The verify control stays disabled until the response arrives.
        iView.showLoading();
        iView.enableCompanyVerify(false);
        Api api = createApi();
        // A local map, separate from the shared params, holding just the four values being
        // checked.
        Map<String, String> params = new HashMap<>();
        params.put("companyName", companyName);
        params.put("licenseNo", licenseNo);
        params.put("taxRegNo", taxRegNo);
        params.put("workerName", workerNmae);
        HttpCall<Result<CertifyCompany>> call = api.getCertifyCompany(params);
        call.enqueue(new LinkCallbackAdapter<Result<CertifyCompany>>(act) {
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            protected boolean needAlertMessage() {
                return false;
            }

            @Override
            public void onResponse(Result<CertifyCompany> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // Loading and the verify control are restored before the data is inspected, so
                // they come back after a failure too.
                iView.showSuccess();
                iView.enableCompanyVerify(true);
                if(!dataCorrect||result == null||result.data == null){
                    return;
                }
                CertifyCompany e = result.data;
                // Code 1 leaves the verified flag to the user's choice in the mismatch dialog.
                // Codes 2 and 0 set it at once: 2 also shows the not-found notice and 0 shows the
                // fetched details. Any other code leaves the flag unchanged.
                if (e.code == 1) {
                    certityDifferent(companyName, licenseNo, taxRegNo, workerNmae, e.company);
                } else if (e.code == 2) {
                    isCompanyVerified = true;
                    certityError(companyName);
                } else if (e.code == 0) {
                    isCompanyVerified = true;
                    showCompanyVertify(e.company);
                }
            }
        });
        addCall(call);
    }

    /**
     * Shows the entered values beside the fetched company data. Choosing replace takes over the
     * fetched business dates, licence number and tax number, while the company name and worker
     * name stay as entered. Cancel clears the verified flag; confirm sets it.
     */
    private void certityDifferent(final String companyName, final String licenseNo, final String taxRegNo, final String workerName, final CertifyCompany.Company e) {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }
        if (e == null) {
            return;
        }
        // The 19 content strings and the 19 colours line up by index. The two heading strings, the
        // first and the eleventh, use the dark colour, and every label and value uses gray.
        int gray = Color.parseColor("#9399A5");
        AlertDialog dialog = new AlertDialog.Builder()
                .title("企业信息认证错误")
                .content(new String[]{"\n\n您录入的企业信息与查询到的企业信息不一致，是否将原有信息替换？\n\n", "您录入的企业信息如下：\n",
                        "公司名称：", companyName,
                        "\n统一社会信用代码：", licenseNo,
                        "\n纳税人识别号：", taxRegNo,
                        "\n法定代表人/经营者/负责人姓名：", workerName,
                        "\n\n根据公司名称查询出的企业信息如下：\n", "公司名称：", e.clientname,
                        "\n统一社会信用代码：", e.clientnumber,
                        "\n纳税人识别号：", e.kssh,
                        "\n法定代表人/经营者/负责人姓名：", e.cusfirstman})
                .contentColors(new int[]{Color.parseColor("#333333"), gray, gray, gray, gray, gray, gray, gray, gray, gray, Color.parseColor("#333333"), gray, gray, gray, gray, gray, gray, gray, gray})
                .contentSize(14)
                .cancel("取消")
                .confirm("替换")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                isCompanyVerified = false;
            }

            @Override
            public void onConfirm() {
                isCompanyVerified = true;
                iView.setFormItemContent("businessStartTime", e.fromtime);//工商有效期(开始)
                iView.setFormItemContent("businessEndTime", e.totime);
                // Both params and the form are updated. commit reads the form for these numbers
                // and checkBusinessEnd reads params for the end date, so the two sources agree.
                params.put("businessStartTime", e.fromtime);
                params.put("businessEndTime", e.totime);
                params.put("licenseNo", e.clientnumber);
                params.put("taxRegNo", e.kssh);
                iView.setFormItemContent("licenseNo", e.clientnumber);
                iView.setFormItemContent("taxRegNo", e.kssh);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    private void certityError(final String companyName) {
        // A plain notice that shows the entered company name in black, followed by the
        // explanation. It changes no state, because the caller has already set the verified flag.
        StoreEditActivity act = getActivity();
        if (null == act) {
            return;
        }
        new SingleAlertDialog.Builder()
                .title("根据您输入的公司名称")
                .content(new String[]{companyName, "\n\n未查询到企业信息，请输入正确的公司名称；若输入正确，请上传有效资料。"})
                .contentColors(new int[]{Color.BLACK, Color.parseColor("#4A4E59")})
                .contentSize(14)
                .confirm("返回")
                .build()
                .show(act.getSupportFragmentManager());
    }

    /**
     * Lists the fetched company name, licence number, legal representative and tax number in a tip
     * dialog. The nine text views are added inside the bind callback, once the dialog supplies its
     * container, in pairs of heading and value.
     */
    private void showCompanyVertify(final CertifyCompany.Company entity) {
        final StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == entity || null == act || null == iView) {
            return;
        }
        final TipConfirmDialog dialog = new TipConfirmDialog.Builder()
                .navigation("确认无误")
                .build();
        dialog.setBindChanged(new TipConfirmDialog.IBindChanged() {
            @Override
            public void onChanged(View container) {
                AppendTextView atv = new AppendTextView(act);
                atv.setSize(18);
                atv.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                // Headings use size 18 and values size 16. Headings that open a section get a top
                // margin: 15 for the first and 10 for the others.
                atv.setText("", "【公司名称】");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = UIUtils.getPixel(15);
                atv.setLayoutParams(params);
                dialog.addChild(atv);
                AppendTextView atv2 = new AppendTextView(act);
                atv2.setSize(16);
                atv2.setColor(Color.parseColor("#AA3D414D"), Color.parseColor("#AA3D414D"));
                atv2.setText("", entity.clientname);
                atv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.addChild(atv2);
                AppendTextView atv3 = new AppendTextView(act);
                atv3.setSize(18);
                atv3.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                atv3.setText("", "查询结果：");
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.topMargin = UIUtils.getPixel(10);
                atv3.setLayoutParams(params2);
                dialog.addChild(atv3);
                AppendTextView atv4 = new AppendTextView(act);
                atv4.setSize(18, 18);
                atv4.setColor(Color.parseColor("#3D414D"), Color.RED);
                // The second part reads (不一致) in red when the fetched licence number differs from
                // the form text. TextUtils.equals compares without failing on null, and matching
                // strings give an empty suffix.
                atv4.setText("【统一社会证号】", TextUtils.equals(entity.clientnumber, iView.getFormItemContent("licenseNo")) ? "" : "(不一致)");
                atv4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.addChild(atv4);
                AppendTextView atv5 = new AppendTextView(act);
                atv5.setTextIsSelectable(true);
                atv5.setSize(16);
                atv5.setColor(Color.parseColor("#AAFF0000"), Color.parseColor("#AAFF0000"));
                atv5.setText("", entity.clientnumber);
                atv5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.addChild(atv5);
                AppendTextView atv6 = new AppendTextView(act);
                atv6.setSize(18);
                atv6.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                atv6.setText("", "【法定代表人】");
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.topMargin = UIUtils.getPixel(10);
                atv6.setLayoutParams(params3);
                dialog.addChild(atv6);
                AppendTextView atv7 = new AppendTextView(act);
                atv7.setSize(16);
                atv7.setColor(Color.parseColor("#AAFF0000"), Color.parseColor("#AAFF0000"));
                atv7.setText("", entity.cusfirstman);
                atv7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.addChild(atv7);
                AppendTextView atv8 = new AppendTextView(act);
                atv8.setSize(18, 18);
                atv8.setColor(Color.parseColor("#3D414D"), Color.RED);
                // Same mismatch mark for the tax number, comparing the fetched value with the
                // form's taxRegNo.
                atv8.setText("【纳税人识别号】", TextUtils.equals(entity.kssh, iView.getFormItemContent("taxRegNo")) ? "" : "(不一致)");
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params4.topMargin = UIUtils.getPixel(10);
                atv8.setLayoutParams(params4);
                dialog.addChild(atv8);
                AppendTextView atv9 = new AppendTextView(act);
                atv9.setSize(16);
                atv9.setTextIsSelectable(true);
                atv9.setColor(Color.parseColor("#3D414D"), Color.parseColor("#3D414D"));
                atv9.setText("", entity.kssh);
                atv9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.addChild(atv9);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public boolean editSuccess() {
        return editSuccess;
    }

    @Override
    public void editLocation() {
        if (null == edit) {
            return;
        }
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }
        BaiduMapActivity.startActivityForResult(act, CODE_MAP, latitude, longitude);
    }

    @Override
    public void chooseCompanyType() {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act || null == edit) {
            return;
        }

        WheelDialog dialog = new WheelDialog.Builder()
                .title("公司性质")
                .models(ModelHelper.getModel(edit.getCompanyType()))
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getCompanyType()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getCompanyType());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                // The code is stored as a string, and commit checks that the form's companyType is
                // non-empty when investment info is required.
                params.put("companyType", String.valueOf(item.code));
                iView.setFormItemContent("companyType", item.name);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void choosePositionDesc() {
        final IStoreEditView iView = getView();
        StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(edit.getPositionDesc()));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(edit.getPositionDesc()))
                .edit(edit.getPositionOther())
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> selectedItems, String etContent) {
                OptionItemHelper.resetOptionItems(edit.getPositionDesc());
                List<OptionItem> positionDesc = ModelHelper.getOptionItems(selectedItems);
                edit.setPositionOther(etContent);
                iView.setFormItemContent("positionDesc", OptionItemHelper.getContent(positionDesc));
                params.put("positionDesc", OptionItemHelper.getCode(positionDesc));
                params.put("positionOther", etContent);
                edit.setPositionOther(etContent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexList) {
                // While the user selects, the text box is focused whenever any selected index
                // points at the entry named 其他. The size check means an index past the end of the
                // record list is never looked up.
                boolean hasOther = false;
                for (int index : selectedIndexList) {
                    if (index < edit.getPositionDesc().size() && TextUtils.equals(edit.getPositionDesc().get(index).name, "其他")) {
                        hasOther = true;
                    }
                }
                dialog.setEditFocus(hasOther);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseLabel() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        final FlowGroupAdapter topAdapter = new FlowGroupAdapter();
        topAdapter.addModels(ModelHelper.getMultiFlowModels(edit.getSystemLabels()));
        final FlowGroupAdapter bottomAdapter = new FlowGroupAdapter();
        bottomAdapter.addModels(ModelHelper.getMultiFlowModels(edit.getCustomLabels()));
        MultiFlowDialog dialog = new MultiFlowDialog.Builder()
                .edit("添加自定义标签")
                .checkMode(1)
                .title("标签")
                .topAdapter(topAdapter)
                .bottomAdapter(bottomAdapter)
                .build();
        dialog.setOnClickListener(new SimpleMultiFlowDialogClickImpl() {
            @Override
            public void onEdit(View editBtn) {
                // With 10 or more custom labels, the add button is hidden and no dialog opens, so
                // the custom list stops growing at 10.
                int count = bottomAdapter.getCount();
                if (count >= 10) {
                    editBtn.setVisibility(View.GONE);
                    return;
                }
                LabelDialog dialog = new LabelDialog.Builder()
                        .hint("请输入6个字以内哦~")
                        .title("自定义标签")
                        .maxEms(6).build();
                dialog.setOnConfirmListener(new SimpleLabelDialogClickImpl() {
                    @Override
                    public void onConfirm(String value) {
                        // Empty or whitespace-only input is dropped, but the stored name keeps any
                        // surrounding spaces. A new label starts chosen, marked custom, and with
                        // code -1.
                        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim())) {
                            OptionItem item = new OptionItem();
                            item.isCustom = true;
                            item.choose = true;
                            item.name = value;
                            item.code = -1;
                            bottomAdapter.addModel(ModelHelper.getMultiFlowModel(item));
                        }
                    }
                });
                dialog.show(act.getSupportFragmentManager());
            }

            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> selected1, List<FlowGroupAdapter.Model> selected2) {
                // The confirmed custom list replaces the one on edit, so a reopened picker shows
                // newly added labels. The codes of both halves and the custom names go to params.
                OptionItemHelper.resetOptionItems(edit.getSystemLabels());
                OptionItemHelper.resetOptionItems(edit.getCustomLabels());
                List<OptionItem> top = ModelHelper.getMultiOptionItems(selected1);
                List<OptionItem> bottom = ModelHelper.getMultiOptionItems(selected2);
                edit.setCustomLabels(bottom);
                params.put("systemLabelCodes", OptionItemHelper.getCode(top));
                params.put("customLabelCodes", OptionItemHelper.getCode(bottom));
                String c1 = OptionItemHelper.getContent(top);
                String c2 = OptionItemHelper.getContent(bottom);
                // The two display strings are joined with a comma only when both are non-empty.
                // Top A,B and bottom X give A,B,X; an empty top and bottom X give X.
                StringBuilder sb = new StringBuilder();
                sb.append(c1);
                if (!TextUtils.isEmpty(c2) && !TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                }
                sb.append(c2);
                iView.setLabel(sb.toString());
                params.put("customLabelNames", OptionItemHelper.getCusgetContent(bottom));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseIdentityType() {
        final IStoreEditView iView = getView();
        StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("证件类型")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getIdentityType()))
                .models(ModelHelper.getModel(edit.getIdentityType()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getIdentityType());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                iView.setFormItemContent("identityType", item.name);
                params.put("identityType", String.valueOf(item.code));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseManageEval() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("门店状况评价")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getManageEval()))
                .models(ModelHelper.getModel(edit.getManageEval()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getManageEval());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                iView.setFormItemContent("manageEval", item.name);
                params.put("manageEval", String.valueOf(item.code));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseBranch() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("自营/加盟品牌")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getBrand()))
                .models(ModelHelper.getModel(edit.getBrand()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getBrand());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                iView.setFormItemContent("brand", item.name);
                params.put("brand", String.valueOf(item.code));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseStartTime() {
        final IStoreEditView iView = getView();
        StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String value) {
                iView.setFormItemContent("startTime", value);
                params.put("startTime", value);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseStoreDeadline() {
        final IStoreEditView iView = getView();
        StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String value) {
                iView.setFormItemContent("storeDeadline", value);
                params.put("storeDeadline", value);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseEmployerFigure() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("整体形象（着装是否统一）")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getEmployerFigure()))
                .models(ModelHelper.getModel(edit.getEmployerFigure()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getEmployerFigure());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                iView.setFormItemContent("employerFigure", item.name);
                params.put("employerFigure", String.valueOf(item.code));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseManageAbility() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("资金实力")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getManageAbility()))
                .models(ModelHelper.getModel(edit.getManageAbility()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getManageAbility());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                iView.setFormItemContent("manageAbility", item.name);
                params.put("manageAbility", String.valueOf(item.code));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseManageBusinesses() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        final FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(edit.getManageBusinesses()));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("主营业务")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(edit.getManageBusinesses()))
                .edit(params.get("manageOtherBiz"))
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> selectedItems, String etContent) {
                OptionItemHelper.resetOptionItems(edit.getManageBusinesses());
                List<OptionItem> manageBusinesses = ModelHelper.getOptionItems(selectedItems);
                iView.setFormItemContent("manageBusinesses", OptionItemHelper.getContent(manageBusinesses));
                params.put("manageBusinesses", OptionItemHelper.getCode(manageBusinesses));
                params.put("manageOtherBiz", etContent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexList) {
                boolean hasOther = false;
                // Same other-option focus rule as in choosePositionDesc, applied to the business
                // list.
                for (int index : selectedIndexList) {
                    if (index < edit.getManageBusinesses().size() && TextUtils.equals(edit.getManageBusinesses().get(index).name, "其他")) {
                        hasOther = true;
                    }
                }
                dialog.setEditFocus(hasOther);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseManageCustomSrcs() {
        final IStoreEditView iView = getView();
        final StoreEditActivity act = getActivity();
        if (null == act || null == iView) {
            return;
        }
        final FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(edit.getManageCustomSrcs()));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("主要客户来源")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(edit.getManageCustomSrcs()))
                .edit(params.get("manageOthercustsrc"))
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> selectedItems, String etContent) {
                OptionItemHelper.resetOptionItems(edit.getManageCustomSrcs());
                List<OptionItem> manageCustomSrcs = ModelHelper.getOptionItems(selectedItems);
                iView.setFormItemContent("manageCustomSrcs", OptionItemHelper.getContent(manageCustomSrcs));
                params.put("manageCustomSrcs", OptionItemHelper.getCode(manageCustomSrcs));
                params.put("manageOthercustsrc", etContent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexList) {
                boolean hasOther = false;
                for (int index : selectedIndexList) {
                    if (index < edit.getManageCustomSrcs().size() && TextUtils.equals(edit.getManageCustomSrcs().get(index).name, "其他")) {
                        hasOther = true;
                    }
                }
                dialog.setEditFocus(hasOther);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void chooseAreaPicType() {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == act || null == iView) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("面积证明附件")
                .models(ModelHelper.getModel(edit.getAreaPicTypeList()))
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getAreaPicTypeList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.getAreaPicTypeList());
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                // 如果和之前选择的类型相同，则不进行任何操作
                if (TextUtils.equals(item.name, iView.getFormItemContent("areaPicType"))) {
                    return;
                }
                params.put("areaPicType", String.valueOf(item.code));
                iView.setFormItemContent("areaPicType", item.name);
                // A new type stores its code, shows the add control and empties the area helper's
                // list.
                iView.setAddAreaPicVisible(true);
                // 重新选择类型，需要重置面积证明附件
                areaHelper.clear();
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void storeProperty(final String identify) {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act || null == edit) {
            return;
        }

        WheelDialog dialog = new WheelDialog.Builder()
                .title("门店性质")
                .models(ModelHelper.getModel(edit.storeProperty))
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.storeProperty))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int selectedIndex) {
                OptionItemHelper.resetOptionItems(edit.storeProperty);
                OptionItem item = ModelHelper.getOptionItem(model);
                if (null == item) {
                    return;
                }
                iView.setFormItemContent(identify, item.name);
                params.put(identify, "" + item.code);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public boolean enableEdit() {
        if (null == edit) {
            return true;
        }
        if (edit.getCheckStatus() == 1 || edit.getCheckStatus() == 4) {
            return false;
        }
        return true;
    }


    @Override
    public Intent resultIntent() {
        Intent intent = new Intent();
        if (needResult() && editSuccess) {
            intent.putExtra("key_store_id", storeId);
        }
        return intent;
    }

    private boolean needResult() {
        return typeSource == 2
                || typeSource == 3;
    }

    @Override
    public void onChangeCompanyName(final String content) {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }
        final String old = params.get("companyName");
        if (TextUtils.equals(old, content) || !isCompanyVerified) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder()
                .cancel("取消")
                .confirm("确认")
                .title("提示")
                .content("当前公司名称已经验证，若修改公司名称需要再次验证才能提交，是否确认？")
                .build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Confirming stores the new name, reopens verification and clears the flag. The
                // repeated call then finds params equal to content and returns at once.
                params.put("companyName", content);
                iView.enableCompanyVerify(true);
                isCompanyVerified = false;
                onChangeCompanyName(content);
            }

            @Override
            public void onCancel() {
                // Cancel also stores the new name in params and re-enables verification, while the
                // form field is set back to the old name.
                params.put("companyName", content);
                iView.enableCompanyVerify(true);
                iView.setFormItemContent("companyName", old);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void onBusinessStart() {
        StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String value) {
                iView.setFormItemContent("businessStartTime", value);
                params.put("businessStartTime", value);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void onBusinessEnd() {
        final StoreEditActivity act = getActivity();
        final IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }
        DefaultAdapter adapter = new DefaultAdapter();
        final SingleListDialog dialog = new SingleListDialog.Builder()
                .adapter(adapter)
                .layoutManager(new LinearLayoutManager(act))
                .dividerItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL))
                .build();
        List<SingleListDialogModel> models = new ArrayList<>();
        models.add(new SingleListDialogModel("长期经营"));
        models.add(new SingleListDialogModel("选择时间期限"));
        models.add(new SingleListDialogModel("取消"));
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel model) {
                dialog.dismiss();
                if (position == 0) {
                    // Long term writes the display text to the form and sets isLongBusiness to 1,
                    // which makes checkBusinessEnd pass. businessEndTime in params keeps its
                    // previous value.
                    iView.setFormItemContent("businessEndTime", "长期经营");
                    params.put("isLongBusiness", "1");
                } else if (position == 1) {
                    params.put("isLongBusiness", "0");
                    // The start date in params, parsed with the yyyy-MM-dd pattern, sets the lower
                    // bound of the picker. If it is empty, the limit stays 0.
                    String startTime = params.get("businessStartTime");
                    long startLimit = 0;
                    if (!TextUtils.isEmpty(startTime)) {
                        startLimit = Utils.getTime("yyyy-MM-dd", startTime);
                    }
                    DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                            .setMinDate(startLimit)
                            .build();
                    dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String value) {
                            iView.setFormItemContent("businessEndTime", value);
                            params.put("businessEndTime", value);
                        }
                    });
                    dialog.show(act.getSupportFragmentManager());
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                // The row's tv_content view is the click target for the hook.
                return viewHolder.findViewById(R.id.tv_content);
            }
        });
        adapter.addModels(models);
        dialog.show(act.getSupportFragmentManager());
    }

    // UI

    void updateForm(StoreEdit edit) {

        // Fills the form from the given record, sets which fields can be edited and creates the
        // five photo helpers. Two tests control editing: check status 1 or 4 turns editing off,
        // and sign status 1 or 2 locks the company and identity fields. The parameter shadows the
        // edit field, though loadApi passes the same object.
        StoreEditActivity act = getActivity();
        IStoreEditView iView = getView();
        if (null == iView || null == act) {
            return;
        }

        // When editing is off, company name, store name and store address lose focus and turn
        // grey.
        boolean enable = edit.getCheckStatus() != 1 && edit.getCheckStatus() != 4;
        if (!enable) {
            FormItemView companyName = iView.findItem("companyName");
            companyName.clearContentFocus();
            companyName.setContentColor(Color.parseColor("#9297A6"));

            FormItemView storeName = iView.findItem("storeName");
            storeName.clearContentFocus();
            storeName.setContentColor(Color.parseColor("#9297A6"));

            FormItemView storeAddress = iView.findItem("storeAddress");
            storeAddress.clearContentFocus();
            storeAddress.setContentColor(Color.parseColor("#9297A6"));
        }

        // Sign status 1 or 2 makes six text items unfocusable and both business date items
        // unclickable.
        boolean focusable = true;
        if (edit.signStatus == 1 || edit.signStatus == 2) {
            focusable = false;
        }
        iView.setFormItemFocus("companyName", focusable);
        iView.setFormItemFocus("workerName", focusable);
        iView.setFormItemFocus("identityNO", focusable);
        iView.setFormItemFocus("storeAddress", focusable);
        iView.setFormItemFocus("licenseNo", focusable);
        iView.setFormItemFocus("taxRegNo", focusable);
        iView.setFormItemClickable("businessStartTime", focusable);
        iView.setFormItemClickable("businessEndTime", focusable);

        // This runs after the locks above, so in that case store address, which was just locked,
        // becomes clickable and focusable again.
        if (edit.signStatus == 1 || edit.signStatus == 2) {
            iView.setFormItemClickable("storeAddress", true);
            iView.setFormItemFocus("storeAddress", true);
        }

        iView.findItem("location").setMarkVisible(enable);

        // Each helper gets a maximum count and its own photo and album request codes, from 0 and 1
        // here up to 8 and 9 for the worker helper, and then loads the record's URLs. Replacing
        // the helpers here discards any from an earlier load.
        helper = new ImageUploadHelper(iView.getRecyclerView(), enable);
        helper.setMaxCount(9);
        helper.setCodephoto(0);
        helper.setCodeAlbum(1);
        helper.loadPics(edit.getPicUrls());

        recordHelper = new ImageUploadHelper(iView.getRecordRecyclerView(), enable);
        recordHelper.setMaxCount(3);
        recordHelper.setCodephoto(2);
        recordHelper.setCodeAlbum(3);
        recordHelper.loadPics(edit.getRecordPic());

        // The licence photo is also locked when the sign status is 1 or 2.
        licenseHelper = new ImageUploadHelper(iView.getLicenseRecyclerView(), enable && edit.signStatus != 1 && edit.signStatus != 2);
        licenseHelper.setMaxCount(1);
        licenseHelper.setCodephoto(4);
        licenseHelper.setCodeAlbum(5);
        licenseHelper.loadPics(edit.getLicensePic());

        areaHelper = new ImageUploadHelper(iView.getAreaRecyclerView(), enable);
        areaHelper.setMaxCount(2);
        areaHelper.setCodephoto(6);
        areaHelper.setCodeAlbum(7);
        areaHelper.loadPics(edit.getAreaPicUrl());

        // Worker photos follow the same two conditions, written here as enable and focusable.
        boolean workerEnable = enable && focusable;
        workerHelper = new ImageUploadHelper(iView.getWorkerRecyclerView(), workerEnable);
        workerHelper.setMaxCount(1);
        workerHelper.setCodephoto(8);
        workerHelper.setCodeAlbum(9);
        // OCR on the identity photo fills the identity number and worker name. A null result
        // changes nothing, and a failure only shows a toast.
        workerHelper.setOcr(true, new ImageUploadHelper.IOcrListener() {
            @Override
            public void onFailure() {
                ToastWrapperUtil.toast("识别失败，请重新选择身份证正面照");
            }

            @Override
            public void onResponse(OCR entity) {
                if (null == entity) {
                    return;
                }
                iView.setFormItemContent("identityNO", entity.number);
                iView.setFormItemContent("workerName", entity.name);
            }
        });
        workerHelper.loadPics(edit.getIdentityPic());

        iView.setFormItemContent("workerName", edit.getWorkerName());
        iView.setFormItemContent("identityType", OptionItemHelper.getContent(edit.getIdentityType()));
        iView.setFormItemContent("identityNO", edit.getIdentityNO());
        iView.setFormItemContent("storeProperty", OptionItemHelper.getContent(edit.storeProperty));

        iView.setFormItemContent("workerPhone", edit.workerPhone);
        iView.setFormItemContent("licenseNo", edit.licenseNo);
        iView.setFormItemContent("taxRegNo", edit.taxRegNo);

        iView.setFormItemContent("businessStartTime", edit.businessStartTime);
        // isLongBusiness 0 shows the stored end date; any other value shows the long-term text
        // instead.
        if (edit.isLongBusiness == 0) {
            iView.setFormItemContent("businessEndTime", edit.businessEndTime);
        } else {
            iView.setFormItemContent("businessEndTime", "长期经营");
        }

        iView.setFormItemContent("licenseAddress", edit.licenseAddress);
        // 已签约且已有注册地址时不能修改
        FormItemView formItemView = iView.findItem("licenseAddress");
        // The registered address stays editable when the sign status is 0 or the address is empty;
        // otherwise it is locked and greyed out.
        if (edit.signStatus == 0 || TextUtils.isEmpty(edit.licenseAddress)) {
            formItemView.setIsClickable(true);
            formItemView.setFocus(true);
            formItemView.setContentColor(Color.parseColor("#4A4E59"));
        } else {
            formItemView.setIsClickable(false);
            formItemView.setFocus(false);
            formItemView.setContentColor(Color.parseColor("#9297A6"));
        }
        iView.setFormItemContent("companyType", OptionItemHelper.getContent(edit.getCompanyType()));
        iView.setFormItemContent("companyName", edit.getCompanyName());
        iView.setFormItemContent("storeName", edit.getStoreName());
        latitude = edit.getLatitude();
        longitude = edit.getLongitude();
        iView.setLocation(latitude, longitude);
        iView.setFormItemContent("storeAddress", edit.getStoreAddress());
        iView.setFormItemContent("positionDesc", OptionItemHelper.getContent(edit.getPositionDesc()));
        // -1 marks an unset number and is shown as an empty field: gate width 3.5 shows 3.5, while
        // -1.0 shows nothing. The same rule applies to area, employee count, rent and manage rate.
        float gate = edit.getGateWidth();
        iView.setFormItemContent("gateWidth", gate == -1.0F ? "" : "" + gate);
        float area = edit.getStoreArea();
        iView.setFormItemContent("storeArea", area == -1.0F ? "" : "" + area);

        String areaType = OptionItemHelper.getContent(edit.getAreaPicTypeList());
        iView.setFormItemContent("areaPicType", areaType);
        // The add control for area proof appears only once a proof type is set.
        iView.setAddAreaPicVisible(!TextUtils.isEmpty(areaType));

        int num = edit.getEmployerNum();
        iView.setFormItemContent("employerNum", num == -1 ? "" : "" + num);
        String systemLabels = OptionItemHelper.getContent(edit.getSystemLabels());
        String customLabels = OptionItemHelper.getContent(edit.getCustomLabels());
        // Same comma joining of system and custom labels as in chooseLabel.
        StringBuilder sb = new StringBuilder();
        sb.append(systemLabels);
        if (!TextUtils.isEmpty(customLabels) && !TextUtils.isEmpty(sb.toString())) {
            sb.append(",");
        }
        sb.append(customLabels);
        iView.setLabel(sb.toString());
        iView.setFormItemContent("manageEval", OptionItemHelper.getContent(edit.getManageEval()));
        iView.setFormItemContent("districtName", edit.getDistrictName());
        iView.setFormItemContent("brand", OptionItemHelper.getContent(edit.getBrand()));
        iView.setFormItemContent("startTime", edit.getStartTime());
        float rent = edit.getStoreRent();
        iView.setFormItemContent("storeRent", rent == -1.0F ? "" : "" + rent);
        iView.setFormItemContent("storeDeadline", edit.getStoreDeadline());
        iView.setFormItemContent("shopOwnerName", edit.getShopOwnerName());
        iView.setOwnerPhones(edit.getShopOwnerPhones());
        iView.setFormItemContent("employerFigure", OptionItemHelper.getContent(edit.getEmployerFigure()));
        float manageRate = edit.getManageRate();
        iView.setFormItemContent("manageRate", manageRate == -1.0F ? "" : "" + manageRate);
        iView.setFormItemContent("manageSituation1", edit.getManageSituation1());
        iView.setFormItemContent("manageSituation2", edit.getManageSituation2());
        iView.setFormItemContent("manageSituation3", edit.getManageSituation3());
        iView.setFormItemContent("manageSituation4", edit.getManageSituation4());
        iView.setFormItemContent("manageAbility", OptionItemHelper.getContent(edit.getManageAbility()));
        iView.setFormItemContent("manageRange", edit.getManageRange());
        iView.setFormItemContent("manageBusinesses", OptionItemHelper.getContent(edit.getManageBusinesses()));
        iView.setFormItemContent("manageCustomSrcs", OptionItemHelper.getContent(edit.getManageCustomSrcs()));
    }

    void setParams() {
        // Seeds params from the loaded record, so fields the user never touches are still sent by
        // commit. Some keys are written only when the record value is non-empty and stay absent
        // otherwise. Numbers are written with String.valueOf, so unset ones go in as -1.0 or -1
        // until commit overwrites them from the form.
        if (null == edit) {
            return;
        }
        params.put("storeId", String.valueOf(storeId));
        params.put("identityType", OptionItemHelper.getCode(edit.getIdentityType()));
        params.put("picUrls", Utils.getContent(edit.getPicUrls()));
        params.put("recordPic", Utils.getContent(edit.getRecordPic()));
        params.put("licensePic", Utils.getContent(edit.getLicensePic()));
        params.put("workerName", edit.getWorkerName());
        params.put("identityNO", edit.getIdentityNO());
        params.put("storeProperty", OptionItemHelper.getCode(edit.storeProperty));

        params.put("workerPhone", edit.workerPhone);
        params.put("licenseNo", edit.licenseNo);
        params.put("taxRegNo", edit.taxRegNo);

        params.put("businessStartTime", edit.businessStartTime);
        params.put("businessEndTime", edit.businessEndTime);
        // isLongBusiness is seeded here, so checkBusinessEnd works even if onBusinessEnd is never
        // used.
        params.put("isLongBusiness", String.valueOf(edit.isLongBusiness));

        params.put("licenseAddress", TextUtils.isEmpty(edit.licenseAddress) ? "" : edit.licenseAddress);
        params.put("companyType", OptionItemHelper.getCode(edit.getCompanyType()));
        String companyName = edit.getCompanyName();
        if (!TextUtils.isEmpty(companyName)) {
            params.put("companyName", companyName);
        }
        String storeName = edit.getStoreName();
        if (!TextUtils.isEmpty(storeName)) {
            params.put("storeName", storeName);
        }
        // Coordinates are always written, so checkPosition passes once a record has loaded.
        params.put("latitude", String.valueOf(edit.getLatitude()));
        params.put("longitude", String.valueOf(edit.getLongitude()));
        String storeAddress = edit.getStoreAddress();
        if (!TextUtils.isEmpty(storeAddress)) {
            params.put("storeAddress", storeAddress);
        }
        params.put("positionDesc", OptionItemHelper.getCode(edit.getPositionDesc()));
        String positionOther = edit.getPositionOther();
        if (!TextUtils.isEmpty(positionOther)) {
            params.put("positionOther", positionOther);
        }

        params.put("gateWidth", String.valueOf(edit.getGateWidth()));
        params.put("storeArea", String.valueOf(edit.getStoreArea()));
        params.put("areaPicType", OptionItemHelper.getCode(edit.getAreaPicTypeList()));
        params.put("employerNum", String.valueOf(edit.getEmployerNum()));
        params.put("systemLabelCodes", OptionItemHelper.getCode(edit.getSystemLabels()));
        params.put("customLabelCodes", OptionItemHelper.getCode(edit.getCustomLabels()));
        // Custom label names start empty and are filled only after chooseLabel confirms.
        params.put("customLabelNames", "");
        params.put("manageEval", OptionItemHelper.getCode(edit.getManageEval()));
        String districtName = edit.getDistrictName();
        if (!TextUtils.isEmpty(districtName)) {
            params.put("districtName", districtName);
        }
        params.put("brand", OptionItemHelper.getCode(edit.getBrand()));
        params.put("manageAbility", OptionItemHelper.getCode(edit.getManageAbility()));
        String startTime = edit.getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        String storeDeadline = edit.getStoreDeadline();
        if (!TextUtils.isEmpty(storeDeadline)) {
            params.put("storeDeadline", storeDeadline);
        }
        params.put("storeRent", String.valueOf(edit.getStoreRent()));
        String shopOwnerName = edit.getShopOwnerName();
        if (!TextUtils.isEmpty(shopOwnerName)) {
            params.put("shopOwnerName", shopOwnerName);
        }
        params.put("shopOwnerPhone", Utils.getContent(edit.getShopOwnerPhones()));

        params.put("employerFigure", OptionItemHelper.getCode(edit.getEmployerFigure()));
        params.put("manageBusinesses", OptionItemHelper.getCode(edit.getManageBusinesses()));
        params.put("manageRate", String.valueOf(edit.getManageRate()));
        params.put("manageOtherBiz", null == edit.getManageOtherBiz() ? "" : String.valueOf(edit.getManageOtherBiz()));
        params.put("manageSituation1", edit.getManageSituation1());
        params.put("manageSituation2", edit.getManageSituation2());
        params.put("manageSituation3", edit.getManageSituation3());
        params.put("manageSituation4", edit.getManageSituation4());
        String manageRange = edit.getManageRange();
        if (!TextUtils.isEmpty(manageRange)) {
            params.put("manageRange", manageRange);
        }
        params.put("manageCustomSrcs", OptionItemHelper.getCode(edit.getManageCustomSrcs()));
        String manageOthercustsrc = edit.getManageOthercustsrc();
        // 其他主要客户来源
        if (!TextUtils.isEmpty(manageOthercustsrc)) {
            params.put("manageOthercustsrc", manageOthercustsrc);
        }
    }

    // CHECK PROCEDURE
    private boolean checkStoreAreaPics() {
        // Used only for source 3. An unfinished upload stops without a toast, and fewer than one
        // URL shows a toast.
        if (null != areaHelper && !areaHelper.uploadFinish()) {
            return false;
        }
        List<String> urls = areaHelper.getUrls();
        if (null == urls || urls.size() < 1) {
            ToastWrapperUtil.toast("面积证明附件照片不能少于1张");
            return false;
        }
        return true;
    }

    private void updateImportantItem(String viewName) {
        // Puts the red required icon on the named form item. A name the view does not know is
        // ignored.
        IStoreEditView iView = getView();
        if (iView == null) {
            return;
        }
        FormItemView item = iView.findItem(viewName);
        if (item != null) {
            item.setTitleDrawable(R.drawable.icon_important_red);
        }
    }

    private boolean checkLicenseNo(String content) {
        // Needs at least 15 characters. An empty value and a 14-character value get the same
        // toast.
        if (!TextUtils.isEmpty(content) && content.length() >= 15) {
            return true;
        }
        ToastWrapperUtil.toast("统一社会信用代码不能为空");
        return false;
    }

    private boolean checkTaxRegNo(String content) {
        // Same 15-character rule, applied to the tax number.
        if (!TextUtils.isEmpty(content) && content.length() >= 15) {
            return true;
        }
        ToastWrapperUtil.toast("纳税人识别号不能为空");
        return false;
    }

    private boolean checkBusinessStart(String content) {
        // Checks the form text, while the end check reads params.
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("营业期限(开始)不能为空");
            return false;
        }
        return true;
    }

    private boolean checkBusinessEnd() {
        // 长期经营
        if (TextUtils.equals(params.get("isLongBusiness"), "1")) {
            return true;
        }
        if (TextUtils.isEmpty(params.get("businessEndTime"))) {
            ToastWrapperUtil.toast("营业期限(结束)不能为空");
            return false;
        }
        return true;
    }

    private boolean checkLicensePic() {
        // A missing helper or an unfinished upload fails without a toast. With the helper ready,
        // at least one URL is needed.
        if (null == licenseHelper) {
            return false;
        }
        if (!licenseHelper.uploadFinish()) {
            return false;
        }
        List<String> urls = licenseHelper.getUrls();
        if (null == urls || urls.size() < 1) {
            ToastWrapperUtil.toast("营业执照照片不能少于1张");
            return false;
        }
        return true;
    }

    private boolean checkWorkerPic() {
        // Same three steps as checkLicensePic, for the identity photo.
        if (workerHelper == null) {
            return false;
        }
        if (!workerHelper.uploadFinish()) {
            return false;
        }
        List<String> urls = workerHelper.getUrls();
        if (null == urls || urls.size() < 1) {
            ToastWrapperUtil.toast("身份证照片不能少于1张");
            return false;
        }
        return true;
    }

    private boolean checkStorePics() {
        // Needs at least 2 store photos: a single uploaded photo fails with a toast, while a
        // missing helper fails without one.
        if (null == helper || !helper.uploadFinish()) {
            return false;
        }
        List<String> urls = helper.getUrls();
        if (null == urls || urls.size() < 2) {
            ToastWrapperUtil.toast("门店照片不能少于2张");
            return false;
        }
        return true;
    }


    private boolean checkWorkerName(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("法定代表人/负责人姓名不能为空");
            return false;
        }
        return true;
    }

    private boolean checkIdentityType(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("法定代表人/负责人证件类型不能为空");
            return false;
        }
        return true;
    }

    private boolean checkIdentity(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("法定代表人/负责人证件号不能为空");
            return false;
        }
        return true;
    }

    private boolean checkWorkerPhone(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("法定代表人/负责人手机号不能为空");
            return false;
        }
        return true;
    }

    private boolean checkStoreProperty(String storeProperty) {
        if (TextUtils.isEmpty(storeProperty)) {
            ToastWrapperUtil.toast("门店性质不能为空");
            return false;
        }
        return true;
    }

    private boolean checkCompanyName(String content) {
        // Fails only when the name is empty and the company is not verified.
        if (TextUtils.isEmpty(content) && !isCompanyVerified) {
            ToastWrapperUtil.toast("公司名称不能为空");
            return false;
        }
        return true;
    }

    private boolean checkCompanyType(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("公司性质不能为空");
            return false;
        }
        return true;
    }

    private boolean checkStoreName(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("门店名称不能为空");
            return false;
        }
        return true;
    }

    private boolean checkAddress(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("详细地址不能为空");
            return false;
        }
        return true;
    }

    private boolean checkPosition(String lat, String lgt) {
        // Fails if either coordinate string is empty. Seeded values such as 0.0 pass, because only
        // emptiness is tested.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lgt)) {
            ToastWrapperUtil.toast("门店地址不能为空");
            return false;
        }
        return true;
    }

    private boolean checkGateWidth(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("门头宽度不能为空");
            return false;
        }
        return true;
    }

    private boolean checkPositionDesc(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("位置描述不能为空");
            return false;
        }
        return true;
    }

    private boolean checkArea(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("面积不能为空");
            return false;
        }
        return true;
    }

    private boolean checkEmployerNum(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastWrapperUtil.toast("店面人数不能为空");
            return false;
        }
        return true;
    }

    IStoreEditView getView() {
        // Returns null once the weakly held view has been collected.
        if (null == mView) {
            return null;
        }
        return mView.get();
    }

    StoreEditActivity getActivity() {
        // The activity comes from the view, so it is null whenever the view is.
        IStoreEditView view = getView();
        if (null == view) {
            return null;
        }
        return view.getActivity();
    }
}
