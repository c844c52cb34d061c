/*
 * Drives a screen for editing one franchisee record: it loads the record by id, fills the view,
 * and then gathers every edited value into the shared `params` map, which `commit` validates and
 * submits. `init` reads the id and the entry source, and `loadAPi` fetches the record into `edit`.
 * In the load callback, `updateForm`, `setRequiredState` and `setParams` run in that order;
 * `updateForm` is also where the three image upload helpers are first created. The picker and
 * dialog handlers each read their option list from `edit` and write both the view and `params`.
 * The company-verification flow keeps `isCompanyVertifyed` current, and `commit` checks that flag
 * when the screen was entered with source 1.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeEditActivity;
import com.cydetec.cadesk.activity.InvestigationActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.LabelDialog;
import com.cydetec.cadesk.dialog.MultiFlowDialog;
import com.cydetec.cadesk.dialog.SingleListDialog;
import com.cydetec.cadesk.dialog.TipConfirmDialog;
import com.cydetec.cadesk.dialog.listener.SimpleLabelDialogClickImpl;
import com.cydetec.cadesk.dialog.listener.SimpleMultiFlowDialogClickImpl;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.CertifyCompany;
import com.cydetec.cadesk.entity.FranchiseeEdit;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.model.SingleListDialogModel;
import com.cydetec.cadesk.presenter.IFranchiseeEditPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IFranchiseeEditView;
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

/**
 * Presenter built on `LifeRecyclePresenterImpl`, whose `createApi` and `addCall` every request
 * here uses. Each enqueued call is handed back to the base class through `addCall`, next to its
 * `init`, `onActivityResult` and `onDestroy` hooks.
 */
public class FranchiseeEditPresenterImpl extends LifeRecyclePresenterImpl implements IFranchiseeEditPresenter {
    /**
     * Held weakly so the presenter does not keep the view alive. Every entry point re-reads it
     * through `getView` and returns early once it has been cleared.
     */
    private WeakReference<IFranchiseeEditView> mView;

