/*
 * Drives a contract-signing screen for one franchisee and agreement code. loadApi fetches
 * SignContractInfo, then updateViews fills the form and builds a store list, updateSignStore
 * applies the current selection to it, and setParams seeds the shared params map. Store selection
 * lives in selectedStores and isCheckAll, and changes through taps in the list and through results
 * from the store-select, store-edit and performance screens handled in onActivityResult. commit
 * validates the form, asks the server for a selected-store tip, and signs only after the user
 * confirms that dialog. The view is held weakly, so the UI entry points return early once it has
 * been collected.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.activity.StorePerformanceActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.activity.SupplyActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.SelectedStore;
import com.cydetec.cadesk.entity.SignContractInfo;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.model.BaiduPoiMoreModel;
import com.cydetec.cadesk.model.SignStoreModel;
import com.cydetec.cadesk.presenter.ISupplyPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.ISupplyView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.EditDialog;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Presenter that keeps selection and request parameters between server loads, child-screen results
 * and the final submit.
 */
public class SupplyPresenterImpl extends LifeRecyclePresenterImpl implements ISupplyPresenter {
    /**
     * 签约门店页面标识
     */
    private static final int CODE_SIGN_STORE = 0;
    /**
     * 完善门店页面标识
     */
    private static final int CODE_COMPLETE_STORE = 1;
    /**
     * 完善绩效页面标识
     */
    private static final int CODE_COMPLETE_PERFORMANCE = 2;

    /**
     * Weak reference, so the presenter does not keep the view reachable; getView returns null once
     * it has been collected.
     */
    private WeakReference<ISupplyView> mView;
    /**
     * 加盟商Id
     */
    private long franchiseeId;
    /**
     * 协议属性code
     */
    private int code;
    /**
     * 创建签约合同参数
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * 是否全选门店
     */
    private boolean isCheckAll;
    /**
     * 已经选中的门店
     */
    private SerializableLongSparseArray<Boolean> selectedStores = new SerializableLongSparseArray<>();
    /**
     * 是否可编辑时间
     */
    private boolean enableEditTime = true;

    /**
     * Rebuilt on every updateViews call, so it is null until the first load returns data, and rows
     * changed locally are replaced on each reload.
     */
    private DefaultAdapter adapter;

    /**
     * Last non-null pre-sign payload; a later load only replaces it when the response carries
     * data.
     */
    private SignContractInfo data;

    public SupplyPresenterImpl(ISupplyView view) {
        this.mView = new WeakReference<>(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancel, is ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) return;
        // The picker's selection replaces the local one only when it reports key_edit_finish;
        // otherwise the current isCheckAll and selectedStores stay as they were.
        if (requestCode == CODE_SIGN_STORE && data != null) {
            boolean hasEdit = data.getBooleanExtra("key_edit_finish", false);
            if (hasEdit) {
                this.isCheckAll = data.getBooleanExtra("key_check_all", false);
                // A missing extra yields null, which is replaced with an empty array so that later
                // reads and getStoreIds still work.
                this.selectedStores = (SerializableLongSparseArray<Boolean>) data.getSerializableExtra("key_store_id");
                if (selectedStores == null)
                    selectedStores = new SerializableLongSparseArray<>();
            }
            // Stores completed from inside the picker are marked selected and editable here before
            // the selection is reapplied to the rows.
            List<Long> list = (List<Long>) data.getSerializableExtra("key_complete_store");
            if (list != null) {
                for (Long id : list)
                    updateCompleteStore(id);
            }
            // Re-syncs the checkboxes of editable rows with the selection that may have just
            // changed.
            updateSignStore();
        } else if (requestCode == CODE_COMPLETE_STORE && data != null) {
            // Defaults to 0 when the extra is absent, and then updateCompleteStore simply finds no
            // matching row.
            long id = data.getLongExtra("key_store_id", 0);
            updateCompleteStore(id);
            // The reload rebuilds the rows from server data, so the selection carries over only
            // through selectedStores, which updateCompleteStore has just updated.
            loadApi();
        } else if (requestCode == CODE_COMPLETE_PERFORMANCE) {
            loadApi();
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Only the check-all flag is reset here; selectedStores keeps whatever it already holds.
        isCheckAll = false;
        // Both ids default to 0 when the launching Intent lacks them.
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0);
        code = intent.getIntExtra("key_code", 0);
    }

