/*
 * Runs a franchisee investigation screen: it loads the investigation detail from the API, fills
 * the form and a short store list, lets the user pick a brand, brand name and master company
 * through chained wheel dialogs, tracks which stores are selected, and submits everything. init
 * must run first because it creates the adapter and the row click handling. loadApi then fetches
 * the detail and seeds the form through updateViews and setParams. The dialogs and activity
 * results update the shared params map, selectedStores and isCheckAll. commit asks the server for
 * confirmation tips, and only the dialog's confirm button leads to realCommit, which sends params.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CityConfigActivity;
import com.cydetec.cadesk.activity.InvestigationActivity;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.Investigation;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.SelectedStore;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.model.BaiduPoiMoreModel;
import com.cydetec.cadesk.model.InvestigationStoreModel;
import com.cydetec.cadesk.presenter.IInvestigationPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IInvestigationView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.widget.WheelView;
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

public class InvestigationPresenterImpl extends LifeRecyclePresenterImpl implements IInvestigationPresenter {
    /**
     * Request codes that route results in onActivityResult: the store selector returns under
     * CODE_SIGN_STORE, and the store completion screens return under CODE_COMPLETE_STORE.
     */
    private static final int CODE_SIGN_STORE = 0;
    private static final int CODE_COMPLETE_STORE = 1;
    /**
     * Submission fields built up by setParams and the wheel dialogs, then extended and sent by
     * realCommit; keys are overwritten but never removed, so values persist across commits.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Held weakly so the presenter does not keep the view alive; getView returns null once it is
     * collected, and every entry point checks for that.
     */
    private WeakReference<IInvestigationView> mView;
    private long entityId;
    private int type;
    private long franchiseeId;
    private DefaultAdapter adapter;
    private Investigation data;
    /**
     * True when the loaded brand text was empty; gates chooseFranchiseBrandSelect and the brand
     * checks in commit.
     */
    private boolean enableEditBrand;
    /**
     * True when the loaded brand name is empty; gates both the brand name and the master company
     * choosers.
     */
    private boolean enableEditBrandName;
    /**
     * Maps store id to a selected flag; false entries stay in the array and are skipped by
     * getStoreIds, and the whole array is replaced by the selector's result.
     */
    private SerializableLongSparseArray<Boolean> selectedStores = new SerializableLongSparseArray<>();
    /**
     * When true, single rows cannot be toggled, and both commit paths send allSelectType "1".
     */
    private boolean isCheckAll;
    /**
     * Current nodes of the brand chain: franchiseBrand.optionList feeds the brand name choices,
     * and brandName.optionList feeds the master company choices.
     */
    private OptionItem franchiseBrand;
    private OptionItem brandName;

    public InvestigationPresenterImpl(IInvestigationView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored entirely, including completed store ids it may carry.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The selection and check-all state are replaced only when key_edit_finish is true; a null
        // store array becomes an empty one so later put and get calls still work.
        if (requestCode == CODE_SIGN_STORE && data != null) {
            boolean finish = data.getBooleanExtra("key_edit_finish", false);
            if (finish) {
                isCheckAll = data.getBooleanExtra("key_check_all", false);
                selectedStores = (SerializableLongSparseArray<Boolean>) data.getSerializableExtra("key_store_id");
                if (selectedStores == null) {
                    selectedStores = new SerializableLongSparseArray<>();
                }
            }
            // Completed stores are applied even without key_edit_finish. Each one is written into
            // selectedStores first, and updateSignStore then re-syncs every row's checkmark from
            // that map, so the order of these steps matters.
            List<Long> completeStores = (List<Long>) data.getSerializableExtra("key_complete_store");
            if (completeStores != null) {
                for (Long storeId : completeStores) {
                    updateCompleteStore(storeId);
                }
            }
            updateSignStore();
        } else if (requestCode == CODE_COMPLETE_STORE && data != null) {
            // Defaults to 0 when the extra is missing; if no row has the given id,
            // updateCompleteStore changes nothing and only the checkmark sync runs.
            long storeId = data.getLongExtra("key_store_id", 0L);
            updateCompleteStore(storeId);
            updateSignStore();
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        if (intent != null) {
            // A missing intent or extra leaves type, entityId and franchiseeId at 0, and loadApi
            // then sends those zeros.
            type = intent.getIntExtra("type_", 0);
            entityId = intent.getLongExtra("entityId_", 0);
            franchiseeId = intent.getLongExtra("franchisee_id", 0);
        }
        IInvestigationView mView = getView();
        InvestigationActivity activity = getActivity();
        // The adapter is created only here, so init must complete with a live view before loadApi
        // results can be rendered.
        if (activity != null && mView != null) {
            adapter = new DefaultAdapter();
            mView.setLayoutManager(new LinearLayoutManager(activity));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.rect_gray_recycler_view_divider_line));
            mView.addItemDecoration(itemDecoration);
            mView.setAdapter(adapter);
            // One hook serves all three clickable views that onBindArrays returns; onClick tells
            // them apart by view id.
            adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
                @Override
                public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel model) {
                    if (model == null) {
                        return;
                    }
                    if (v.getId() == R.id.model_sign_store) {
                        // In check-all mode a toast refuses the single-row toggle, because the
                        // whole set is already chosen.
                        if (isCheckAll) {
                            ToastWrapperUtil.toast("全选模式下不允许编辑");
                            return;
                        }
                        if (!(model instanceof InvestigationStoreModel)) {
                            return;
                        }
                        InvestigationStoreModel model1 = (InvestigationStoreModel) model;
                        Investigation.Store store = model1.getStore();
                        // Only stores whose selectFlag is set can be toggled; other rows ignore
                        // the tap.
                        if (store == null || !store.isSelectFlag()) {
                            return;
                        }
                        // Flips the row and records the new state in selectedStores, so
                        // getStoreIds and the next selector launch see it.
                        if (model1.isSelected()) {
                            model1.setSelected(false);
                        } else {
                            model1.setSelected(true);
                        }
                        if (selectedStores != null) {
                            selectedStores.put(store.getStoreId(), model1.isSelected());
                        }
                        adapter.notifyModelChanged(model1);
                    } else if (v.getId() == R.id.tv_check_more) {
                        // Opens the full selector with the current check-all and selection state;
                        // its answer comes back under CODE_SIGN_STORE.
                        StoreSelectActivity.startForResult(activity, CODE_SIGN_STORE, franchiseeId, isCheckAll, selectedStores, StoreSelectActivity.TYPE_INVES);
                    } else if (v.getId() == R.id.tv_complete_store) {
                        if (!(model instanceof InvestigationStoreModel)) {
                            return;
                        }
                        Investigation.Store store = ((InvestigationStoreModel) model).getStore();
                        if (store == null) {
                            return;
                        }
                        // If the city config lists the proxy investigation function, completion
                        // opens the city config screen; otherwise it opens the store editor. Both
                        // paths return under CODE_COMPLETE_STORE and carry key_store_id.
                        CityConfig config = CityConfigManager.getInstance().getConfig();
                        if (config != null && config.functionCodes.contains(CityConfig.PROXY_INVESTIGATION_STORE)) {
                            CityConfigActivity.startForResult(activity, CODE_COMPLETE_STORE, config.cityCode, CityConfig.PROXY_INVESTIGATION_STORE, store.getStoreId());
                        } else {
                            StoreEditActivity.startForResult(activity, CODE_COMPLETE_STORE, 2, store.getStoreId());
                        }
                    }
                }

                @Override
                public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                    return Arrays.asList(viewHolderWrapper.findViewById(R.id.model_sign_store), viewHolderWrapper.findViewById(R.id.tv_check_more), viewHolderWrapper.findViewById(R.id.tv_complete_store));
                }
            });
        }
    }

    @Override
    public void loadApi() {
        InvestigationActivity activity = getActivity();
        final IInvestigationView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        // Commit stays disabled until a response arrives with non-null data.
        iView.enableCommit(false);
        iView.showProgress();
        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        map.put("flag", String.valueOf(type));
        map.put("entityId", String.valueOf(entityId));
        HttpCall<Result<Investigation>> call = api.getInvestigationDetail(map);
        call.enqueue(new LinkCallbackAdapter<Result<Investigation>>(activity) {
            @Override
            public void onResponse(Result<Investigation> result, Response<?> response, Throwable failThrowable) {
                super.onResponse(result, response, failThrowable);
                // dataCorrect is read after super.onResponse runs, so that call has to come first.
                if (result == null || !dataCorrect) {
                    iView.enableCommit(false);
                    iView.showFailed();
                } else {
                    // A successful response with null data still shows the content state, but
                    // nothing is rendered and commit stays disabled.
                    if (result.data != null) {
                        data = result.data;
                        iView.enableCommit(true);
                        updateViews();
                        setParams();
                    }
                    iView.showSuccess();
                }
            }
        });
        // Registers the call with the base presenter through addCall.
        addCall(call);
    }

    @Override
    public void commit() {
        final InvestigationActivity act = getActivity();
        final IInvestigationView iView = getView();
        if (iView == null || act == null || data == null) {
            return;
        }
        // The brand fields are validated only when the brand was editable; otherwise they were
        // fixed by the loaded data.
        if (enableEditBrand) {
            if (!checkParams()) {
                return;
            }
        }
        // Example: selectedStores {5:true, 7:false, 9:true} gives "5,9".
        final String ids = getStoreIds();
        iView.enableCommit(false);
        iView.showLoading();
        Api api = createApi();
        Map<String, String> map = new HashMap<>();
        map.put("franchiserId", String.valueOf(data.getId()));
        map.put("allSelectType", isCheckAll ? "1" : "0");
        map.put("storeIds", ids);
        // A pre-check: the server returns tips text that is shown in a confirmation dialog, and
        // the real submission waits for the confirm button.
        HttpCall<Result<SelectedStore>> call = api.selectedStoreCount(map);
        call.enqueue(new LinkCallbackAdapter<Result<SelectedStore>>(act) {
            @Override
            public void onResponse(Result<SelectedStore> result, Response<?> response, Throwable failThrowable) {
                super.onResponse(result, response, failThrowable);
                // On failure the commit button and the content state are restored, and the
                // server's error is shown as a toast when a result exists.
                if (!dataCorrect || result == null || result.data == null) {
                    iView.enableCommit(true);
                    iView.showSuccess();
                    if (result != null) {
                        ToastWrapperUtil.toast(result.error);
                    }
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder()
                        .title("提示").content(result.data.getTips()).cancel("取消").confirm("确认")
                        .build();
                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        // Cancel re-enables commit. Confirm leaves it disabled while realCommit
                        // runs, which prevents a second submission.
                        iView.enableCommit(true);
                        iView.showSuccess();
                    }

                    @Override
                    public void onConfirm() {
                        realCommit();
                    }
                });
                dialog.show(act.getSupportFragmentManager());
            }
        });
        addCall(call);
    }

    @Override
    public void chooseFranchiseBrandSelect() {
        InvestigationActivity activity = getActivity();
        final IInvestigationView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        // Needs loaded data and an editable brand; an empty option list also does nothing.
        if (data == null || !enableEditBrand) {
            return;
        }
        final List<OptionItem> optionItems = data.getFranchiserBrandList();
        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }
        // The wheel opens on the option already marked as selected in the list.
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("加盟商品牌选择").models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                // The list is reset through OptionItemHelper before the new choice is recorded.
                OptionItemHelper.resetOptionItems(optionItems);
                franchiseBrand = ModelHelper.getOptionItem(model);
                updateFranchiseBrand(franchiseBrand = ModelHelper.getOptionItem(model), iView);
                // A new brand invalidates the choices further down the chain, so the brand name
                // and master company are cleared both on screen and in params.
                updateBrandName(null, iView);
                updateMasterCompanyName(null, iView);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void chooseBrandName() {
        InvestigationActivity activity = getActivity();
        final IInvestigationView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        if (!enableEditBrandName) {
            return;
        }
        // The chain has to be filled in order: the brand name options come from the chosen brand.
        if (franchiseBrand == null) {
            ToastWrapperUtil.toast("请先选择加盟商品牌");
            return;
        }
        final List<OptionItem> optionItems = franchiseBrand.optionList;
        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("品牌名称").models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                OptionItemHelper.resetOptionItems(optionItems);
                // The choice is stored in brandName so chooseMasterCompanyName can read its
                // options, and the master company below it is cleared.
                updateBrandName(brandName = ModelHelper.getOptionItem(model), iView);
                updateMasterCompanyName(null, iView);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void chooseMasterCompanyName() {
        InvestigationActivity activity = getActivity();
        final IInvestigationView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        if (!enableEditBrandName) {
            return;
        }
        // The master company options come from the chosen brand name, so that field must be set
        // first.
        if (brandName == null) {
            ToastWrapperUtil.toast("请先选择品牌名称");
            return;
        }
        final List<OptionItem> optionItems = brandName.optionList;
        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }
        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("品牌主公司名称").models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                OptionItemHelper.resetOptionItems(optionItems);
                // Only the display text and brandMasterId are updated; no field keeps this choice.
                updateMasterCompanyName(ModelHelper.getOptionItem(model), iView);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    private void realCommit() {
        InvestigationActivity act = getActivity();
        final IInvestigationView iView = getView();
        if (iView == null || act == null || data == null) {
            return;
        }
        // storeList is recomputed from the current selection. The brand fields already sit in
        // params from setParams or the dialogs, and the remaining fields are copied from the
        // loaded data.
        params.put("allSelectType", isCheckAll ? "1" : "0");
        params.put("storeList", getStoreIds());

        Utils.putParams(params, "companyName", data.getCompanyName());
        Utils.putParams(params, "companyType", data.getCompanyType());
        // id, stockHolders and storeCount are written with plain put; the other loaded fields go
        // through Utils.putParams.
        params.put("id", data.getId() + "");
        Utils.putParams(params, "identityNO", data.getIdentityNO());
        Utils.putParams(params, "name", data.getName());
        Utils.putParams(params, "phone", data.getPhone());
        Utils.putParams(params, "registerAddress", data.getRegisterAddress());
        params.put("stockHolders", Utils.getContent(data.getStockHolders()));
        params.put("storeCount", data.getStoreCount() + "");
        Utils.putParams(params, "workerName", data.getWorkerName());
        Api api = createApi();
        HttpCall<Result> call = api.postSubmitInv(params);
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable failThrowable) {
                super.onResponse(result, response, failThrowable);
                // On success the view is told via commitSuccess; on failure commit is re-enabled.
                if (!dataCorrect || result == null) {
                    iView.enableCommit(true);
                    iView.showSuccess();
                } else {
                    iView.commitSuccess();
                    iView.showLoadingSuccess();
                }
            }
        });
        addCall(call);
    }

    private boolean checkParams() {
        IInvestigationView mView = getView();
        if (mView == null) {
            return false;
        }
        if (data == null) {
            return false;
        }
        // The brand and brand name are read from params, but the master company is read from the
        // displayed form item, because its chooser stores only brandMasterId in params.
        String franchiserBrand = params.get("franchiserBrand");
        if (TextUtils.isEmpty(franchiserBrand)) {
            ToastWrapperUtil.toast("品牌选择不能为空");
            return false;
        }
        String brandName = params.get("brandName");
        if (TextUtils.isEmpty(brandName)) {
            ToastWrapperUtil.toast("品牌名称不能为空");
            return false;
        }
        String brandMasterCompanyName = mView.findFormItemContent("brandMasterCompanyName");
        if (TextUtils.isEmpty(brandMasterCompanyName)) {
            ToastWrapperUtil.toast("品牌主公司名称不能为空");
            return false;
        }
        return true;
    }

    private void updateViews() {
        IInvestigationView iView = getView();
        if (iView == null || data == null) {
            return;
        }
        iView.setFranchiseeName(data.getName());
        iView.setFranchiseePhone(data.getPhone());

        List<OptionItem> franchiserBrandOptionItems = data.getFranchiserBrandList();
        String franchiserBrandStr;
        // With no brand options the brand cannot be edited and its field is shown empty.
        if (franchiserBrandOptionItems == null || franchiserBrandOptionItems.isEmpty()) {
            enableEditBrand = false;
            franchiserBrandStr = "";
        } else {
            // The displayed text is looked up by the loaded brand code. franchiseBrand is seeded
            // from the option marked as selected, so chooseBrandName works without picking the
            // brand again.
            franchiserBrandStr = OptionItemHelper.getContentByCode(franchiserBrandOptionItems, data.getFranchiserBrand());
            int selectIndex = OptionItemHelper.getSelectedIndex(franchiserBrandOptionItems);
            if (selectIndex >= 0 && selectIndex < franchiserBrandOptionItems.size()) {
                franchiseBrand = franchiserBrandOptionItems.get(selectIndex);
            }
            // With |=, the flag turns true when the lookup gave empty text, and this method never
            // sets it back to false.
            enableEditBrand |= TextUtils.isEmpty(franchiserBrandStr);
        }
        iView.setFormItemContent("franchiserBrand", franchiserBrandStr);
        iView.setFormItemContent("brandName", data.getBrandName());
        iView.setFormItemContent("brandMasterCompanyName", data.getBrandMasterCompanyName());
        enableEditBrandName = TextUtils.isEmpty(data.getBrandName());
        // The brand section is hidden as soon as either field is not editable.
        if (!enableEditBrand || !enableEditBrandName) {
            iView.setBrandVisible(false);
        }
        List<Investigation.Store> stores = data.getStoreList();
        if (stores == null || stores.isEmpty()) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        int itemCount = 0;
        // At most three store rows are shown. With 5 stores, rows 1 to 3 are added and the fourth
        // pass finds itemCount at 3 and stops; then the "more" row is added because 5 > 3. With
        // exactly 3 stores there is no "more" row.
        for (Investigation.Store store : stores) {
            if (itemCount++ >= 3) {
                break;
            }
            InvestigationStoreModel model = new InvestigationStoreModel(store, false);
            models.add(model);
        }
        if (stores.size() > 3) {
            models.add(new BaiduPoiMoreModel("查看更多"));
        }
        adapter.addModels(models);
    }

    private void setParams() {
        // Seeds params with the loaded values so checkParams passes when the user changes nothing.
        // workerPhone, licenseNo and taxRegNo are written with plain put.
        Utils.putParams(params, "franchiserBrand", OptionItemHelper.getCode(data.getFranchiserBrandList()));
        Utils.putParams(params, "brandName", data.getBrandName());
        Utils.putParams(params, "brandMasterId", data.brandMasterId);
        params.put("workerPhone", data.workerPhone);
        params.put("licenseNo", data.licenseNo);
        params.put("taxRegNo", data.taxRegNo);
    }

    private void updateSignStore() {
        if (selectedStores == null || adapter == null) {
            return;
        }
        List< OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        for ( OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof InvestigationStoreModel)) {
                continue;
            }
            InvestigationStoreModel model1 = (InvestigationStoreModel) model;
            Investigation.Store store = model1.getStore();
            if (store == null) {
                continue;
            }
            // Only selectable stores are synced; a missing or false entry in selectedStores means
            // unselected.
            if (!store.isSelectFlag()) {
                continue;
            }
            Boolean flag = selectedStores.get(store.getStoreId());
            if (flag == null || !flag) {
                model1.setSelected(false);
            } else {
                model1.setSelected(true);
            }
        }
        // A full refresh, since any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    private void updateCompleteStore(long storeId) {
        List< OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        for ( OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof InvestigationStoreModel)) {
                continue;
            }
            InvestigationStoreModel model1 = (InvestigationStoreModel) model;
            Investigation.Store store = model1.getStore();
            if (store == null) {
                continue;
            }
            // Only the first row with this id is changed. It is marked selected in the map, set to
            // not completed and made selectable, so it can be toggled afterwards.
            if (store.getStoreId() == storeId) {
                selectedStores.put(storeId, true);
                store.setCompleted(false);
                store.setSelectFlag(true);
                adapter.notifyModelChanged(model1);
                break;
            }
        }
    }

    private String getStoreIds() {
        if (selectedStores != null && selectedStores.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int size = selectedStores.size();
            // Only true entries are collected, and a comma goes before every id except the first.
            for (int i = 0; i < size; ++i) {
                long key = selectedStores.keyAt(i);
                Boolean result = selectedStores.get(key);
                if (result == null || !result) {
                    continue;
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(",");
                }
                builder.append(key);
            }
            return builder.toString();
        }
        // Returns an empty string when there is no selection at all.
        return "";
    }

    private void updateFranchiseBrand(OptionItem item, IInvestigationView iView) {
        // A null item leaves the field and params unchanged, unlike the two updaters below, which
        // clear them.
        if (item != null) {
            iView.setFormItemContent("franchiserBrand", franchiseBrand.name);
            params.put("franchiserBrand", String.valueOf(item.code));
        }
    }

    private void updateBrandName(OptionItem item, IInvestigationView iView) {
        if (item != null) {
            iView.setFormItemContent("brandName", item.name);
            params.put("brandName", String.valueOf(item.code));
        } else {
            iView.setFormItemContent("brandName", null);
            params.put("brandName", null);
        }
    }

    private void updateMasterCompanyName(OptionItem item, IInvestigationView iView) {
        if (item != null) {
            iView.setFormItemContent("brandMasterCompanyName", item.name);
            params.put("brandMasterId", String.valueOf(item.code));
        } else {
            // Null clears the displayed text and maps brandMasterId to null in params.
            iView.setFormItemContent("brandMasterCompanyName", null);
            params.put("brandMasterId", null);
        }
    }

    private IInvestigationView getView() {
        // Returns null once the view has been collected or when no reference was kept.
        return mView == null ? null : mView.get();
    }

    private InvestigationActivity getActivity() {
        IInvestigationView mView = getView();
        // Null whenever the view is gone, and callers bail out on that.
        return mView == null ? null : mView.getActivity();
    }
}