    public FranchiseeEditPresenterImpl(IFranchiseeEditView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        // The base class is initialised before any early return, so its setup runs even when the
        // view is already gone.
        super.init(intent);
        IFranchiseeEditView view = getView();
        FranchiseeEditActivity activity = getActivity();
        // On this early return `franchiseeId` stays 0 and `typeSource` stays -1, so a later load
        // asks for id "0".
        if (view == null || activity == null) {
            return;
        }
        // The id may arrive as a long or as a string extra. The long is read first with default 0.
        // If that yields 0, the string form is parsed, so an extra holding "123" as text ends up
        // as 123. Non-numeric text makes `Long.parseLong` throw `NumberFormatException`.
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0);
        if (franchiseeId == 0) {
            String id = intent.getStringExtra("key_franchisee_id");
            if (!TextUtils.isEmpty(id)) {
                franchiseeId = Long.parseLong(id);
            }
        }
        //1是从跟进投资界面过来的
        typeSource = intent.getIntExtra("type_is_from_inve", -1);
        // For source 1 the partner title gets the required marker and the company-verify control
        // is shown. `commit` then requires a partner value and a successful verification.
        if (typeSource==1){
            updateImportantItem("coorp_title");
            view.setCompanyVerifyVisible(true);
        }
    }

    @Override
    public void loadAPi() {
        FranchiseeEditActivity activity = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        // Progress is shown before the request. The callback below replaces it with either the
        // failed or the success state.
        iView.showProgress();
        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        // The record is requested with the id as text under "franchiserId". When no id extra was
        // given, this sends "0".
        map.put("franchiserId", String.valueOf(franchiseeId));
        HttpCall<Result<FranchiseeEdit>> call = api.getEditFranchisee(map);
        call.enqueue(new LinkCallbackAdapter<Result<FranchiseeEdit>>(activity) {
            @Override
            public void onResponse(Result<FranchiseeEdit> data, Response<?> response, Throwable t) {
                // `dataCorrect` is read only after the base `onResponse` has run.
                super.onResponse(data, response, t);
                // On failure the view shows its failed state and `edit` keeps whatever it held
                // before, so the form and `params` are left untouched.
                if (!dataCorrect || data == null || data.data == null){
                    iView.showFailed();
                    return;
                }
                // The order matters here. `updateForm` fills the view and builds the upload
                // helpers, `setRequiredState` marks required fields, and `setParams` runs last so
                // `params` is seeded from the server record rather than from the form.
                edit = data.data;
                updateForm();
                setRequiredState();
                iView.showSuccess();
                setParams();
            }
        });
        addCall(call);
    }

    /**
     * Null until the first successful load. The label, picker and flow-dialog handlers read their
     * option lists from it and write the user's choices back into it.
     */
    FranchiseeEdit edit = null;

    /**
     * Only acts when the record requires investment info. It marks the license and worker picture
     * sections and eight form items with the required icon. The markers are visual only; `commit`
     * enforces the same condition through its own `isInvesInfoRequire` checks.
     */
    private void setRequiredState() {
        if (edit == null || !edit.isInvesInfoRequire())
            return;
        IFranchiseeEditView view = getView();
        if (view != null) {
            view.setLicenseImportant();
        }
        if (view != null) {
            view.setWorkerImportant();
        }
        updateImportantItem("legalEntityNameTitle");
        updateImportantItem("identityType");
        updateImportantItem("companyName");
        updateImportantItem("licenseNo");
        updateImportantItem("taxRegNo");
        updateImportantItem("businessStartTime");
        updateImportantItem("businessEndTime");
        updateImportantItem("companyProperty");
    }

    @Override
    public void commit() {
        FranchiseeEditActivity activity = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        //组装params
        String name = iView.getFormItemContent("franchiserName");
        if (!checkFranchiseeName(name)) {
            return;
        }
        String phone = iView.getFranchiseePhone();
        if (!checkFranchiseePhones(phone)) {
            return;
        }
        // Picture presence, legal-person name and identity type are required only when the loaded
        // record demands investment info. The identity number and worker phone checks that follow
        // apply to every record.
        if (edit != null && edit.isInvesInfoRequire()) {
            if (!checkLicensePic()) {
                return;
            }
            if (!checkWokerPic()) {
                return;
            }
            String workName = iView.getFormItemContent("legalEntityName");
            if (!checkWorkerName(workName)) {
                return;
            }
            String identityType = iView.getFormItemContent("identityType");
            if (!checkIdentityType(identityType)) {
                return;
            }
        }
        String identity = iView.getFormItemContent("identityNO");
        if (!checkIdentity(identity)) {
            return;
        }
        String workerPhone = iView.getFormItemContent("workerPhone");
        if (!checkWorkerPhone(workerPhone)) {
            return;
        }
        // The company name is required under the same condition. `checkCompanyName` also lets an
        // empty name through once the company has been verified.
        if (edit != null && edit.isInvesInfoRequire()) {
            String companyName = iView.getFormItemContent("companyName");
            if (!checkCompanyName(companyName)) {
                return;
            }
        }
        //股东不能为空
        String corpName = iView.getCoorpName();
        if (typeSource==1){
            if (!checkPartner(corpName)){
                return;
            }
            // For source 1, submission is blocked until `onCompanyVerify` or one of its dialogs
            // has set `isCompanyVertifyed`.
            if (!isCompanyVertifyed){
                ToastWrapperUtil.toast("请验证公司名称");
                return;
            }
        }
        if (edit != null && edit.isInvesInfoRequire()) {
            String license = iView.getFormItemContent("licenseNo");
            if (!checkLicenseNo(license)){
                return;
            }
            String taxRegNo = iView.getFormItemContent("taxRegNo");
            if (!checkTaxRegNo(taxRegNo)){
                return;
            }
            String start = iView.getFormItemContent("businessStartTime");
            if (!checkBusinessStart(start)){
                return;
            }
            // The end date is checked from `params` rather than from the form, because
            // `onBusinessEnd` stores the long-term flag and the end date only there.
            if (!checkBusinessEnd()){
                return;
            }
        }
        String runAddress = iView.getFormItemContent("storeRealOperateAddress");
        // `CheckParamsHelper.check` is given the toast text to show for this field, and a false
        // result stops the submission here.
        boolean result = CheckParamsHelper.check(runAddress, "实际经营地址不能为空");
        if (!result) {
            return;
        }
        if (edit != null && edit.isInvesInfoRequire()) {
            String companyProperty = iView.getFormItemContent("companyProperty");
            if (!checkCompanyNature(companyProperty)){
                return;
            }
        }
        String companyRegAddress = iView.getFormItemContent("companyRegisterAddress");
        if (!CheckParamsHelper.check(companyRegAddress, "公司注册地址不能为空")) {
            return;
        }

        // These form values overwrite whatever `setParams` and the dialogs stored earlier under
        // the same keys. That includes `licenseNo` and `taxRegNo`, which `certityDifferent` may
        // also have written into the form.
        params.put("storeRealOperateAddress", runAddress);
        params.put("franchiserName", name);
        params.put("franchiserPhone", phone);
        params.put("legalEntityName", iView.getFormItemContent("legalEntityName"));
        params.put("identityNO", iView.getFormItemContent("identityNO"));
        params.put("companyName", iView.getFormItemContent("companyName"));
        params.put("companyRegisterAddress", iView.getFormItemContent("companyRegisterAddress"));
        params.put("workerPhone", iView.getFormItemContent("workerPhone"));
        params.put("licenseNo", iView.getFormItemContent("licenseNo"));
        params.put("taxRegNo", iView.getFormItemContent("taxRegNo"));
        //等待图片上传
        if (!licenseHelper.uploadFinish()) {
            return;
        }
        if (!qualHelper.uploadFinish()) {
            return;
        }
        if (!workerHelper.uploadFinish()) {
            return;
        }
        //身份证图片
        String identityPic = Utils.getContent(workerHelper.getUrls());
        params.put("identityPic", TextUtils.isEmpty(identityPic) ? "" : identityPic);
        // The commit control stays disabled while the request is in flight. In this method it is
        // re-enabled only when the response is not correct.
        iView.enableCommit(false);
        iView.showLoading();
        Api api = createApi();
        // "partnerInfo" is added only when non-empty. `setParams` never seeds this key, so it
        // stays absent unless a partner has been entered.
        if (!TextUtils.isEmpty(corpName)){
            params.put("partnerInfo", corpName);
        }
        params.put("franchiserInvestname1", iView.getFormItemContent("franchiserInvestname1"));
        params.put("franchiserMoney", iView.getFormItemContent("franchiserMoney"));
        params.put("franchiserLicensepic", Utils.getContent(licenseHelper.getUrls()));
        params.put("franchiserQualpic", Utils.getContent(qualHelper.getUrls()));
        // The request body is whatever `CheckParamsHelper.fixedParams` returns for the accumulated
        // `params` map.
        HttpCall<Result> call = api.editFranchisee(CheckParamsHelper.fixedParams(params));
        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // On failure, `showSuccess` leaves the loading state and the commit control is
                // re-enabled. On success the view gets `showLoadingSuccess` and `editSuccess`, and
                // commit stays disabled.
                if (!dataCorrect) {
                    iView.showSuccess();
                    iView.enableCommit(true);
                    return;
                }
                iView.showLoadingSuccess();
                iView.editSuccess();
            }
        });
        addCall(call);
    }

    @Override
    public void onCompanyVerify() {
        FranchiseeEditActivity activity=getActivity();
        IFranchiseeEditView iView=getView();
        if (iView==null||activity==null)
            return;
        String companyName=iView.getFormItemContent("companyName");
        if (!TextUtils.isEmpty(companyName)&&companyName.length()>=6){
             String licenseNo=iView.getFormItemContent("licenseNo");
             if (!TextUtils.isEmpty(licenseNo)&&licenseNo.length()>=15){
                 String taxRegNo=iView.getFormItemContent("taxRegNo");
                 if (!TextUtils.isEmpty(taxRegNo)&&taxRegNo.length()>=15){
                     String workName=iView.getFormItemContent("legalEntityName");
                     if (!TextUtils.isEmpty(workName)){
                         // The verify control is disabled for the duration of the request and
                         // re-enabled in the response handler before any data check.
                         iView.showLoading();
                         iView.enableCompanyVerify(false);
                         Api api=createApi();
                         Map<String,String> map=new HashMap<>();
                         map.put("companyName", companyName);
                         map.put("licenseNo", licenseNo);
                         map.put("taxRegNo", taxRegNo);
                         map.put("workerName", workName);
                         HttpCall<Result<CertifyCompany>> call=api.getCertifyCompany(map);
                         call.enqueue(new LinkCallbackAdapter<Result<CertifyCompany>>(activity){
                             // The two overrides change how this request's callback deals with
                             // alert messages and with error results. The outcome is then decided
                             // only by the `company.code` branches below.
                             @Override
                             protected boolean needAlertMessage() {
                                 return false;
                             }

                             @Override
                             public boolean onOtherCustomError(Result data) {
                                 return true;
                             }

                             @Override
                             public void onResponse(Result<CertifyCompany> data, Response<?> response, Throwable t) {
                                 super.onResponse(data, response, t);
                                 // The loading and button state are reset before the data check,
                                 // so they also recover when the result is incorrect or empty.
                                 iView.showSuccess();
                                 iView.enableCompanyVerify(true);
                                 if (!dataCorrect||data==null||data.data==null){
                                     return;
                                 }
                                 CertifyCompany company=data.data;
                                 // Code 1 opens the comparison dialog, which decides the verified
                                 // flag. Code 2 shows the not-found notice but still marks the
                                 // company verified. Code 0 marks it verified and shows the
                                 // queried details. Any other code changes neither the flag nor
                                 // the form.
                                 if (company.code==1){
                                     //数据不一致
                                     certityDifferent(companyName,licenseNo,taxRegNo,workName,company.company); 
                                 }else if (company.code==2){
                                     isCompanyVertifyed=true;
                                     certityError(companyName);
                                 }else if (company.code==0){
                                     isCompanyVertifyed=true;
                                     showCompanyVertify(company.company);
                                 }
                             }
                         });
                         addCall(call);
                     }else {
                         ToastWrapperUtil.toast("输入正确的法人姓名");
                     }
                 }else {
                     ToastWrapperUtil.toast("输入正确的纳税人识别号后再验证");
                 }
             }else {
                 ToastWrapperUtil.toast("输入正确的统一社会信用代码后再验证");
             }
        }else {
            ToastWrapperUtil.toast("输入正确的公司名称后再验证");
        }


    }
    /**
     * Shows the entered values next to the queried ones and lets the user replace the entered
     * ones. A null queried company shows nothing.
     */
    private void certityDifferent(String companyName,String licenseNo,String taxRegNo,String workName,CertifyCompany.Company company){
        FranchiseeEditActivity activity=getActivity();
        IFranchiseeEditView iView=getView();
        if (activity==null||iView==null)
            return;
        if (company==null)
            return;
        AlertDialog dialog;
        int textColor= Color.parseColor("#9399A5");
        // `content` receives 19 text pieces and `contentColors` 19 colours, matched by position.
        // Pieces 1 and 11, the two headings, use the darker colour. Adding or removing a piece
        // requires the same change at the same position in the colour list.
        dialog  = new AlertDialog.Builder().
                title("\t企业信息认证错误")
                .titleColor(Color.parseColor("#333333"))
                .content("\n\n您录入的企业信息与查询到的企业信息不一致，是否将原有信息替换？\n\n",
                        "您录入的企业信息如下：\n", "公司名称：", companyName,
                        "\n统一社会信用代码：",licenseNo , "\n纳税人识别号：", taxRegNo,
                        "\n法定代表人/经营者/负责人姓名：",workName,
                        "\n\n根据公司名称查询出的企业信息如下：\n", "公司名称：", company.clientname,
                        "\n统一社会信用代码：", company.clientnumber, "\n纳税人识别号：",  company.kssh,
                        "\n法定代表人/经营者/负责人姓名：",  company.cusfirstman)
                .contentColors(Color.parseColor("#333333"),
                        textColor, textColor, textColor, textColor,
                        textColor, textColor, textColor, textColor,textColor,
                        Color.parseColor("#333333"),
                        textColor, textColor, textColor, textColor,textColor,
                        textColor, textColor, textColor)
                .contentSize(14).cancel("取消").confirm("替换").build();
        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                isCompanyVertifyed=false;
            }

            @Override
            public void onConfirm() {
                // Accepting marks the company verified and copies the server's start and end
                // dates, credit code and tax number into both the form and `params`. The company
                // name and legal-person name are left as entered. The long-term flag in `params`
                // is not changed.
                isCompanyVertifyed=true;
                iView.setFormItemContent("businessStartTime", company.fromtime);
                iView.setFormItemContent("businessEndTime", company.totime);
                params.put("businessStartTime", company.fromtime);
                params.put("businessEndTime", company.totime);
                params.put("licenseNo", company.clientnumber);
                params.put("taxRegNo", company.kssh);
                iView.setFormItemContent("licenseNo", company.clientnumber);
                iView.setFormItemContent("taxRegNo", company.kssh);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }
    /**
     * Single-button notice for the not-found result. The entered company name is the first,
     * black-coloured piece of the content.
     */
    private void certityError(String companyName){
        FranchiseeEditActivity activity=getActivity();
        if (activity==null)
            return;
        SingleAlertDialog dialog=new SingleAlertDialog.Builder().
                title("根据您输入的公司名称").
                content(companyName,"\n\n未查询到企业信息，请输入正确的公司名称；若输入正确，请上传有效资料。").
                contentColors(Color.BLACK,Color.parseColor("#4A4E59")).
                contentSize(14).
                confirm("返回").build();
        dialog.show(activity.getSupportFragmentManager());


    }

    @Override
    public void onChangeCompanyName(String companyName) {
        FranchiseeEditActivity activity=getActivity();
        IFranchiseeEditView iView=getView();
        if (iView==null||activity==null)
            return;
        String name=params.get("companyName");
        if (TextUtils.equals(name,companyName))
            return;
        if (isCompanyVertifyed){
            AlertDialog alertDialog=new AlertDialog.Builder().
                    cancel("取消").
                    confirm("确认").
                    title("提示").
                    content("当前公司名称已经验证，若修改公司名称需要再次验证才能提交，是否确认？").build();
            alertDialog.setOnClickListener(new AlertDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    // Declining writes the previous name back into the form and re-enables the
                    // verify control, and the verified flag stays set.
                    params.put("companyName",companyName);
                    iView.enableCompanyVerify(true);
                    iView.setFormItemContent("companyName",name);
                    return;
                }

                @Override
                public void onConfirm() {
                    // Confirming stores the new name, clears the verified flag, and immediately
                    // runs `onCompanyVerify` again against the current form values.
                    params.put("companyName",companyName);
                    iView.enableCompanyVerify(true);
                    isCompanyVertifyed=false;
                    onCompanyVerify();
                }
            });
            alertDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Lists the queried company details in a confirm dialog. The rows are built inside the
     * `onChanged` callback, each as an `AppendTextView` with two text parts and two colours, added
     * with `addChild` in display order.
     */
    private void showCompanyVertify(CertifyCompany.Company entity){
       FranchiseeEditActivity act= getActivity();
       IFranchiseeEditView iView=getView();

        if (entity==null||act==null||iView==null)
            return;
        TipConfirmDialog dialog=new TipConfirmDialog.Builder().
                navigation("确认无误").build();
        dialog.setBindChanged(new TipConfirmDialog.IBindChanged() {
            @Override
            public void onChanged(View view) {
                AppendTextView textView = new AppendTextView(act);
                textView.setSize(18f);
                int titleColor = Color.parseColor("#3D414D");
                textView.setColor(titleColor, titleColor);
                textView.setText("", "【公司名称】");
                // Each row gets fresh wrap-content layout params. `UIUtils.getPixel` converts the
                // top margin value before it is applied.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin=UIUtils.getPixel(15f);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(16f);
                int textColor = Color.parseColor("#AA3D414D");
                textView.setColor(textColor, textColor);
                textView.setText("", entity.clientname);//公司名称
                params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin=UIUtils.getPixel(10f);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(18f);
                titleColor = Color.parseColor("#3D414D");
                textView.setColor(titleColor, titleColor);
                textView.setText("", "查询结果：");
                params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin=UIUtils.getPixel(10f);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(18f,18f);
                titleColor = Color.parseColor("#3D414D");
                textView.setColor(titleColor, Color.RED);
                // The second text part is a red "(不一致)" suffix, shown only when the queried credit
                // code differs from the form's `licenseNo`. Equal values give an empty second
                // part, so only the title appears.
                boolean isLicenseNoRight = TextUtils.equals(entity.clientnumber, iView.getFormItemContent("licenseNo"));
                textView.setText("【统一社会证号】", isLicenseNoRight ? "" : "(不一致)");
                params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                // The code value is made selectable so the user can copy it from the dialog.
                textView.setTextIsSelectable(true);
                textView.setSize(16f);
                textColor = Color.parseColor("#AAFF0000");
                textView.setColor(textColor, textColor);
                textView.setText("", entity.clientnumber);//统一社会信用代码
                 params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(18f);
                titleColor = Color.parseColor("#3D414D");
                textView.setColor(titleColor, titleColor);
                textView.setText("", "【法定代表人】");
                params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin=UIUtils.getPixel(10f);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(16f);
                textColor = Color.parseColor("#AAFF0000");
                textView.setColor(textColor, textColor);
                textView.setText("", entity.cusfirstman);//法定代表人
                 params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(18f);
                titleColor = Color.parseColor("#3D414D");
                textView.setColor(titleColor, Color.RED);
                isLicenseNoRight = TextUtils.equals(entity.clientnumber, iView.getFormItemContent("taxRegNo"));
                textView.setText("【纳税人识别号】", isLicenseNoRight ? "" : "(不一致)");
                 params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin=UIUtils.getPixel(10f);
                textView.setLayoutParams(params);
                dialog.addChild(textView);

                textView = new AppendTextView(act);
                textView.setSize(16f);
                textView.setTextIsSelectable(true);
                textColor = Color.parseColor("#3D414D");
                textView.setColor(textColor, textColor);
                textView.setText("", entity.kssh);//纳税人识别号
                 params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                dialog.addChild(textView);
            }
        });
        dialog.show(act.getSupportFragmentManager());

    }

    @Override
    public void onLabel() {
        FranchiseeEditActivity act = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || act == null || edit == null) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getMultiFlowModels(edit.getSystemLabels()));
        final FlowGroupAdapter bottomAdapter = new FlowGroupAdapter();
        bottomAdapter.addModels(ModelHelper.getMultiFlowModels(edit.getCustomLabels()));

        //添加自定标签
        final MultiFlowDialog dialog = new MultiFlowDialog.Builder()
                .edit("添加自定义标签")
                .checkMode(1)
                .title("加盟商标签")
                .topAdapter(adapter)
                .bottomAdapter(bottomAdapter)
                .build();
        dialog.setOnClickListener(new SimpleMultiFlowDialogClickImpl() {
            @Override
            public void onEdit(View view) {
                // At most 10 custom labels are allowed. With 10 already present, tapping the add
                // entry hides it and opens no input dialog.
                if (bottomAdapter.getCount() >= 10) {
                    view.setVisibility(View.GONE);
                    return;
                }
                LabelDialog labelDialog = new LabelDialog
                        .Builder()
                        .hint("请输入6个字以内哦~")
                        .title("自定义标签")
                        .maxEms(6)
                        .build();
                labelDialog.setOnConfirmListener(new SimpleLabelDialogClickImpl() {
                    @Override
                    public void onConfirm(String label) {
                        // Null, empty or whitespace-only input is ignored. A new label is added as
                        // a chosen custom item with code -1, shown in the bottom adapter straight
                        // away.
                        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(label.trim())) {
                            OptionItem item = new OptionItem();
                            item.isCustom = true;
                            item.choose = true;
                            item.name = label;
                            item.code = -1;
                            bottomAdapter.addModel(ModelHelper.getMultiFlowModel(item));
                        }
                    }
                });
                labelDialog.show(act.getSupportFragmentManager());

            }

            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> top, List<FlowGroupAdapter.Model> bottom) {
                // Both stored lists are passed through `OptionItemHelper.resetOptionItems` before
                // the dialog's chosen models are converted back into items.
                OptionItemHelper.resetOptionItems(edit.getSystemLabels());
                OptionItemHelper.resetOptionItems(edit.getCustomLabels());
                List<OptionItem> topItems = ModelHelper.getMultiOptionItems(top);
                //Model转换过来
                List<OptionItem> bottomItems = ModelHelper.getMultiOptionItems(bottom);
                // Only the custom list in `edit` is replaced, so labels added here appear again
                // when the dialog is reopened. The system list object is kept.
                edit.setCustomLabels(bottomItems);
                //label codes
                params.put("systemLabelCodes", OptionItemHelper.getCode(topItems));
                params.put("customLabelCodes", OptionItemHelper.getCode(bottomItems));
                // The displayed text joins the system label names and, when both parts are
                // present, a comma and the custom label names. For example, "A,B" and "C" become
                // "A,B,C".
                StringBuilder sb = new StringBuilder();
                String topStr = OptionItemHelper.getContent(topItems);
                String bottomStr = OptionItemHelper.getContent(bottomItems);
                if (!TextUtils.isEmpty(topStr)) {
                    sb.append(topStr);
                    if (!TextUtils.isEmpty(bottomStr)) {
                        sb.append(",");
                        sb.append(bottomStr);
                    }
                }
                iView.setLabel(sb.toString());
                // The custom label names are produced by `getCusgetContent`, separately from the
                // codes stored above.
                params.put("customLabelNames", OptionItemHelper.getCusgetContent(bottomItems));
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void onIdentityType() {
        IFranchiseeEditView iView = getView();
        FranchiseeEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("证件类型")
                .models(ModelHelper.getModel(edit.getIdentityType()))
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getIdentityType()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getIdentityType());
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem == null) {
                    return;
                }
                iView.setIdentityType(optionItem.name);
                params.put("identityType", String.valueOf(optionItem.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void companyPro() {
        FranchiseeEditActivity activity = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog
                .Builder()
                .title("公司性质")
                .models(ModelHelper.getModel(edit.getCompanyPropertyList()))
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getCompanyPropertyList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getCompanyPropertyList());
                OptionItem optionItem=ModelHelper.getOptionItem(model);
                if (optionItem==null){
                    return;
                }
                params.put("companyProperty",String.valueOf(optionItem.code));
                iView.setCompanyPro(optionItem.name);
            }
        });
        dialog.show(activity.getSupportFragmentManager());

    }

    @Override
    public void onEval() {
        IFranchiseeEditView iView = getView();
        FranchiseeEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("加盟整体评价")
                .models(ModelHelper.getModel(edit.getFranchiserEvalList()))
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getFranchiserEvalList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserEvalList());
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem == null) {
                    return;
                }
                iView.setEval(optionItem.name);
                params.put("franchiserEval", String.valueOf(optionItem.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    public static class VertifyInfo {
        public String[] contents;
        public int textColor;
        public int textSize;
        public int topMargin;
    }

    @Override
    public void onSource() {
        FranchiseeEditActivity activity = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        final FlowGroupAdapter adapter = new FlowGroupAdapter();
        final List<OptionItem> sources = new ArrayList<>();
        adapter.addModels(ModelHelper.getModels(edit.getFranchiserSourceList()));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("加盟商渠道来源")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(edit.getFranchiserSourceList()))
                .edit(edit.getFranchiserOthersrc())
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String editText) {
                // The displayed text is the chosen names from `getContent`, followed by a comma
                // and the typed text when that is non-empty. The codes and the text go to
                // `params`. The text is also stored in `edit` so reopening the dialog shows it.
                OptionItemHelper.resetOptionItems(edit.getFranchiserSourceList());
                List<OptionItem> optionItems = ModelHelper.getOptionItems(models);
                StringBuilder builder = new StringBuilder();
                builder.append(OptionItemHelper.getContent(optionItems));
                if (!TextUtils.isEmpty(editText)) {
                    builder.append(",");
                    builder.append(editText);
                }
                iView.setSrc(builder.toString());
                params.put("franchiserSource", OptionItemHelper.getCode(optionItems));
                params.put("franchiserOthersrc", editText);
                edit.setFranchiserOthersrc(editText);
            }

            @Override
            public void onCancel() {
            }
        });
        // Enables the text field whenever a selected index points at the item named "其他" in
        // `edit`'s source list. Indexes beyond the list are skipped. This relies on the adapter
        // order matching the list order: with the list [X, 其他], selecting index 1 turns focus on.
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexes) {
                boolean isSelectOther = false;
                for (int index : selectedIndexes) {
                    if (index >= edit.getFranchiserSourceList().size())
                        continue;
                    OptionItem item = edit.getFranchiserSourceList().get(index);
                    if (TextUtils.equals(item.name, "其他")) {
                        isSelectOther = true;
                        break;
                    }
                }
                dialog.setEditFocus(isSelectOther);
            }
        });
        dialog.show(activity.getSupportFragmentManager());

    }

    @Override
    public void onReason() {
        FranchiseeEditActivity activity = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(edit.getFranchiserReasonList()));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("对加盟商感兴趣的原因")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(edit.getFranchiserReasonList()))
                .edit(edit.getFranchiserOtherrsn())
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String editText) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserReasonList());
                List<OptionItem> optionItems = ModelHelper.getOptionItems(models);
                StringBuilder builder = new StringBuilder();
                builder.append(OptionItemHelper.getContent(optionItems));
                if (!TextUtils.isEmpty(editText)) {
                    builder.append(",");
                    builder.append(editText);
                }
                iView.setReason(builder.toString());
                params.put("franchiserReason", OptionItemHelper.getCode(optionItems));
                params.put("franchiserOtherrsn", editText);
                edit.setFranchiserOtherrsn(editText);
            }

            @Override
            public void onCancel() {
            }
        });

        // Same "其他" detection as in `onSource`, scanning the reason list instead.
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexes) {
                boolean isSelectOther = false;
                for (int index : selectedIndexes) {
                    if (index >= edit.getFranchiserReasonList().size())
                        continue;
                    OptionItem item = edit.getFranchiserReasonList().get(index);
                    if (TextUtils.equals(item.name, "其他")) {
                        isSelectOther = true;
                        break;
                    }
                }
                dialog.setEditFocus(isSelectOther);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void onJoin() {
        IFranchiseeEditView iView = getView();
        FranchiseeEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .title("加盟商是否参与经营")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getFranchiserJoinList()))
                .models(ModelHelper.getModel(edit.getFranchiserJoinList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserJoinList());
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem == null) {
                    return;
                }
                iView.setJoin(optionItem.name);
                params.put("franchiserJoin", String.valueOf(optionItem.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());

    }


    @Override
    public void onInvest() {
        IFranchiseeEditView iView = getView();
        FranchiseeEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog
                .Builder()
                .title("其它房地产公司有投资")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getFranchiserInvestList()))
                .models(ModelHelper.getModel(edit.getFranchiserInvestList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserInvestList());
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem == null) {
                    return;
                }
                iView.setInvest(optionItem.name);
                params.put("franchiserInvest", String.valueOf(optionItem.code));
                iView.companyVisiable(optionItem.code == 1);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }


    @Override
    public void onQual() {
        IFranchiseeEditView iView = getView();
        FranchiseeEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog
                .Builder()
                .title("是否具备房地产经纪资质")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getFranchiserQualificationList()))
                .models(ModelHelper.getModel(edit.getFranchiserQualificationList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserQualificationList());
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem == null) {
                    return;
                }
                iView.setQualification(optionItem.name);
                params.put("franchiserQualification", String.valueOf(optionItem.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }


    @Override
    public void onEdu() {
        IFranchiseeEditView iView = getView();
        FranchiseeEditActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        WheelDialog dialog = new WheelDialog
                .Builder()
                .title("加盟商学历")
                .selectedIndex(OptionItemHelper.getSelectedIndex(edit.getFranchiserEduList()))
                .models(ModelHelper.getModel(edit.getFranchiserEduList()))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserEduList());
                OptionItem optionItem = ModelHelper.getOptionItem(model);
                if (optionItem == null) {
                    return;
                }
                iView.setEdu(optionItem.name);
                params.put("franchiserEdu", String.valueOf(optionItem.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void onEduExp() {
        FranchiseeEditActivity activity = getActivity();
        IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        FlowGroupAdapter adapter = new FlowGroupAdapter();
        adapter.addModels(ModelHelper.getModels(edit.getFranchiserExpList()));
        final FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                .checkMode(1)
                .title("加盟商以往经历")
                .isNeedEdit(true)
                .isEditFocus(OptionItemHelper.isChooseOther(edit.getFranchiserExpList()))
                .edit(edit.getFranchiserExpOther())
                .adapter(adapter)
                .build();
        dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
            @Override
            public void onConfirm(List<FlowGroupAdapter.Model> models, String editText) {
                OptionItemHelper.resetOptionItems(edit.getFranchiserExpList());
                List<OptionItem> optionItems = ModelHelper.getOptionItems(models);
                StringBuilder builder = new StringBuilder();
                builder.append(OptionItemHelper.getContent(optionItems));
                if (!TextUtils.isEmpty(editText)) {
                    builder.append(",");
                    builder.append(editText);
                }
                iView.setEduExp(builder.toString());
                params.put("franchiserExp", OptionItemHelper.getCode(optionItems));
                params.put("franchiserExpOther", editText);
                edit.setFranchiserExpOther(editText);
            }

            @Override
            public void onCancel() {
            }
        });
        // Same "其他" detection as in `onSource`, scanning the experience list instead.
        dialog.setMultiSelectListener(new FlowLayoutGroup.OnMultiSelectListener() {
            @Override
            public void onSelect(List<Integer> selectedIndexes) {
                boolean isSelectOther = false;
                for (int index : selectedIndexes) {
                    if (index >= edit.getFranchiserExpList().size())
                        continue;
                    OptionItem item = edit.getFranchiserExpList().get(index);
                    if (TextUtils.equals(item.name, "其他")) {
                        isSelectOther = true;
                        break;
                    }
                }
                dialog.setEditFocus(isSelectOther);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void commitSuccess() {
        FranchiseeEditActivity activity = getActivity();

        if (activity == null) {
            return;
        }
            //只有typeSource等于1是表示从跟进投资界面跳转过来的
            if (typeSource == 1) {
                InvestigationActivity.startForResult(activity, Activity.RESULT_OK, 2, franchiseeId, franchiseeId);
            }

    }

    @Override
    public void onBusinessStart() {
        FranchiseeEditActivity activity = getActivity();
        final IFranchiseeEditView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String time) {
                iView.setFormItemContent("businessStartTime", time);
                params.put("businessStartTime", time);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }


    @Override
    public void onBusinessEnd() {
        final FranchiseeEditActivity act = getActivity();
        final IFranchiseeEditView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        String startDate = params.get("businessStartTime");
        long time = 0;
        if (!TextUtils.isEmpty(startDate)) {
            time = Utils.getTime("yyyy-MM-dd", startDate);
        }
        DefaultAdapter adapter = new DefaultAdapter();
        SingleListDialog dialog = new SingleListDialog.Builder()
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
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel abstractModel) {
                // The list dialog is dismissed first for every row, so the third row, cancel, just
                // closes it.
                dialog.dismiss();
                // Long-term shows the long-term text in the end field and sets "isLongBusiness" to
                // "1", which makes `checkBusinessEnd` pass whatever end date is stored.
                if (i == 0) {
                    iView.setFormItemContent("businessEndTime", "长期经营");
                    params.put("isLongBusiness", "1");
                } else if (i == 1) {
                    // The flag is set to "0" before the picker opens, so it stays "0" even if the
                    // user then cancels the picker.
                    params.put("isLongBusiness", "0");
                    // The picker's minimum is the start date from `params`, parsed as
                    // "yyyy-MM-dd". With no start date, `minTime` stays 0.
                    String bstart = params.get("businessStartTime");
                    long minTime = 0;
                    if (!TextUtils.isEmpty(bstart)) {
                        minTime = Utils.getTime("yyyy-MM-dd", bstart);
                    }
                    DatetimePickerDialog endDialog = new DatetimePickerDialog.Builder().setMinDate(minTime).build();
                    endDialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String time) {
                            iView.setFormItemContent("businessEndTime", time);
                            params.put("businessEndTime", time);
                        }
                    });
                    endDialog.show(act.getSupportFragmentManager());
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                // The `tv_content` view of each row is the view the click hook listens on.
                return viewHolderWrapper.findViewById(R.id.tv_content);
            }
        });
        adapter.addModels(models);
        dialog.show(act.getSupportFragmentManager());

    }

    //来源类型，1表示从跟进投资界面进入
    private int typeSource = -1;
    /**
     * Null until `updateForm` runs from the first successful load. `onActivityResult` and
     * `onDestroy` null-check it, and `commit` calls it directly.
     */
    private ImageUploadHelper licenseHelper;
    private ImageUploadHelper qualHelper;
    private ImageUploadHelper workerHelper;
    //是否验证公司名称
    private boolean isCompanyVertifyed;
    private long franchiseeId;
    /**
     * Request body built up over the screen's life: `setParams` seeds it, the dialogs update
     * single keys, and `commit` overwrites the text fields just before sending.
     */
    Map<String, String> params = new HashMap<>();

    void updateForm() {
        IFranchiseeEditView iView = getView();
        if (edit == null || iView == null) {
            return;
        }
        iView.setName(edit.getFranchiserName());
        iView.setPhone(edit.getFranchiserPhone());
        String top = OptionItemHelper.getContent(edit.getSystemLabels());
        String bottom = OptionItemHelper.getContent(edit.getCustomLabels());
        // The label text joins system and custom names, adding a comma only when both are
        // non-empty. For example, an empty system part and "C" give "C", and "A" with "C" gives
        // "A,C".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(top)) {
            sb.append(top);
        }
        if (!TextUtils.isEmpty(bottom)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(bottom);
        }
        iView.setLabel(sb.toString());
        iView.setIdentityType(OptionItemHelper.getContent(edit.getIdentityType()));
        iView.setLegal(edit.getLegalEntityName());
        iView.setFormItemContent("identityNO", edit.getIdentityNO());
        iView.setFormItemContent("workerPhone", edit.workerPhone);
        iView.setFormItemContent("licenseNo", edit.licenseNo);
        iView.setFormItemContent("taxRegNo", edit.taxRegNo);
        iView.setFormItemContent("businessStartTime", edit.businessStartTime);
        // `isLongBusiness` 0 shows the stored end date. Any other value shows the long-term text
        // instead.
        if (edit.isLongBusiness == 0) {
            iView.setFormItemContent("businessEndTime", edit.businessEndTime);
        } else {
            iView.setFormItemContent("businessEndTime", "长期经营");
        }
        iView.setFormItemContent("storeRealOperateAddress", edit.storeRealOperateAddress);
        iView.setCompany(edit.getCompanyName());
        iView.setCompanyPro(OptionItemHelper.getContent(edit.getCompanyPropertyList()));
        iView.setRegisterAddress(edit.getCompanyRegisterAddress());
        iView.setEval(OptionItemHelper.getContent(edit.getFranchiserEvalList()));
        iView.setSrc(OptionItemHelper.getContent(edit.getFranchiserSourceList()));
        iView.setReason(OptionItemHelper.getContent(edit.getFranchiserReasonList()));
        iView.setJoin(OptionItemHelper.getContent(edit.getFranchiserJoinList()));
        iView.setCoorp(edit.getPartnerInfo());
        OptionItemHelper.getCode(edit.getFranchiserCoorpList());
        iView.setInvest(OptionItemHelper.getContent(edit.getFranchiserInvestList()));
        // -1 is shown as an empty field. Any other value is shown as float text, so 12.5 shows as
        // "12.5".
        float money = edit.getFranchiserMoney();
        iView.setMoney(money != -1 ? String.valueOf(money) : "");
        // The company section is visible only when the investment list's code text equals "1".
        iView.companyVisiable(TextUtils.equals("1", OptionItemHelper.getCode(edit.getFranchiserInvestList())));
        //其他房地产经纪公司名称
        iView.setInvestName(edit.getFranchiserInvestname1());
        iView.setQualification(OptionItemHelper.getContent(edit.getFranchiserQualificationList()));
        iView.setEdu(edit.getFranchiserEduName());
        iView.setEduExp(OptionItemHelper.getContent(edit.getFranchiserExpList()));
        //加盟商状态为6或7时，以下基本信息项不允许修改
        boolean focusable = true;
        // Status 6 or 7 locks the six identity and company fields. The same flag also locks the
        // license upload, and the worker upload unless no identity picture exists yet.
        if (edit.franchiserStatus == 6 || edit.franchiserStatus == 7) {
            focusable = false;
        }
        iView.setFormItemFocus("companyName", focusable);
        iView.setFormItemFocus("companyRegisterAddress", focusable);
        iView.setFormItemFocus("identityNO", focusable);
        iView.setFormItemFocus("legalEntityName", focusable);
        iView.setFormItemFocus("licenseNo", focusable);
        iView.setFormItemFocus("taxRegNo", focusable);

        //图片上传相关
        //身份证照片，不可修改状态下没有图片时仍可上传
        workerHelper = new ImageUploadHelper(iView.getWorkerRecyclerView(), focusable || TextUtils.isEmpty(Utils.getContent(edit.identityPic)));
        workerHelper.setMaxCount(1);
        workerHelper.setCodephoto(8);
        workerHelper.setCodeAlbum(9);
        workerHelper.setOcr(true, new ImageUploadHelper.IOcrListener() {
            @Override
            public void onFailure() {
                ToastWrapperUtil.toast("识别失败，请重新选择身份证正面照");
            }

            @Override
            public void onResponse(OCR ocr) {
                if (ocr == null) {
                    return;
                }

                iView.setFormItemContent("identityNO", ocr.number);
                iView.setFormItemContent("legalEntityName", ocr.name);
            }
        });
        workerHelper.loadPics(edit.identityPic);
        //营业执照
        licenseHelper = new ImageUploadHelper(iView.getLicenseRecyclerView(), focusable);
        licenseHelper.setMaxCount(1);
        licenseHelper.setCodeAlbum(0);
        licenseHelper.setCodephoto(1);
        licenseHelper.loadPics(edit.getFranchiserLicensepicList());
        // The qualification helper is always editable and is not given a maximum count here.
        qualHelper = new ImageUploadHelper(iView.getQualRecyclerView(), true);
        qualHelper.setCodeAlbum(2);
        licenseHelper.setCodephoto(3);
        qualHelper.loadPics(edit.getFranchiserQualpicList());
    }

    /**
     * 用接口返回的数据初始化提交参数
     */
    void setParams() {
        IFranchiseeEditView view = getView();
        if (edit == null || view == null) {
            return;
        }
        params.put("franchiserId", String.valueOf(franchiseeId));
        params.put("franchiserName", edit.getFranchiserName());
        // The phone value is passed through `Utils.getContent` before it is stored.
        params.put("franchiserPhone", Utils.getContent(edit.getFranchiserPhone()));
        params.put("systemLabelCodes", OptionItemHelper.getCode(edit.getSystemLabels()));
        params.put("customLabelCodes", OptionItemHelper.getCode(edit.getCustomLabels()));
        //证件类型
        params.put("identityType", OptionItemHelper.getCode(edit.getIdentityType()));
        //自定义标签
        params.put("customLabelNames", "");
        params.put("franchiserEval", OptionItemHelper.getCode(edit.getFranchiserEvalList()));
        params.put("legalEntityName", edit.getLegalEntityName());
        params.put("companyName", edit.getCompanyName());
        params.put("companyProperty", OptionItemHelper.getCode(edit.getCompanyPropertyList()));
        params.put("companyRegisterAddress", edit.getCompanyRegisterAddress());
        params.put("franchiserSource", OptionItemHelper.getCode(edit.getFranchiserSourceList()));
        String otherSrc = edit.getFranchiserOthersrc();
        if (!TextUtils.isEmpty(otherSrc)) {
            params.put("franchiserOthersrc", otherSrc);
        }
        //加盟商感兴趣原因
        params.put("franchiserReason", OptionItemHelper.getCode(edit.getFranchiserReasonList()));
        String otherReason = edit.getFranchiserOtherrsn();
        if (!TextUtils.isEmpty(otherReason)) {
            params.put("franchiserOtherrsn", otherReason);
        }
        //加盟商是否参与经营
        params.put("franchiserJoin", OptionItemHelper.getCode(edit.getFranchiserJoinList()));
        params.put("franchiserInvest", OptionItemHelper.getCode(edit.getFranchiserInvestList()));
        params.put("franchiserInvestname1", edit.getFranchiserInvestname1());
        params.put("franchiserQualification", OptionItemHelper.getCode(edit.getFranchiserQualificationList()));
        // String concatenation gives float text, for example "12.5" for a value of 12.5.
        params.put("franchiserMoney", "" + edit.getFranchiserMoney());
        //学历
        params.put("franchiserEdu", OptionItemHelper.getCode(edit.getFranchiserEduList()));
        params.put("franchiserExp", OptionItemHelper.getCode(edit.getFranchiserExpList()));
        String expOther = edit.getFranchiserExpOther();
        if (!TextUtils.isEmpty(expOther)) {
            params.put("franchiserExpOther", expOther);
        }
        //手机号
        params.put("workerPhone", edit.workerPhone);
        params.put("licenseNo", edit.licenseNo);
        params.put("taxRegNo", edit.taxRegNo);
        params.put("businessStartTime", edit.businessStartTime);
        params.put("isLongBusiness", String.valueOf(edit.isLongBusiness));
        params.put("businessEndTime", edit.businessEndTime);
        // A null or empty address is stored as an empty string.
        params.put("storeRealOperateAddress", !TextUtils.isEmpty(edit.storeRealOperateAddress) ? edit.storeRealOperateAddress : "");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (licenseHelper != null) {
            licenseHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (qualHelper != null) {
            qualHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (workerHelper != null) {
            workerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (licenseHelper != null) {
            licenseHelper.onDestroy();
        }
        if (qualHelper != null) {
            qualHelper.onDestroy();
        }
        if (workerHelper != null) {
            workerHelper.onDestroy();
        }
    }

    /**
     * 将指定item的状态置为"必填"
     *
     * @param key item的key
     */
    private void updateImportantItem(String key) {
        IFranchiseeEditView view = getView();
        if (view == null) {
            return;
        }
        FormItemView importantItem = view.findItem(key);
        if (importantItem != null) {
            importantItem.setTitleDrawable(R.drawable.icon_important_red);
        }

    }
    //判空方法
    private boolean checkLicenseNo(String value){
        // Both an empty value and one shorter than 15 characters fail with the same message, so a
        // 14-character code is rejected.
        if ( TextUtils.isEmpty(value) || value.length() < 15){
            ToastWrapperUtil.toast("统一社会信用代码不能为空");
            return false;
        }
        return true;
    }
    private boolean checkTaxRegNo(String value){
        // Same 15-character minimum as the credit code check.
        if ( TextUtils.isEmpty(value) || value.length() < 15){
            ToastWrapperUtil.toast("纳税人识别号不能为空");
            return false;
        }
        return true;
    }
    private boolean checkCompanyNature(String value){
        if (TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("公司性质不能为空");
            return false;
        }
        return true;
    }
    private boolean checkBusinessStart(String value){
        if ( TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("营业期限(开始)不能为空");
            return false;
        }
        return true;
    }
    private boolean checkBusinessEnd(){
        // Reads `params`, not the form. A long-term flag of "1" passes immediately; otherwise a
        // non-empty stored end date is required.
        String longBus = params.get("isLongBusiness");
        if ( TextUtils.equals(longBus, "1"))
            return true;
        String bend = params.get("businessEndTime");
        if ( TextUtils.isEmpty(bend)) {
            ToastWrapperUtil.toast("营业期限(结束)不能为空");
            return false;
        }
        return true;
    }
    private boolean checkWokerPic(){
        // Returns false without a toast when the helper is missing or still uploading. Otherwise
        // at least one uploaded URL is required.
        if (workerHelper == null) {
            return false;
        }
        if ( !workerHelper.uploadFinish()) {
            return false;
        }
        List<String> workerPhotos = workerHelper.getUrls();
        if (workerPhotos == null || workerPhotos.size() < 1) {
            ToastWrapperUtil.toast("法定代表人/负责人证件照片不能为空");
            return false;
        }
        return true;
    }
    private boolean checkLicensePic(){
        // Same rules as `checkWokerPic`, applied to the license helper.
        if (licenseHelper == null) {
            return false;
        }
        if ( !licenseHelper.uploadFinish()) {
            return false;
        }
        List<String> businessLicense = licenseHelper.getUrls();
        if (businessLicense == null || businessLicense.size() < 1) {
            ToastWrapperUtil.toast("营业执照照片不能少于1张");
            return false;
        }
        return true;

    }
    private boolean checkWorkerName(String value){
        if (TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("法定代表人/负责人姓名不能为空");
            return false;
        }
        return true;
    }
    private boolean checkIdentityType(String value){
        if ( TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("法定代表人/负责人证件类型不能为空");
            return false;
        }
        return true;
    }
    private boolean checkIdentity(String value){
        if (TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("法定代表人/负责人证件号不能为空");
            return false;
        }
        return true;
    }
    private boolean checkWorkerPhone(String value){
        if ( TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("法定代表人/负责人手机号不能为空");
            return false;
        }
        return true;
    }
    private boolean checkCompanyName(String value){
        // An empty name passes once the company has been verified. It is rejected only while
        // unverified.
        if ( TextUtils.isEmpty(value)&&!isCompanyVertifyed) {
            ToastWrapperUtil.toast("公司名称不能为空");
            return false;
        }
        return true;
    }
    private boolean checkPartner(String value){
        if ( TextUtils.isEmpty(value)){
            ToastWrapperUtil.toast("股东不能为空");
            return false;
        }
        return true;
    }
    private boolean checkFranchiseeName(String value){
        if ( TextUtils.isEmpty(value)) {
            ToastWrapperUtil.toast("加盟商联系人姓名不能为空");
            return false;
        }
        return true;
    }
    private boolean checkFranchiseePhones(String phone){
        if (TextUtils.isEmpty(phone)){
            ToastWrapperUtil.toast("加盟商联系人联系方式不能为空!");
            return false;
        }
        // Any entry shorter than 11 characters fails, so a 10-digit number is rejected.
        if (phone.length()<11){
            ToastWrapperUtil.toast("加盟商联系人联系方式不能为空!");
            return false;
        }
        return true;
    }
    IFranchiseeEditView getView() {
        // Returns null when the reference is missing or the view has been collected.
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    FranchiseeEditActivity getActivity() {
        // The activity is reached only through the view, so it is null whenever the view is.
        IFranchiseeEditView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }
}