    @Override
    public void loadApi() {
        final ISupplyView iView = getView();
        final SupplyActivity act = getActivity();
        if (act == null || iView == null) return;
        // Commit stays disabled during the load and is turned back on only when the response
        // carries data.
        iView.enableCommit(false);
        iView.showProgress();
        HttpCall<Result<SignContractInfo>> call = createApi().preSignContract(franchiseeId, code);
        call.enqueue(new LinkCallbackAdapter<Result<SignContractInfo>>(act) {
            @Override
            public void onResponse(Result<SignContractInfo> r, Response<?> raw, Throwable t) {
                super.onResponse(r, raw, t);
                // dataCorrect is inherited from the callback adapter and is read after
                // super.onResponse has handled the raw response.
                if (r != null && dataCorrect) {
                    // A correct response with null data still shows success, but it leaves commit
                    // disabled and the views unchanged.
                    if (r.data != null) {
                        data = r.data;
                        iView.enableCommit(true);
                        // Order matters: updateViews creates the adapter that updateSignStore
                        // walks, and setParams then seeds params from the new data and may lock
                        // the time fields.
                        updateViews();
                        updateSignStore();
                        setParams();
                    }
                    iView.showSuccess();
                } else {
                    iView.enableCommit(false);
                    iView.showFailed();
                }
            }
        });
        // Hands the pending call to the base class via addCall.
        addCall(call);
    }

