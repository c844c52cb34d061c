/*
 * Drives the franchisee contract signing screen: it loads a pre-sign record for one franchisee and
 * agreement code, fills the view and a store list from it, and keeps a parameter map that is later
 * sent to sign the contract. loadApi needs init to have run first, because the request uses the
 * franchisee id and code that init reads from the intent; on success updateViews builds the
 * adapter and form, then setParams seeds the map. Three wheel dialogs form a cascade where brand,
 * brand name and master company each clear the levels below them. Store selection lives in one
 * sparse array shared by the list clicks, the store picker result and commit, which validates the
 * form, asks the server for a selected-store summary and signs only after the user confirms it.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.FranchiseeContractActivity;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.activity.StorePerformanceActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.SelectedStore;
import com.cydetec.cadesk.entity.SignContractInfo;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.model.BaiduPoiMoreModel;
import com.cydetec.cadesk.model.SignStoreModel;
import com.cydetec.cadesk.presenter.IFranchiseeContractPresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IFranchiseeContractView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.common.dialog.AlertDialog;
import com.cydetec.common.dialog.EditDialog;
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

/**
 * Presenter that keeps its view only through a weak reference, so every entry point re-reads the
 * view and activity and stops when either one is gone.
 */
public class FranchiseeContractPresenterImpl extends LifeRecyclePresenterImpl implements IFranchiseeContractPresenter {
    private WeakReference<IFranchiseeContractView> mView;

    /**
     * Request codes for the three child screens; onActivityResult tells their results apart only
     * by these values, so each must stay distinct.
     */
    private static final int CODE_SIGN_STORE = 0;
    private static final int CODE_COMPLETE_STORE = 1;
    private static final int CODE_COMPLETE_PERFORMANCE = 2;

    /**
     * Agreement property code from the intent; it is the second argument of the pre-sign request,
     * picks the agreement text shown, and is stored as xieYiProperty.
     */
    private int code;
    /**
     * Read from the intent under key_franchisee_id and 0 when absent; used by every request and
     * passed to the store picker.
     */
    private long franchiseeId;
    /**
     * Created again on each successful load and null before the first one, which is why
     * updateSignStore and updateCompleteStore return early without it.
     */
    private DefaultAdapter adapter;
    /**
     * Replaced only when a response carries non-null data, so a failed or empty reload keeps the
     * previous record.
     */
    private SignContractInfo data;
    /**
     * Set from the store picker result; when true, tapping a store row only shows a toast, and
     * commit sends signStoreType 1 instead of 0.
     */
    private boolean isCheckAll;// 全选模式不允许编辑

    // 线上品牌与品牌关系下拉选择中间状态。
    private OptionItem franchiseBrand;
    /**
     * Current picks of the first two cascade levels: chooseBrandName needs franchiseBrand and
     * chooseMasterCompanyName needs brandName, and updateViews re-derives both from the items the
     * server marks as selected.
     */
    private OptionItem brandName;

    // 最终向服务端提交的参数值
    private Map<String, String> params = new HashMap<>();
    // 选中的门店
    private SerializableLongSparseArray<Boolean> selectedStores = new SerializableLongSparseArray<>();

    // 特许经营时间是否允许编辑，原则上不允许编辑。
    private boolean enableEditTime = true;

