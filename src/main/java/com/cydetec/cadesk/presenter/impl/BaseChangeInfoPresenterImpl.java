/*
 * Backs a franchisee change-request form: it fills the screen from a loaded record, shows or hides
 * form sections to match the chosen change types, and collects and checks the values into a
 * parameter map before submission. updateData builds one ImageUploadHelper per picture list that
 * the view provides and calls linkForm, which drives the setItemVisible toggles. The dialog
 * callbacks, OCR results and checkParams all write into the shared params map. The view is held
 * weakly, so every method re-reads it and does nothing once it is gone. The helper map must be
 * kept in step with activity results and destruction.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.BaseChangeInfoActivity;
import com.cydetec.cadesk.entity.BasicChangeInfo;
import com.cydetec.cadesk.entity.ChangeInfo;
import com.cydetec.cadesk.entity.FranchiseeChangeInfo;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IChangeInfoPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IChangeInfoView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.common.adapter.FlowGroupAdapter;
import com.cydetec.common.dialog.FlowGroupDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChangeInfoPresenterImpl<V extends IChangeInfoView, A extends BaseChangeInfoActivity, K extends FranchiseeChangeInfo> extends LifeRecyclePresenterImpl implements IChangeInfoPresenter {
    /**
     * Held weakly so the presenter does not keep a destroyed screen alive; getView returns null
     * after collection and each caller bails out on null.
     */
    private WeakReference<V> mView;
    long franchiseeId;
    /**
     * Read by checkParams for franchiserId, the change list and the old picture URLs; when it is
     * null, checkParams fails at once.
     */
    FranchiseeChangeInfo info;

    /**
     * Counter behind increaseImageCode; it is never reset, so request codes stay distinct across
     * repeated updateData calls.
     */
    private int imageCode = 0;
    /**
     * Keyed by the same strings as the view's recycler names, such as "newLicensePic"; it is
     * rebuilt by updateData and emptied by onDestroy.
     */
    Map<String, ImageUploadHelper> imageHelpers = new HashMap<>();
    /**
     * Accumulates submission values across calls; entries written by an earlier, failed
     * checkParams stay in the map.
     */
    protected Map<String, String> params = new HashMap<>();
    /**
     * Options offered by changeInfoType; the type picker only opens after setChangeInfos supplies
     * a non-empty list.
     */
    private List<ChangeInfo> changeInfos;

    public BaseChangeInfoPresenterImpl(V view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    /**
     * A null record or a collected view leaves the header untouched; the numeric id is turned into
     * text by concatenating it with an empty string.
     */
    void setFranchiseeMessage(BasicChangeInfo record) {
        V view = getView();
        if (record != null && view != null) {
            view.setFranchiseeName(record.franchiseName);
            view.setFranchiseeId("" + record.franchiserId);
            view.setFranchiseeStatus(record.franchiserStatusDesc);
            view.setFranchiseePhone(record.franchiserPhone);
            view.setStoreAttr(record.franchiserAttrDesc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and every helper receives each one. Each editable
        // helper holds its own album and photo codes from increaseImageCode.
        if (resultCode == Activity.RESULT_OK) {
            for (Map.Entry<String, ImageUploadHelper> entry : imageHelpers.entrySet()) {
                entry.getValue().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void changeInfoType() {
        final V view = getView();
        A activity = getActivity();
        // Does nothing unless a view, an activity and a non-empty option list are all present.
        if (view != null && activity != null && changeInfos != null && !changeInfos.isEmpty()) {
            List<FlowGroupAdapter.Model> models = ModelHelper.getLabelFlowModels(changeInfos);
            FlowGroupAdapter groupAdapter = new FlowGroupAdapter();
            groupAdapter.addModels(models);
            FlowGroupDialog dialog = new FlowGroupDialog.Builder()
                    .checkMode(1)
                    .isNeedEdit(false)
                    .adapter(groupAdapter)
                    .title("变更信息选择").build();
            dialog.setOnClickListener(new FlowGroupDialog.OnClickListener() {
                @Override
                public void onConfirm(List<FlowGroupAdapter.Model> models, String remark) {
                    // Labels on the full option list are reset first; the chosen ones come from
                    // the dialog models. The display text goes to the form, and the code string
                    // goes to params, where checkParams later requires it.
                    OptionItemHelper.resetLabels(changeInfos);
                    List<ChangeInfo> infos = ModelHelper.getChangeInfos(models);
                    view.setFormItemContent("selectChangeTypes", OptionItemHelper.getLabelContent(infos));
                    params.put("selectChangeTypes", OptionItemHelper.getLabelCode(infos));
                    // Re-evaluates section visibility from the fresh selection; linkForm skips
                    // entries whose choose flag is false.
                    linkForm(infos);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void changeDate() {
        final V view = getView();
        A activity = getActivity();
        if (view != null && activity != null) {
            DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                    .setTitle("变更时间")
                    .build();
            dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String date) {
                    // The picked string is stored unchanged both on screen and under "changeTime"
                    // in params.
                    view.setFormItemContent("changeTime", date);
                    params.put("changeTime", date);
                }
            });
            dialog.show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is told to shut down before the map is emptied, so no helper outlives the
        // presenter.
        for (Map.Entry<String, ImageUploadHelper> entry : imageHelpers.entrySet()) {
            entry.getValue().onDestroy();
        }
        imageHelpers.clear();
    }

    void updateData(K record) {
        final V view = getView();
        if (record != null && view != null) {

            // 公司名称
            view.setFormItemContent("companyName", record.companyName);
            // 法人代表/负责人姓名
            view.setFormItemContent("workName", record.workName);
            // 法人代表/负责人手机号
            view.setFormItemContent("workPhone", record.workPhone);
            // 身份证号
            view.setFormItemContent("identityNo", record.identityNo);

            // Old helpers are cleared and dropped before new ones are built, so calling updateData
            // again replaces rather than duplicates them.
            for (Map.Entry<String, ImageUploadHelper> entry : imageHelpers.entrySet()) {
                entry.getValue().clear();
            }
            imageHelpers.clear();
            // A helper is made only when the view supplies a recycler under that key; the later
            // lookups in checkParams then return null and skip that list.
            if (view.getRecyclerView("oldLicensePic") != null) {
                // The old-picture lists are built with false and only load existing URLs. The
                // new-picture lists are built with true and get request codes.
                ImageUploadHelper helper = new ImageUploadHelper(view.getRecyclerView("oldLicensePic"), false);
                helper.loadPics(record.oldLicensePic);
                imageHelpers.put("oldLicensePic", helper);
            }

            if (view.getRecyclerView("newLicensePic") != null) {
                ImageUploadHelper helper = new ImageUploadHelper(view.getRecyclerView("newLicensePic"), true);
                helper.setMaxCount(1);
                // Each editable helper takes two consecutive codes, album then photo. When every
                // recycler exists, the codes run 0,1 for newLicensePic, 2,3 for newIdentityPic,
                // 4,5 for changeAttachUrls and 6,7 for signFormUrls. A second call continues from
                // 8.
                helper.setCodeAlbum(increaseImageCode());
                helper.setCodephoto(increaseImageCode());
                imageHelpers.put("newLicensePic", helper);
            }

            if (view.getRecyclerView("oldIdentityPic") != null) {
                ImageUploadHelper helper = new ImageUploadHelper(view.getRecyclerView("oldIdentityPic"), false);
                helper.loadPics(record.oldIdentityPic);
                helper.setMaxCount(1);
                // OCR here only reports failure or a null result; a successful read does not
                // change the form.
                helper.setOcr(true, new ImageUploadHelper.IOcrListener() {
                    @Override
                    public void onFailure() {
                        ToastWrapperUtil.toast("识别失败，请重新选择身份证正面照");
                    }

                    @Override
                    public void onResponse(OCR ocr) {
                        if (ocr == null) {
                            ToastWrapperUtil.toast("识别失败，请重新选择身份证正面照");
                        }
                    }
                });
                imageHelpers.put("oldIdentityPic", helper);
            }

            if (view.getRecyclerView("newIdentityPic") != null) {
                ImageUploadHelper helper = new ImageUploadHelper(view.getRecyclerView("newIdentityPic"), true);
                helper.setMaxCount(1);
                helper.setCodeAlbum(increaseImageCode());
                helper.setCodephoto(increaseImageCode());
                helper.setOcr(true, new ImageUploadHelper.IOcrListener() {
                    @Override
                    public void onFailure() {
                        ToastWrapperUtil.toast("证件识别失败，请选择身份证正面照");
                    }

                    @Override
                    public void onResponse(OCR ocr) {
                        if (ocr == null) {
                            ToastWrapperUtil.toast("证件识别失败，请选择身份证正面照");
                            return;
                        }
                        // 法人代表/负责人姓名
                        view.setFormItemContent("workName", ocr.name);
                        // 身份证号
                        view.setFormItemContent("identityNo", ocr.number);
                    }
                });
                imageHelpers.put("newIdentityPic", helper);
            }

            if (view.getRecyclerView("changeAttachUrls") != null) {
                ImageUploadHelper helper = new ImageUploadHelper(view.getRecyclerView("changeAttachUrls"), true);
                helper.setMaxCount(5);
                helper.setCodeAlbum(increaseImageCode());
                helper.setCodephoto(increaseImageCode());
                imageHelpers.put("changeAttachUrls", helper);
            }

            if (view.getRecyclerView("signFormUrls") != null) {
                ImageUploadHelper helper = new ImageUploadHelper(view.getRecyclerView("signFormUrls"), true);
                helper.setMaxCount(5);
                helper.setCodeAlbum(increaseImageCode());
                helper.setCodephoto(increaseImageCode());
                imageHelpers.put("signFormUrls", helper);
            }

            // Visibility follows the record's saved selection until the user picks again through
            // changeInfoType.
            linkForm(record.changeInfoList);
        }
    }

    /**
     * A null list leaves visibility as it is. Otherwise all three linked groups are hidden first,
     * then re-shown per chosen value: "1" shows company name, "2" the registered address, "3" the
     * worker details. For example, choosing only "3" hides the company-name and license views and
     * then shows the identity and legal-person views plus the common forms.
     */
    void linkForm(List<ChangeInfo> items) {
        if (items == null) return;
        boolean showCommonForm = false;
        // Hiding must come before the loop; otherwise groups from a previous selection would stay
        // visible.
        resetLinkForm(false);
        for (ChangeInfo item : items) {
            if(!item.choose) continue;
            if (TextUtils.equals(item.value, "1")) {
                linkCompanyName(true);
            } else if (TextUtils.equals(item.value, "2")) {
                linkCompanyRegisterAddress(true);
            } else if (TextUtils.equals(item.value, "3")) {
                linkWorkerInfos(true);
            }
            // any chosen item shows the common forms
            showCommonForm = true;
        }
        if(showCommonForm) {
            showCommonForms();
        }
    }

    /**
     * Only turns views on. The license views it shows are also in the company-name group, so
     * resetLinkForm hides them again on the next linkForm.
     */
    void showCommonForms() {
         final V view = getView();
         if(view == null) return;
         // 工商变更/营业执照
        view.setItemVisible(R.id.v_spilt_license_pre, true);
        view.setItemVisible(R.id.tv_license_pre_title, true);
        view.setItemVisible(R.id.recycler_view_license_pre, true);
        view.setItemVisible(R.id.v_spilt_license_post, true);
        view.setItemVisible(R.id.tv_license_post_title, true);
        view.setItemVisible(R.id.recycler_view_license_post, true);

        // 变更日期
        view.setItemVisible(R.id.v_spilt_change_date, true);
        view.setItemVisible(R.id.form_change_date, true);

        // 五证合一/加盟商协议编号
        view.setItemVisible(R.id.v_spilt_change_protocal_no, true);
        view.setItemVisible(R.id.form_change_protocal_no, true);

        // 情况说明
        view.setItemVisible(R.id.v_spilt_change_part, true);
        view.setItemVisible(R.id.tv_change_part, true);
        view.setItemVisible(R.id.recycler_view_change_part, true);
        // 审批表
        view.setItemVisible(R.id.v_spilt_approve_tab, true);
        view.setItemVisible(R.id.tv_approve_tab, true);
        view.setItemVisible(R.id.recycler_view_approve_tab, true);
        // 最高限价
        view.setItemVisible(R.id.v_spilt_limit_rank, true);
        view.setItemVisible(R.id.limit_rank, true);
    }
    /**
     * Always passes the same flag to all three groups.
     */
    void resetLinkForm(boolean visible) {
        linkCompanyName(visible);
        linkCompanyRegisterAddress(visible);
        linkWorkerInfos(visible);
    }
    void linkCompanyName(boolean visible) {
        V view = getView();
        if(view == null) return;
        // 新公司名称
        view.setItemVisible(R.id.v_spilt_company_name, visible);
        view.setItemVisible(R.id.form_company_name, visible);
        // 工商变更/营业执照
        view.setItemVisible(R.id.v_spilt_license_pre, visible);
        view.setItemVisible(R.id.tv_license_pre_title, visible);
        view.setItemVisible(R.id.recycler_view_license_pre, visible);
        view.setItemVisible(R.id.v_spilt_license_post, visible);
        view.setItemVisible(R.id.tv_license_post_title, visible);
        view.setItemVisible(R.id.recycler_view_license_post, visible);
    }
    void linkCompanyRegisterAddress(boolean visible) {
        V view = getView();
        if(view == null) return;
        view.setItemVisible(R.id.v_spilt_company_address, visible);
        view.setItemVisible(R.id.form_company_address, visible);
    }

    void linkWorkerInfos(boolean visible) {
        V view = getView();
        if(view == null) return;
        // 身份证照片
        view.setItemVisible(R.id.v_spilt_identity_scan_pre, visible);
        view.setItemVisible(R.id.tv_identity_scan_pre, visible);
        view.setItemVisible(R.id.recycler_view_identity_scan_pre, visible);
        view.setItemVisible(R.id.v_spilt_identity_scan_post, visible);
        view.setItemVisible(R.id.tv_identity_scan_post, visible);
        view.setItemVisible(R.id.recycler_view_identity_scan_post, visible);
        // 法人代表/负责人姓名
        view.setItemVisible(R.id.v_spilt_legal_name, visible);
        view.setItemVisible(R.id.form_legal_name, visible);
        view.setItemVisible(R.id.v_spilt_legal_identity, visible);
        view.setItemVisible(R.id.form_legal_identity, visible);
        view.setItemVisible(R.id.v_spilt_legal_phone, visible);
        view.setItemVisible(R.id.form_legal_phone, visible);
    }
    /**
     * Order of checks: view and info present; franchiserId and otherDesc recorded; each chosen
     * change type's linked fields; a selected change type; then every upload helper finished. The
     * first failure returns false, and values already written stay in params.
     */
    boolean checkParams() {
        V view = getView();
        if (view == null || info == null) return false;

        params.put("franchiserId", info.franchiserId + "");
        params.put("otherDesc", view.getOtherRank());
        if(info != null && info.changeInfoList != null) {
            // Uses the record's change list from info, not the list shown in the type picker.
            for (ChangeInfo item : info.changeInfoList) {
                if(!item.choose) continue;
                if (TextUtils.equals(item.value, "1")) {
                    if (!checkLinkedCompanyName()) {
                        return false;
                    }
                } else if (TextUtils.equals(item.value, "2")) {
                    if (!checkLinkedCompanyRegisterAddress()) {
                        return false;
                    }
                } else if (TextUtils.equals(item.value, "3")) {
                    if (!checkLinkedWorkerInfos()) {
                        return false;
                    }
                }
            }
        }

        // selectChangeTypes is only written by the changeInfoType confirm callback, so this fails
        // until the user has confirmed a selection.
        if (!CheckParamsHelper.check(params.get("selectChangeTypes"), "变更信息选择不能为空!")) {
            return false;
        }
        params.put("oldLicensePic", Utils.getContent(info.oldLicensePic));
        ImageUploadHelper helperNew = imageHelpers.get("newLicensePic");
        // An absent helper skips its list entirely. A helper whose upload is not finished stops
        // the whole check.
        if (helperNew != null) {
            if (!helperNew.uploadFinish()) {
                return false;
            }
            params.put("newLicensePic", Utils.getContent(helperNew.getUrls()));
        }

        ImageUploadHelper changeAttachHelper = imageHelpers.get("changeAttachUrls");
        if (changeAttachHelper != null) {
            if (!changeAttachHelper.uploadFinish()) {
                return false;
            }
            params.put("changeAttachUrls", Utils.getContent(changeAttachHelper.getUrls()));
        }

        ImageUploadHelper signFormHelper = imageHelpers.get("signFormUrls");
        if (signFormHelper != null) {
            if (!signFormHelper.uploadFinish()) {
                return false;
            }
            params.put("signFormUrls", Utils.getContent(signFormHelper.getUrls()));
        }

        return true;
    }

    boolean checkLinkedCompanyName() {
        V view = getView();
        if (view == null) return false;
        String value = view.getFormItemContent("companyName");
        // The value is added to params only after CheckParamsHelper.check accepts it.
        if (!CheckParamsHelper.check(value, "公司名称不能为空!")) {
            return false;
        }
        params.put("companyName", value);
        return true;
    }

    /**
     * Always passes, so choosing type "2" adds nothing to params.
     */
    boolean checkLinkedCompanyRegisterAddress() {
        return true;
    }

    /**
     * Checks name, then ID number, then phone, stopping at the first one rejected. Old identity
     * URLs come straight from info, while new ones need a finished upload when that helper exists.
     */
    boolean checkLinkedWorkerInfos() {
        V view = getView();
        if (view == null) return false;

        String workName = view.getFormItemContent("workName");
        if (!CheckParamsHelper.check(workName, "法定代表人/负责人姓名不能为空!")) {
            return false;
        }
        params.put("workName", workName);

        String identityNo = view.getFormItemContent("identityNo");
        if (!CheckParamsHelper.check(identityNo, "法定代表人/负责人证件号不能为空!")) {
            return false;
        }
        params.put("identityNo", identityNo);

        String workPhone = view.getFormItemContent("workPhone");
        if (!CheckParamsHelper.check(workPhone, "法定代表人/负责人手机号不能为空!")) {
            return false;
        }
        params.put("workPhone", workPhone);

        params.put("oldIdentityPic", Utils.getContent(info.oldIdentityPic));
        ImageUploadHelper newIdentityHelper = imageHelpers.get("newIdentityPic");
        if (newIdentityHelper != null) {
            if (!newIdentityHelper.uploadFinish()) {
                return false;
            }
            params.put("newIdentityPic", Utils.getContent(newIdentityHelper.getUrls()));
        }

        return true;
    }

    /**
     * Post-increment: it returns the current value and then advances, so the first call yields 0.
     */
    int increaseImageCode() {
        int code = imageCode;
        imageCode++;
        return code;
    }

    List<ChangeInfo> getChangeInfos() {
        return changeInfos;
    }

    void setChangeInfos(List<ChangeInfo> changeInfos) {
        this.changeInfos = changeInfos;
    }

    V getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * An unchecked cast. If the view's activity is not of type A, a ClassCastException is raised
     * where the result is used.
     */
    A getActivity() {
        V view = getView();
        if (view == null) {
            return null;
        }
        return (A) view.getActivity();
    }
}