    @Override
    public void onStartTime() {
        final SupplyActivity act = getActivity();
        final ISupplyView iView = getView();
        // Time picking is skipped when setParams has cleared enableEditTime, which happens when
        // the server supplied both times.
        if (act != null && iView != null && enableEditTime) {
            DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().build();
            dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String time) {
                    iView.setStartTime(time);
                    // Stored under the key that onEndTime reads as the end picker's minimum date
                    // and that commit later sends.
                    params.put("franchiseStartTime", time);
                }
            });
            dialog.show(act.getSupportFragmentManager());
        }
    }

    @Override
    public void onEndTime() {
        final SupplyActivity act = getActivity();
        final ISupplyView iView = getView();
        if (act != null && iView != null && enableEditTime) {
            String startTime = params.get("franchiseStartTime");
            // Parses the chosen start with the yyyy-MM-dd pattern; with no start chosen, the
            // minimum falls back to 0L.
            long minDate = !TextUtils.isEmpty(startTime) ? Utils.getTime("yyyy-MM-dd", startTime) : 0L;
            DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                    .setMinDate(minDate)
                    .build();
            dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String time) {
                    iView.setEndTime(time);
                    params.put("franchiseEndTime", time);
                }
            });
            dialog.show(act.getSupportFragmentManager());
        }
    }

    @Override
    public void editRemark() {
        final SupplyActivity act = getActivity();
        final ISupplyView iView = getView();
        if (act == null || iView == null) return;
        EditDialog dialog = new EditDialog.Builder()
                .title("备注信息")
                .editHint("请输入备注信息")
                .lengthFilter(200)
                .enableLimit(true)
                .keyType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE)
                .edit(iView.getRemark())
                .build();
        // Cancel leaves the existing remark untouched.
        dialog.setOnClickListener(new EditDialog.OnClickListener() {
            @Override
            public void onConfirm(String result) {
                iView.setRemark(result);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void commit() {
        final SupplyActivity act = getActivity();
        final ISupplyView iView = getView();
        if (act == null || iView == null) return;
        // An empty string here means no store is selected, and checkContractStores stops the
        // submit.
        String storeIds = getStoreIds();
        if (!checkContractStores(storeIds)) return;
        // These three keys are written before the form checks, so a later failed check still
        // leaves them updated in params.
        params.put("signStoreType", isCheckAll ? "1" : "0");
        params.put("storeIds", storeIds);
        params.put("franchiserId", String.valueOf(franchiseeId));
        // Checks run in form order and stop at the first empty field, which shows its own toast;
        // only registerCompanyName and remark are copied from the form, while the other keys keep
        // the values from setParams or the time pickers.
        if (!checkSupplyPro(iView.findFormItem("xieYiProperty").getEditContent()))
            return;
        if (!checkBranchSelect(iView.findFormItem("franchiserBrand").getEditContent()))
            return;
        if (!checkBranchName(iView.findFormItem("brandName").getEditContent())) return;
        if (!checkMasterCompanyName(iView.findFormItem("brandMasterCompanyName").getEditContent()))
            return;
        String branchCompanyName = iView.findFormItem("registerCompanyName").getEditContent();
        if (!checkCompanyName(branchCompanyName))
            return;
        if (!checkStartTime(iView.findFormItem("franchiseStartTime").getEditContent()))
            return;
        if (!checkEndTime(iView.findFormItem("franchiseEndTime").getEditContent()))
            return;
        params.put("registerCompanyName", branchCompanyName);
        params.put("remark", iView.getRemark());
        // Disabled while the requests are in flight; every failure or cancel path below turns it
        // back on.
        iView.enableCommit(false);
        iView.showLoading();
        final Api api = createApi();
        // This is a separate map for the count query, with fixed contractType and xieYiProperty
        // values rather than code; params itself is sent only on confirm.
        Map<String, String> map = new HashMap<>();
        map.put("franchiserId", String.valueOf(franchiseeId));
        map.put("contractType", "1");
        map.put("xieYiProperty", "2");
        map.put("signStoreType", isCheckAll ? "1" : "0");
        map.put("storeIds", storeIds);
        HttpCall<Result<SelectedStore>> call = api.getSelectedStoreCount(map);
        call.enqueue(new LinkCallbackAdapter<Result<SelectedStore>>(act) {
            @Override
            public void onResponse(Result<SelectedStore> r, Response<?> raw, Throwable t) {
                super.onResponse(r, raw, t);
                // On any failure the button is restored, and the server's error is toasted when a
                // result object exists.
                if (!dataCorrect || r == null || r.data == null) {
                    iView.enableCommit(true);
                    iView.showSuccess();
                    if (r != null)
                        ToastWrapperUtil.toast(r.error);
                    return;
                }
                // Shows the server-provided tip; the contract is signed only if the user confirms.
                AlertDialog dialog = new AlertDialog.Builder()
                        .title("提示")
                        .content(r.data.getTips())
                        .cancel("取消")
                        .confirm("确认")
                        .build();
                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        iView.enableCommit(true);
                        iView.showSuccess();
                    }

                    @Override
                    public void onConfirm() {
                        // Sends params as assembled above; this second call is also registered
                        // through addCall.
                        HttpCall<Result> call = api.signContract(params);
                        call.enqueue(new LinkCallbackAdapter<Result>(act) {
                            @Override
                            public void onResponse(Result r, Response<?> raw, Throwable t) {
                                super.onResponse(r, raw, t);
                                // On success commit stays disabled, because the view is told the
                                // submission finished.
                                if (dataCorrect && r != null) {
                                    iView.commitSuccess();
                                    iView.showLoadingSuccess();
                                } else {
                                    iView.enableCommit(true);
                                    iView.showSuccess();
                                }
                            }
                        });
                        addCall(call);
                    }
                });
                dialog.show(act.getSupportFragmentManager());
            }
        });
        addCall(call);
    }

    /**
     * Binds the loaded data to the view and builds the store list together with its click
     * handling; it returns early without data or view.
     */
    private void updateViews() {
        if (data == null) return;
        final SupplyActivity act = getActivity();
        final ISupplyView view = getView();
        if (act == null || view == null) return;
        view.setFranchiseeName(data.franchiserName);
        view.setFranchiseePhone(data.franchiserPhone);
        ///////////////////////////////门店 begin////////////////////////////////
        view.setLayoutManager(new LinearLayoutManager(act));
        // Each call replaces the previous adapter, so hooks and models from an earlier load are
        // dropped.
        adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel abstractModel) {
                if (abstractModel == null) return;
                if (v.getId() == R.id.model_sign_store) {
                    // In check-all mode single rows cannot be toggled; the selection changes only
                    // through the picker.
                    if (isCheckAll) {
                        ToastWrapperUtil.toast("全选模式下不允许编辑");
                        return;
                    }
                    if (!(abstractModel instanceof SignStoreModel)) return;
                    SignStoreModel signStoreModel = (SignStoreModel) abstractModel;
                    // Rows whose status was not 1 are read-only and ignore taps.
                    if (!signStoreModel.isEnableEdit()) return;
                    SignContractInfo.SignStoreDtos signStore = signStoreModel.getSignStore();
                    if (signStore == null) return;
                    signStoreModel.setSelected(!signStoreModel.isSelected());
                    // A deselect stores false instead of removing the key, and getStoreIds skips
                    // false entries.
                    getSelectedStores().put(signStore.storeId, signStoreModel.isSelected());
                    adapter.notifyModelChanged(signStoreModel);
                } else if (v.getId() == R.id.tv_check_more) {
                    // Opens the picker with the current selection; its answer returns through
                    // onActivityResult as CODE_SIGN_STORE.
                    StoreSelectActivity.startForResult(act, CODE_SIGN_STORE, franchiseeId, isCheckAll, getSelectedStores(), StoreSelectActivity.TYPE_CONTRACT);
                } else if (v.getId() == R.id.tv_complete_store) {
                    if (!(abstractModel instanceof SignStoreModel)) return;
                    SignContractInfo.SignStoreDtos signStore = ((SignStoreModel) abstractModel).getSignStore();
                    if (signStore == null) return;
                    // The store id goes to the edit screen; its result returns as
                    // CODE_COMPLETE_STORE carrying key_store_id.
                    StoreEditActivity.startForResult(act, CODE_COMPLETE_STORE, 3, signStore.storeId);
                } else if (v.getId() == R.id.tv_performance_store) {
                    if (!(abstractModel instanceof SignStoreModel)) return;
                    SignContractInfo.SignStoreDtos signStore = ((SignStoreModel) abstractModel).getSignStore();
                    if (signStore == null) return;
                    // The performance screen receives the store id as a string, and its result
                    // only triggers a reload.
                    StorePerformanceActivity.startForResult(act, CODE_COMPLETE_PERFORMANCE, String.valueOf(signStore.storeId));
                }
            }

            // Lists the child views whose clicks the hook routes to onClick above.
            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return Arrays.asList(
                        viewHolder.findViewById(R.id.model_sign_store),
                        viewHolder.findViewById(R.id.tv_check_more),
                        viewHolder.findViewById(R.id.tv_complete_store),
                        viewHolder.findViewById(R.id.tv_performance_store)
                );
            }
        });
        view.setAdapter(adapter);
        List<SignContractInfo.SignStoreDtos> stores = data.signStoreDtos;
        if (stores != null && !stores.isEmpty()) {
            List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
            for (SignContractInfo.SignStoreDtos store : stores) {
                // Only status 1 makes a row editable; the model receives enableEdit together with
                // its negation.
                boolean enableEdit = store.status == 1;
                models.add(new SignStoreModel(store, enableEdit, !enableEdit));
            }
            // A trailing extra row is appended only when the server flags isMoreStores as 1.
            if (data.isMoreStores == 1)//查看更多
                models.add(new BaiduPoiMoreModel("查看更多"));
            adapter.addModels(models);
        }
        ///////////////////////////////门店 end////////////////////////////////
        view.setSupplyPro(OptionItemHelper.getContentByCode(data.supplyProList, code));
        view.setFranchiseBrandSelect(OptionItemHelper.getContent(data.franchiserBrandList));
        // Brand names come from the selected brand's optionList; when no brand is selected, the
        // brand name is left unset.
        OptionItem branchSelect = OptionItemHelper.getSelectItem(data.franchiserBrandList);
        if (branchSelect != null) {
            view.setBrandName(OptionItemHelper.getContent(branchSelect.optionList));
        }
        view.setMasterCompanyName(data.brandMasterCompanyName);
        view.setRegisterCompanyName(data.registerCompanyName);
        view.setStartTime(data.franchiseStartTime);
        view.setEndTime(data.franchiseEndTime);
        view.setRemark(data.remark);
    }

    /**
     * Seeds params from the freshly loaded data, so values picked before a reload are overwritten
     * by the server's values.
     */
    private void setParams() {
        final ISupplyView iView = getView();
        if (data == null || iView == null) return;
        params.put("franchiserId", String.valueOf(franchiseeId));
        params.put("signStoreType", isCheckAll ? "1" : "0");
        // storeIds starts empty here; commit fills it from the selection right before sending.
        params.put("storeIds", "");
        params.put("xieYiProperty", String.valueOf(code));
        params.put("franchiserBrand", OptionItemHelper.getCode(data.franchiserBrandList));
        params.put("brandName", data.brandName);
        params.put("brandValue", data.brandValue);
        params.put("registerCompanyName", data.registerCompanyName);
        params.put("franchiseStartTime", data.franchiseStartTime);
        params.put("franchiseEndTime", data.franchiseEndTime);
        params.put("remark", data.remark);
        params.put("brandMasterId", data.brandMasterId);
        // The times stay editable when either one is missing; when the server supplies both, the
        // pickers are locked and both items get a fixed content color.
        enableEditTime = TextUtils.isEmpty(data.franchiseEndTime) || TextUtils.isEmpty(data.franchiseStartTime);
        if (!enableEditTime) {
            FormItemView startTime = iView.findFormItem("franchiseStartTime");
            if (startTime != null) {
                startTime.setContentColor(Color.parseColor("#9297A6"));
            }
            FormItemView endTime = iView.findFormItem("franchiseEndTime");
            if (endTime != null) {
                endTime.setContentColor(Color.parseColor("#9297A6"));
            }
        }
    }

    /**
     * 填写完善之后的处理
     */
    private void updateCompleteStore(long id) {
        // Walks the current adapter's models, so it relies on updateViews having built the adapter
        // first.
        List<? extends OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            // Only the first row whose storeId matches is updated, because the loop breaks after
            // it.
            if (!(model instanceof SignStoreModel)) continue;
            SignStoreModel store = (SignStoreModel) model;
            SignContractInfo.SignStoreDtos dto = store.getSignStore();
            if (dto != null && id == dto.storeId) {
                //将完善的门店加到全选中
                selectedStores.put(id, true);
                //完善门店的状态修改
                dto.completed = false;
                store.setEnableEdit(true);//完善之后可以编辑
                // Redraws just this row; the selection change also reaches commit through
                // selectedStores.
                adapter.notifyModelChanged(store);
                break;
            }
        }
    }

    /**
     * Each check helper shows a toast and returns false when its input is null or empty
     * (TextUtils.isEmpty), and returns true otherwise; commit stops at the first false.
     */
    private boolean checkStartTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            ToastWrapperUtil.toast("特许经营时间(开始)不能为空");
            return false;
        }
        return true;
    }

    private boolean checkEndTime(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            ToastWrapperUtil.toast("特许经营时间(结束)不能为空");
            return false;
        }
        return true;
    }


    /**
     * Receives the comma-joined ids from getStoreIds, so an empty string means nothing is
     * selected.
     */
    private boolean checkContractStores(String checkStroes) {
        if (TextUtils.isEmpty(checkStroes)) {//目前流程不允许无店签约
            ToastWrapperUtil.toast("抱歉，目前流程不支持无店签约，请您选择门店后再进行签约申请~");
            return false;
        }
        return true;
    }

    private boolean checkSupplyPro(String supplyPro) {
        if (TextUtils.isEmpty(supplyPro)) {
            ToastWrapperUtil.toast("协议属性不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkBranchSelect(String branchSelect) {
        if (TextUtils.isEmpty(branchSelect)) {
            ToastWrapperUtil.toast("品牌选择不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkBranchName(String branchName) {
        if (TextUtils.isEmpty(branchName)) {
            ToastWrapperUtil.toast("品牌名称不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkMasterCompanyName(String masterCompanyName) {
        if (TextUtils.isEmpty(masterCompanyName)) {
            ToastWrapperUtil.toast("品牌主公司名称不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkCompanyName(String companyName) {
        if (TextUtils.isEmpty(companyName)) {
            ToastWrapperUtil.toast("注册公司名不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Applies selectedStores to editable rows only; read-only rows keep the state they were
     * created with, and before the first load there is no adapter and nothing happens.
     */
    private void updateSignStore() {
        if (adapter == null) return;
        List<? extends OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof SignStoreModel)) continue;
            SignStoreModel store = (SignStoreModel) model;
            if (!store.isEnableEdit()) continue;
            SignContractInfo.SignStoreDtos dto = store.getSignStore();
            if (dto != null) {
                // Ids absent from the array count as unselected, as do ids stored as false.
                Boolean selected = getSelectedStores().get(dto.storeId);
                store.setSelected(selected != null && selected);
            }
        }
        // A full refresh, since any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the ids mapped to true, in the array's index order; for example {5:true, 7:false,
     * 9:true} gives "5,9", and no true entries give "".
     */
    private String getStoreIds() {
        if (getSelectedStores() == null) return "";
        StringBuilder sb = new StringBuilder();
        int size = selectedStores.size();
        for (int i = 0; i < size; i++) {
            long key = selectedStores.keyAt(i);
            Boolean selected = selectedStores.get(key);
            if (selected != null && selected) {
                // Adds a comma before every id except the first one appended.
                if (!TextUtils.isEmpty(sb.toString()))
                    sb.append(",");
                sb.append(key);
            }
        }
        return sb.toString();
    }

    /**
     * Lazily recreates the array, because onActivityResult can leave the field null when an extra
     * is missing.
     */
    private SerializableLongSparseArray<Boolean> getSelectedStores() {
        if (selectedStores == null)
            return selectedStores = new SerializableLongSparseArray<>();
        return selectedStores;
    }

    /**
     * Returns null when no reference exists or the view has been collected.
     */
    ISupplyView getView() {
        if (mView == null) return null;
        return mView.get();
    }

    /**
     * The activity is taken from the view, so it is null whenever the view is gone.
     */
    SupplyActivity getActivity() {
        ISupplyView view = getView();
        if (view == null) return null;
        return view.getActivity();
    }
}