    /**
     * Holds the view weakly so the presenter does not keep it alive; getView returns null once it
     * has been collected.
     */
    public FranchiseeContractPresenterImpl(IFranchiseeContractView view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Any result other than RESULT_OK is ignored. The store picker result can replace the
     * selection, unlocks stores completed there and re-applies the selection to the rows; the
     * store edit screen unlocks one store and reloads; the performance screen only reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == CODE_SIGN_STORE && data != null) { // 门店多选
            // When key_edit_finish is false the previous selection and check-all flag stay as they
            // were; completed stores below are still applied.
            boolean finish = data.getBooleanExtra("key_edit_finish", false);
            if (finish) {
                isCheckAll = data.getBooleanExtra("key_check_all", false);
                selectedStores = (SerializableLongSparseArray<Boolean>) data.getSerializableExtra("key_store_id");
                // A missing selection extra becomes an empty array, so later get calls and
                // getStoreIds never run on null.
                if (selectedStores == null) {
                    selectedStores = new SerializableLongSparseArray<>();
                }
            }

            // Each store completed inside the picker is unlocked and auto-selected first, so the
            // updateSignStore pass that follows treats it as editable and marks it.
            List<Long> stores = (List<Long>) data.getSerializableExtra("key_complete_store");
            if (stores != null) {
                for (long storeId : stores) {
                    updateCompleteStore(storeId);
                }
            }

            updateSignStore();

        } else if (requestCode == CODE_COMPLETE_STORE && data != null) {
            // A missing id becomes 0 and then matches only a store whose id is 0; the reload below
            // refreshes the whole record either way.
            long storeId = data.getLongExtra("key_store_id", 0);
            updateCompleteStore(storeId);
            loadApi();

        } else if (requestCode == CODE_COMPLETE_PERFORMANCE) {
            // Nothing is read from this result intent; refreshing the record is all that is
            // needed.
            loadApi();
        }
    }

    /**
     * Resets check-all mode and reads the franchisee id and agreement code, both defaulting to 0;
     * this must happen before loadApi.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        isCheckAll = false;
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0);
        code = intent.getIntExtra("key_code", 0);
    }

    /**
     * Submit is disabled while loading. A null result or a response not flagged correct leaves
     * submit disabled and shows the failure state; a correct response with null data keeps the old
     * record and only hides the loading animation. The call is passed to addCall like every other
     * request here.
     */
    @Override
    public void loadApi() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        view.enableCommit(false);
        view.showProgress(); // 展示loading动画
        HttpCall<Result<SignContractInfo>> call = createApi().preSignContract(franchiseeId, code);
        call.enqueue(new LinkCallbackAdapter<Result<SignContractInfo>>(act) {
            @Override
            public void onResponse(Result<SignContractInfo> result, Response<?> response, Throwable t) {
                // The base callback runs first, then dataCorrect is checked together with the
                // result.
                super.onResponse(result, response, t);
                if (result == null || !dataCorrect) {
                    view.enableCommit(false);
                    view.showFailed();
                    return;
                }
                if (result.data != null) {
                    FranchiseeContractPresenterImpl.this.data = result.data;
                    view.enableCommit(true);
                    // updateViews rebuilds the list and form first; setParams then rewrites the
                    // map from the same record, which discards picks made before the reload.
                    updateViews(); // 更新页面
                    setParams();
                }
                view.showSuccess(); // 隐藏loading动画
            }
        });
        addCall(call);
    }

    /**
     * Does nothing until a record is loaded or when it has no brand list. The wheel opens on the
     * item currently marked selected; on confirm the new brand is stored and sent as
     * franchiserBrand, and the brand name and master company are cleared because they came from
     * the previous brand.
     */
    @Override
    public void chooseFranchiseBrandSelect() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        if (data == null) {
            return;
        }
        final List<OptionItem> optionItems = data.franchiserBrandList;
        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }

        WheelDialog dialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("加盟商品牌选择")
                .models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model optionItem, int index) {
                OptionItemHelper.resetOptionItems(optionItems);
                franchiseBrand = ModelHelper.getOptionItem(optionItem);
                updateFranchiseBrand(franchiseBrand, view);
                updateBrandName(null, view); // 清空上一次选中的品牌名称和品牌主公司
                updateMasterCompanyName(null, view);
            }
        });

        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Second cascade level, fed by the chosen brand's optionList, so without a brand a toast asks
     * for one first. Confirming stores the name, writes brandName and brandValue, and clears only
     * the master company.
     */
    @Override
    public void chooseBrandName() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        // 首先连带选择加盟商品牌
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
                .title("品牌名称")
                .models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model optionItem, int index) {
                OptionItemHelper.resetOptionItems(optionItems);
                brandName = ModelHelper.getOptionItem(optionItem);
                updateBrandName(brandName, view);
                updateMasterCompanyName(null, view); // 清空上一次选中的品牌主公司
            }
        });

        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Third cascade level, fed by the chosen brand name's optionList. Confirming writes only
     * brandMasterId and the view text; no field keeps this pick.
     */
    @Override
    public void chooseMasterCompanyName() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        // 首先连带选择品牌名称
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
                .title("品牌主公司名称")
                .models(ModelHelper.getModel(optionItems))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model optionItem, int index) {
                OptionItemHelper.resetOptionItems(optionItems);
                updateMasterCompanyName(ModelHelper.getOptionItem(optionItem), view);
            }
        });

        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Ignored when enableEditTime is false, which setParams decides from the loaded record. The
     * picked text is stored under franchiseStartTime, which onEndTime later reads as its lower
     * bound.
     */
    @Override
    public void onStartTime() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null || !enableEditTime) {
            return;
        }

        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                .build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String time) {
                view.setStartTime(time);
                params.put("franchiseStartTime", time);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    @Override
    public void onEndTime() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null || !enableEditTime) {
            return;
        }

        // 截止时间不能小于开始时间
        String startTime = params.get("franchiseStartTime");
        // Parses the stored start with the yyyy-MM-dd pattern and passes the result as the end
        // picker's minimum date; with no start yet the minimum is 0.
        long minDate = !TextUtils.isEmpty(startTime) ? Utils.getTime("yyyy-MM-dd", startTime) : 0;

        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder()
                .setMinDate(minDate)
                .build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String time) {
                view.setEndTime(time);
                params.put("franchiseEndTime", time);
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Opens an edit box prefilled with the view's current remark, limited to 200 characters and
     * multi-line. Confirming only updates the view; commit reads the remark back from the view,
     * not from params, and cancel does nothing.
     */
    @Override
    public void editRemark() {
        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        EditDialog dialog = new EditDialog.Builder()
                .title("备注信息")
                .editHint("请输入备注信息")
                .lengthFilter(200)
                .enableLimit(true)
                .keyType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .edit(view.getRemark())
                .build();
        dialog.setOnClickListener(new EditDialog.OnClickListener() {
            @Override
            public void onConfirm(String result) {
                view.setRemark(result);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(act.getSupportFragmentManager());
    }

    /**
     * Validation runs in a fixed order and stops at the first failure, each with its own toast:
     * stores, agreement property, brand, brand name, master company, registered company, intent
     * money, start time and end time. Most form values are only checked here; their keys in params
     * keep what the dialogs or setParams stored.
     */
    @Override
    public void commit() {
        final FranchiseeContractActivity act = getActivity();
        final IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        // sign参数重置最新值
        String storeIds = getStoreIds();
        if (!checkContractStores(storeIds)) {
            return; // 合同签约门店不允许为空
        }
        // Store keys are rewritten on every commit, so the map carries the latest selection rather
        // than the empty storeIds set by setParams.
        params.put("signStoreType", isCheckAll ? "1" : "0");
        params.put("storeIds", storeIds);
        params.put("franchiserId", String.valueOf(franchiseeId));

        // 检查最新的输入数据
        FormItemView value1 = view.findFormItem("xieYiProperty");
        String supplyPro = value1.getEditContent();
        if (!checkSupplyPro(supplyPro)) {
            return; // 协议属性不允许为空
        }

        FormItemView value2 = view.findFormItem("franchiserBrand");
        String brand = value2.getEditContent();
        if (!checkBranchSelect(brand)) {
            return; // 品牌不允许为空
        }

        FormItemView value3 = view.findFormItem("brandName");
        String brandName = value3.getEditContent();
        if (!checkBranchName(brandName)) {
            return; // 品牌名称不允许为空
        }

        FormItemView value4 = view.findFormItem("brandMasterCompanyName");
        String brandMasterC = value4.getEditContent();
        if (!checkMasterCompanyName(brandMasterC)) {
            return; // 品牌主公司不允许为空
        }

        FormItemView value5 = view.findFormItem("registerCompanyName");
        String registerC = value5.getEditContent();
        if (!checkCompanyName(registerC)) {
            return; // 注册公司名称不允许为空
        }

        FormItemView fivView = view.findFormItem("intentMoney");
        String money = fivView.getEditContent();
        if (!checkIntentMoney(money)) {
            return; // 意向金额不允许为空
        }

        FormItemView sixView = view.findFormItem("franchiseStartTime");
        String startTime = sixView.getEditContent();
        if (!checkStartTime(startTime)) {
            return; // 加盟开始时间不允许为空
        }

        FormItemView sevView = view.findFormItem("franchiseEndTime");
        String endTime = sevView.getEditContent();
        if (!checkEndTime(endTime)) {
            return; // 加盟结束时间不允许为空
        }

        // 请求前最后的参数赋值
        params.put("intentMoney", money);
        params.put("registerCompanyName", registerC);
        params.put("remark", view.getRemark());

        // 提示用户排除掉不能选中的，剩余的门店是否要继续提交
        view.enableCommit(false);
        view.showLoading();

        final Api api = createApi();
        // 首先获取已选取的门店信息
        Map<String, String> preParams = new HashMap<>();
        preParams.put("franchiserId", String.valueOf(franchiseeId));
        preParams.put("contractType", "1");
        preParams.put("xieYiProperty", "1");
        preParams.put("signStoreType", isCheckAll ? "1" : "0");
        preParams.put("storeIds", storeIds);

        HttpCall<Result<SelectedStore>> countCall = api.getSelectedStoreCount(preParams);
        countCall.enqueue(new LinkCallbackAdapter<Result<SelectedStore>>(act) {
            @Override
            public void onResponse(Result<SelectedStore> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // On failure the error text of a non-null result is toasted and the form becomes
                // usable again; nothing is signed.
                if (!dataCorrect || result == null || result.data == null) {
                    view.enableCommit(true);
                    view.showSuccess();
                    if (result != null) {
                        ToastWrapperUtil.toast(result.error);
                    }
                    return;
                }

                // 询问用户选中的门店是否符合签约条件，不符合则只处理有效的门店
                AlertDialog dialog = new AlertDialog.Builder()
                        .title("提示")
                        .content(result.data.getTips())
                        .cancel("取消")
                        .confirm("确认")
                        .build();
                // The dialog shows the server's tip text; cancel only restores the form, while
                // confirm sends the sign request.
                dialog.setOnClickListener(new AlertDialog.OnClickListener() {
                    @Override
                    public void onCancel() {
                        view.enableCommit(true);
                        view.showSuccess();
                    }

                    @Override
                    public void onConfirm() {
                        // params is read when confirm is tapped, so the map as it stands at that
                        // moment is what gets sent.
                        HttpCall<Result> call = api.signContract(params);
                        call.enqueue(new LinkCallbackAdapter<Result>(act) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable t) {
                                super.onResponse(result, response, t);
                                // A failed sign makes the form editable again; success shows the
                                // done state and then tells the view the commit finished.
                                if (!dataCorrect || result == null) {
                                    view.enableCommit(true);
                                    view.showSuccess();
                                    return;
                                }
                                view.showLoadingSuccess();
                                view.commitSuccess();
                            }
                        });
                        addCall(call);
                    }
                });

                dialog.show(act.getSupportFragmentManager());
            }
        });
        addCall(countCall);
    }

    /**
     * 更新页面
     */
    private void updateViews() {
        // Runs only with a loaded record and a live view. Each run creates a new layout manager
        // and adapter, so rows from a previous load are dropped rather than merged.
        if (data == null) {
            return;
        }

        FranchiseeContractActivity act = getActivity();
        IFranchiseeContractView view = getView();
        if (act == null || view == null) {
            return;
        }

        view.setFranchiseeName(data.franchiserName);
        view.setFranchiseePhone(data.franchiserPhone);

        // 更新门店列表
        view.setLayoutManager(new LinearLayoutManager(act));

        adapter = new DefaultAdapter();
        // One click hook serves the four view ids listed in onBindArrays; each branch checks the
        // row model type itself before using it.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                if (v.getId() == R.id.model_sign_store) {
                    // A row cannot be toggled in check-all mode, nor when its model is not
                    // editable or has no store.
                    if (isCheckAll) {
                        ToastWrapperUtil.toast("全选模式下不允许编辑");
                        return;
                    }

                    if (!(model instanceof SignStoreModel)) {
                        return;
                    }

                    SignStoreModel storeModel = (SignStoreModel) model;
                    if (!storeModel.isEnableEdit()) {
                        return;
                    }

                    SignContractInfo.SignStoreDtos signStore = storeModel.getSignStore();
                    if (signStore == null) {
                        return;
                    }

                    // 记录选中的选项
                    storeModel.setSelected(!storeModel.isSelected());
                    selectedStores.put(signStore.storeId, storeModel.isSelected());
                    adapter.notifyModelChanged(storeModel);

                } else if (v.getId() == R.id.tv_check_more) { // 查看更多
                    // Hands the current check-all flag and selection to the picker; its result
                    // returns under CODE_SIGN_STORE.
                    StoreSelectActivity.startForResult(act, CODE_SIGN_STORE, franchiseeId, isCheckAll, selectedStores, StoreSelectActivity.TYPE_CONTRACT);

                } else if (v.getId() == R.id.tv_complete_store) { // 完善门店资料
                    if (!(model instanceof SignStoreModel)) {
                        return;
                    }
                    SignStoreModel mod = (SignStoreModel) model;
                    SignContractInfo.SignStoreDtos signStore = mod.getSignStore();
                    if (signStore == null) {
                        return;
                    }
                    // Opens store editing for this row's store; on return onActivityResult unlocks
                    // that id and reloads the record.
                    StoreEditActivity.startForResult(act, CODE_COMPLETE_STORE, 3, signStore.storeId);

                } else if (v.getId() == R.id.tv_performance_store) { // 完善门店绩效核算方式
                    if (!(model instanceof SignStoreModel)) {
                        return;
                    }
                    SignStoreModel mod = (SignStoreModel) model;
                    SignContractInfo.SignStoreDtos signStore = mod.getSignStore();
                    if (signStore == null) {
                        return;
                    }

                    // The store id is passed as text here; the result of this screen only triggers
                    // a reload.
                    StorePerformanceActivity.startForResult(act, CODE_COMPLETE_PERFORMANCE, String.valueOf(signStore.storeId));
                }
            }

            // Lists the per-row views bound for clicks; their ids must match the branches in
            // onClick.
            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                return Arrays.asList(holder.findViewById(R.id.model_sign_store),
                        holder.findViewById(R.id.tv_check_more),
                        holder.findViewById(R.id.tv_complete_store),
                        holder.findViewById(R.id.tv_performance_store));
            }
        });
        view.setAdapter(adapter);

        // 显示合同签约门店列表
        List<SignContractInfo.SignStoreDtos> signStoreDtos = data.signStoreDtos;
        if (signStoreDtos != null && !signStoreDtos.isEmpty()) {
            List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
            for (SignContractInfo.SignStoreDtos storeDto : signStoreDtos) {
                // The two flags are opposite: the first is true only for status 1, the second for
                // every other status, so statuses 1, 0 and 2 give true/false, false/true and
                // false/true.
                models.add(new SignStoreModel(storeDto, storeDto.status == 1, storeDto.status != 1));
            }
            // A trailing more row is added after all store rows only when isMoreStores equals 1.
            if (data.isMoreStores == 1) { // 是否存在更多门店数据
                models.add(new BaiduPoiMoreModel("查看更多"));
            }
            adapter.addModels(models);
        }

        // 更新最下方item的选项
        view.setSupplyPro(OptionItemHelper.getContentByCode(data.supplyProList, code));

        // brandName is reassigned only when a selected brand is found; if that brand has no
        // selected name it becomes null.
        franchiseBrand = OptionItemHelper.getSelectItem(data.franchiserBrandList);
        if (franchiseBrand != null) {
            view.setFranchiseBrandSelect(franchiseBrand.name); // 品牌选择
            brandName = OptionItemHelper.getSelectItem(franchiseBrand.optionList);
            if (brandName != null) {
                view.setBrandName(brandName.name); // 品牌名称
            }
        }
        // The master company text comes straight from the record's name field, not from the
        // cascade options.
        view.setMasterCompanySelect(data.brandMasterCompanyName);
        view.setRegisterCompanyName(data.registerCompanyName);
        view.setIntentMoney(data.intentMoney);
        view.setStartTime(data.franchiseStartTime);
        view.setEndTime(data.franchiseEndTime);
        view.setRemark(data.remark);
    }

    /**
     * 签约参数重新初始化
     */
    private void setParams() {
        // Overwrites the sign keys from the fresh record; storeIds starts empty and is filled by
        // commit. enableEditTime is true when either time is empty, so a record with both times
        // set locks both pickers and recolors both time fields.
        IFranchiseeContractView view = getView();
        if (data == null || view == null) {
            return;
        }

        params.put("franchiserId", String.valueOf(franchiseeId));
        params.put("signStoreType", isCheckAll ? "1" : "0");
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

        // 原则上，特许经营时间不允许编辑
        enableEditTime = TextUtils.isEmpty(data.franchiseEndTime)
                || TextUtils.isEmpty(data.franchiseStartTime);
        if (!enableEditTime) {
            FormItemView value1 = view.findFormItem("franchiseStartTime");
            if (value1 != null) {
                value1.setContentColor(Color.parseColor("#9297A6"));
            }
            FormItemView value2 = view.findFormItem("franchiseEndTime");
            if (value2 != null) {
                value2.setContentColor(Color.parseColor("#9297A6"));
            }
        }
    }

    // 重新刷新数据集，标记选中的项
    private void updateSignStore() {
        // Applies selectedStores to editable rows only: an id missing from the array or stored as
        // false leaves the row unselected, and locked rows keep their state. All rows are then
        // refreshed at once.
        if (selectedStores == null || adapter == null) {
            return;
        }

        // The raw cast lets the adapter's model list be walked as abstract models.
        List<OrdinaryAdapter.AbstractModel> models = (List<OrdinaryAdapter.AbstractModel>) (List) adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof SignStoreModel)) {
                continue;
            }

            SignStoreModel storeModel = (SignStoreModel) model;
            if (!storeModel.isEnableEdit()) {
                continue;
            }

            SignContractInfo.SignStoreDtos signStore = storeModel.getSignStore();
            if (signStore == null) {
                continue;
            }

            Boolean selected = selectedStores.get(signStore.storeId);
            storeModel.setSelected(selected != null && selected);
        }
        adapter.notifyDataSetChanged();
    }

    // 刷新数据已完善的门店项，清除不可选择特性
    private void updateCompleteStore(long storeId) {
        // Finds the first row with this id, marks the id selected, clears its completed flag and
        // makes it editable, then stops; an unknown id changes nothing. Only selectedStores is
        // written, so the row's own mark follows when updateSignStore runs or a reload rebuilds
        // the list.
        if (adapter == null) {
            return;
        }

        List<OrdinaryAdapter.AbstractModel> models = (List<OrdinaryAdapter.AbstractModel>) (List) adapter.getModels();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof SignStoreModel)) {
                continue;
            }

            SignStoreModel storeModel = (SignStoreModel) model;
            SignContractInfo.SignStoreDtos signStore = storeModel.getSignStore();
            if (signStore == null || signStore.storeId != storeId) {
                continue;
            }

            // 默认选中已完善的门店
            selectedStores.put(storeId, true);
            signStore.completed = false;
            storeModel.setEnableEdit(true);

            adapter.notifyModelChanged(storeModel);
            break;
        }
    }

    /**
     * Each check method returns false with its own toast when the text is null or empty; text made
     * only of spaces passes.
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
     * Empty here means no store is selected or every entry in the selection is false.
     */
    private boolean checkContractStores(String storeIds) {
        if (TextUtils.isEmpty(storeIds)) {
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

    private boolean checkBranchSelect(String brand) {
        if (TextUtils.isEmpty(brand)) {
            ToastWrapperUtil.toast("品牌选择不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkBranchName(String brandName) {
        if (TextUtils.isEmpty(brandName)) {
            ToastWrapperUtil.toast("品牌名称不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkMasterCompanyName(String brandMasterC) {
        if (TextUtils.isEmpty(brandMasterC)) {
            ToastWrapperUtil.toast("品牌主公司名称不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkCompanyName(String registerC) {
        if (TextUtils.isEmpty(registerC)) {
            ToastWrapperUtil.toast("注册公司名不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkIntentMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            ToastWrapperUtil.toast("意向金收取金额不能为空!");
            return false;
        }
        return true;
    }

    // 已选择的门店
    private String getStoreIds() {
        // Joins the ids whose value is true, in keyAt order, skipping false entries. Example: 12
        // true, 15 false, 30 true gives "12,30"; all false gives an empty string, which commit
        // rejects.
        if (selectedStores == null) {
            return "";
        }

        if (selectedStores.size() <= 0) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0, size = selectedStores.size(); i < size; ++i) {
            long storeId = selectedStores.keyAt(i);
            Boolean selected = selectedStores.get(storeId);
            if (selected != null && selected) {
                // A comma goes before every id except the first one written.
                if (!TextUtils.isEmpty(result.toString())) {
                    result.append(",");
                }
                result.append(storeId);
            }
        }
        return result.toString();
    }

    /**
     * Writes the brand code as franchiserBrand; a null pick changes nothing here, unlike the two
     * methods below, which clear their keys.
     */
    private void updateFranchiseBrand(OptionItem res, IFranchiseeContractView view) {
        if (res != null) {
            view.setFranchiseBrandSelect(franchiseBrand.name); // 品牌选择
            params.put("franchiserBrand", String.valueOf(res.code));
        }
    }

    /**
     * A null pick blanks the view and stores null for brandName and brandValue, which is how
     * choosing a new brand clears this level.
     */
    private void updateBrandName(OptionItem res, IFranchiseeContractView view) {
        if (res != null) {
            view.setBrandName(res.name); // 品牌名称
            params.put("brandName", res.name);
            params.put("brandValue", String.valueOf(res.code));
            return;
        }
        view.setBrandName(null);
        params.put("brandName", null);
        params.put("brandValue", null);
    }

    /**
     * A null pick blanks the view and stores null for brandMasterId; both upper cascade levels
     * clear it this way.
     */
    private void updateMasterCompanyName(OptionItem res, IFranchiseeContractView view) {
        if (res != null) {
            view.setMasterCompanySelect(res.name); // 品牌主公司
            params.put("brandMasterId", String.valueOf(res.code));
            return;
        }
        view.setMasterCompanySelect(null);
        params.put("brandMasterId", null);
    }

    /**
     * Returns null once the weak reference has been cleared; every caller here checks for that.
     */
    IFranchiseeContractView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity is reached through the view, so it is null whenever the view is.
     */
    FranchiseeContractActivity getActivity() {
        IFranchiseeContractView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }
}
