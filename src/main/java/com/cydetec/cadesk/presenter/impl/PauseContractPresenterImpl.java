/*
 * Drives the form for pausing cooperation with a franchiser and some or all of its stores. init
 * stores the entity id and type for loading, and loadApi fetches the page data that fills the view
 * and supplies the pause-type options. onPauseType lets the user pick a type in a wheel dialog.
 * onCommit validates the form, asks the server for a confirmation summary and shows it in an alert
 * dialog. Only when that dialog is confirmed does it post the accumulated params, then it closes
 * the activity with RESULT_OK after one second. Two maps are kept: requestParams for loading, and
 * params for the final submission, filled by loadApi, onPauseType and checkParams.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.PauseContractActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.PauseContract;
import com.cydetec.cadesk.entity.PauseContractConfirm;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.CheckParamsHelper;
import com.cydetec.cadesk.presenter.IPauseContractPresenter;
import com.cydetec.cadesk.view.IPauseContractView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.Value;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class PauseContractPresenterImpl extends LifeRecyclePresenterImpl implements IPauseContractPresenter {
    private WeakReference<IPauseContractView> mView;
    /**
     * Stays null until loadApi gets data. onPauseType needs its pauseTypeList, and onCommit reads
     * its franchiserId.
     */
    private PauseContract pauseContract;//页面属性对象
    private Map<String, String> requestParams = new HashMap<>();
    /**
     * Submission parameters built up across calls: franchiserId from loadApi, pauseType from the
     * wheel dialog, and otherDesc, selectAll and storeIdList from checkParams.
     */
    private Map<String, String> params = new HashMap<>();//保存选择的参数

    public PauseContractPresenterImpl(IPauseContractView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Both default to 0 when the extras are missing and are sent as strings.
        long entityId = intent.getLongExtra("key_entity_id", 0);
        int entityType = intent.getIntExtra("key_entity_type", 0);
        requestParams.put("entityId", String.valueOf(entityId));
        requestParams.put("entityType", String.valueOf(entityType));
    }

    @Override
    public void loadApi() {
        final IPauseContractView iView = getView();
        final PauseContractActivity act = getActivity();
        if (act == null || iView == null || act.isFinishing()) {
            return;
        }

        // Commit stays disabled until the page data loads; only the success path turns it back on,
        // so after a failed or empty load it remains off.
        iView.setCommitEnable(false);
        iView.showProgress();

        HttpCall<Result<PauseContract>> call = createApi().getPauseContractPre(requestParams);
        call.enqueue(new LinkCallbackAdapter<Result<PauseContract>>(act) {
            @Override
            public void onResponse(Result<PauseContract> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (!dataCorrect || result == null) {
                    iView.showFailed();
                    return;
                }

                pauseContract = result.data;
                if (pauseContract == null) {
                    iView.showNone();
                    return;
                }
                // franchiserId enters params only here, so a submission carries it only after a
                // successful load.
                params.put("franchiserId", "" + pauseContract.franchiserId);
                // 设置页面属性
                iView.setFranchiseeName(pauseContract.franchiseName);
                iView.setAttrs(pauseContract.franchiserId,
                        pauseContract.franchiserStatusDesc,
                        pauseContract.franchiserPhone,
                        pauseContract.franchiserAttrDesc);
                // 设置加盟商门店信息
                iView.addStoreList(pauseContract.storeList);

                iView.showSuccess();
                iView.setCommitEnable(true);
            }
        });
        addCall(call);
    }

    @Override
    public void onPauseType() {
        final IPauseContractView iView = getView();
        final PauseContractActivity act = getActivity();
        if (act == null || iView == null || act.isFinishing()) {
            return;
        }
        // Without loaded type options no dialog is shown.
        if (pauseContract == null || pauseContract.pauseTypeList == null || pauseContract.pauseTypeList.isEmpty()) {
            return;
        }
        // The stored value, null before the first pick, picks the preselected row. If it equals
        // the third option's value, selectedIndex becomes 2 and that model is marked selected;
        // with no match the index stays 0.
        String type = params.get("pauseType");
        // 填充数据
        List<WheelView.Model> models = new ArrayList<>();
        WheelView.Model model;
        PauseContract.PauseType item;
        int selectedIndex = 0;
        for (int i = 0; i < pauseContract.pauseTypeList.size(); i++) {
            item = pauseContract.pauseTypeList.get(i);
            // Each option is wrapped with its label as the title and the PauseType as content, so
            // the confirm handler can get the option back.
            model = new WheelView.ModelWrapper<>(new Value<PauseContract.PauseType>(item.label, item));
            model.setSelected(TextUtils.equals(item.value, type));
            models.add(model);
            if (TextUtils.equals(item.value, type)) {
                selectedIndex = i;
            }
        }

        WheelDialog dialog = new WheelDialog.Builder()
                .title("暂停合作类型")
                .models(models)
                .selectedIndex(selectedIndex)
                .build();

        dialog.setOnClickListener(new WheelDialog.OnClickListener() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                if (model == null) {
                    return;
                }
                Value<PauseContract.PauseType> item = model.getContent();
                // params receives the option's value while the view shows its label.
                params.put("pauseType", item.getContent().value);
                iView.setPauseType(item.getTitle().toString());
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void onCommit() {
        // Validation runs first and, as a side effect, writes otherDesc, selectAll and storeIdList
        // into params.
        if (!checkParams()) {
            return;
        }

        final IPauseContractView iView = getView();
        final PauseContractActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        iView.setCommitEnable(false);
        iView.showLoading();
        final Api api = createApi();
        // The confirmation request uses a fresh map built from pauseContract and the view's
        // current selection, so it carries neither pauseType nor otherDesc.
        Map<String, String> myParams = new HashMap<>();
        myParams.put("franchiserId", "" + pauseContract.franchiserId);
        myParams.put("storeIdList", iView.getSelectStoreIds());
        myParams.put("selectAll", iView.isSelectAll() ? "1" : "0");
        HttpCall<Result<PauseContractConfirm>> call = api.getPauseContractConfirm(myParams);
        call.enqueue(new LinkCallbackAdapter<Result<PauseContractConfirm>>(act) {
            @Override
            public void onResponse(Result<PauseContractConfirm> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Loading is cleared and commit re-enabled before the result is checked, so the
                // form is usable again whether the confirmation worked or not.
                iView.showSuccess();
                iView.setCommitEnable(true);

                if (!dataCorrect || result == null || result.data == null) {
                    iView.showFailed();
                    return;
                }

                PauseContractConfirm localDialogInfo = result.data;
                // The five content segments and five colors are matched by position, so a segment
                // added or removed needs a matching change in contentColors.
                AlertDialog dialog = new AlertDialog.Builder()
                        .title("申请暂停合作")
                        .content(new String[]{"您正在申请以下加盟商/门店的暂停合作，请确认：\n", "加盟商：", localDialogInfo.companyName, "\n门店：", "选择了" + localDialogInfo.storeCompanyName + "等" + localDialogInfo.storeCount + "家门店"})
                        .contentColors(new int[]{Color.parseColor("#9297A6"), Color.parseColor("#575A66"), Color.parseColor("#575A66"), Color.parseColor("#575A66"), Color.parseColor("#575A66")})
                        .confirm("确认")
                        .cancel("返回查看")
                        .build();

                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        iView.showLoading();
                        // Posts params, the map filled by loadApi, onPauseType and checkParams,
                        // not the confirmation map; api is the instance created before the
                        // confirmation request.
                        HttpCall<Result> callSubmit = api.postPauseContract(params);
                        callSubmit.enqueue(new LinkCallbackAdapter<Result>(act) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                // On failure the loading state is only cleared and the form stays
                                // open for another try.
                                if (!dataCorrect) {
                                    iView.showSuccess();
                                    return;
                                }
                                iView.showLoadingSuccess();
                                // Posted under the presenter's task tag, so the success state
                                // shows for 1000 ms before the activity returns RESULT_OK and
                                // closes.
                                MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                                    @Override
                                    public void run() {
                                        act.setResult(Activity.RESULT_OK);
                                        act.finish();
                                    }
                                }, 1000);
                            }
                        });
                        addCall(callSubmit);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                dialog.show(act.getSupportFragmentManager());
            }
        });
        addCall(call);
    }

    /**
     * Checks the inputs in order (pause type, remark, store choice) and stops at the first one
     * that fails, so params may hold only some fields after a false result. It also returns false
     * when the view is gone.
     */
    private boolean checkParams() {
        IPauseContractView iView = getView();
        if (iView == null) {
            return false;
        }

        String pauseType = params.get("pauseType");
        // 暂停合作类型不能为空
        if (!CheckParamsHelper.check(pauseType, "暂停合作类型不能为空")) {
            return false;
        }

        // 其他说明不能为空
        String otherDesc = iView.getRemark();
        if (!CheckParamsHelper.check(otherDesc, "其他说明不能为空")) {
            return false;
        }
        params.put("otherDesc", otherDesc);

        // 选择门店判断
        boolean selectAll = iView.isSelectAll();
        String storeIds = iView.getSelectStoreIds();
        // A store list is required only when select-all is off; with select-all on, an empty
        // selection passes.
        if (!selectAll && TextUtils.isEmpty(storeIds)) {
            ToastWrapperUtil.toast("请选择需要暂停合作的门店");
            return false;
        }
        params.put("selectAll", selectAll ? "1" : "0");
        // storeIdList is written only when the selection is non-empty.
        if (!TextUtils.isEmpty(storeIds)) {
            params.put("storeIdList", storeIds);
        }

        return true;
    }


    private IPauseContractView getView() {
        return mView == null ? null : mView.get();
    }

    private PauseContractActivity getActivity() {
        IPauseContractView iView = getView();
        return iView == null ? null : iView.getActivity();
    }
}
