/*
 * Drives a franchise-intention form: loadApi fetches option data once, and three cascading wheel
 * pickers then choose brand, brand name and master company. Each pick writes its code into the
 * shared params map and clears the levels below it. commit adds the free-text fields from the
 * view, validates the whole map in checkParams and posts it. The form state lives in params and in
 * the franchiseBrand and brandName fields, so a choice made earlier survives later picks and later
 * commits until it is replaced or cleared.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.FranchiseeIntentActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.entity.SignIntentInfo;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IFranchiseeIntentPresenter;
import com.cydetec.cadesk.view.IFranchiseeIntentView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.widget.WheelView;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Franchise intention presenter impl
 */
public class FranchiseeIntentPresenterImpl extends LifeRecyclePresenterImpl implements IFranchiseeIntentPresenter {
    /**
     * Held weakly, so every method reads it through getView and returns early once the view is
     * gone.
     */
    private WeakReference<IFranchiseeIntentView> mView;
    /**
     * Stays 0 until init reads the intent, so init must run before loadApi or commit.
     */
    private long franchiserId;
    /**
     * preSignIntent api 会返回一些选择类的数据，保存起来用
     */
    private SignIntentInfo signIntentInfo;

    /**
     * 保存已选择的品牌
     */
    private OptionItem franchiseBrand;
    /**
     * 保存已选择的品牌名称
     */
    private OptionItem brandName;

    /**
     * 表单数据暂存在map中
     */
    private Map<String, String> params = new HashMap<>();

    public FranchiseeIntentPresenterImpl(IFranchiseeIntentView view) {
        mView = new WeakReference<>(view);
    }


    @Override
    public void init(Intent intent) {
        super.init(intent);
        // A missing extra yields 0, which is then sent as-is to preSignIntent and as "0" in
        // commit.
        franchiserId = intent.getLongExtra("franchiser_id", 0L);
    }

    @Override
    public void loadApi() {
        FranchiseeIntentActivity activity = getActivity();
        final IFranchiseeIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        iView.showProgress();

        Api api = createApi();
        api.preSignIntent(franchiserId).enqueue(new LinkCallbackAdapter<Result<SignIntentInfo>>(activity) {
            @Override
            public void onResponse(Result<SignIntentInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A null result or a false dataCorrect flag, checked after super.onResponse has
                // run, shows the failure state.
                if (result == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }

                // With a correct response but null data, signIntentInfo keeps its earlier value
                // and neither success nor failure is shown.
                if (result.data != null) {
                    signIntentInfo = result.data;
                    iView.showSuccess();
                }
            }
        });
    }

    @Override
    public void selectSignTime() {
        FranchiseeIntentActivity activity = getActivity();
        final IFranchiseeIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().setTitle("意向协议签署时间").build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String value) {
                // The picked value goes only into the view; commit reads it back under the same
                // "intentTime" key.
                iView.setFormContent("intentTime", value);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void chooseFranchiseBrandSelect() {
        FranchiseeIntentActivity activity = getActivity();
        final IFranchiseeIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        // Until loadApi has stored signIntentInfo, tapping the brand picker does nothing, with no
        // message.
        if (signIntentInfo == null) {
            return;
        }

        final List<OptionItem> optionItems = signIntentInfo.franchiserBrandList;

        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }

        // The wheel opens at the index OptionItemHelper reports for the list, then shows it
        // converted to wheel models.
        WheelDialog wheelDialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("加盟商品牌选择")
                .models(ModelHelper.getModel(optionItems))
                .build();
        wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                // The helper is run on the whole list before the new pick is read from the
                // confirmed model.
                OptionItemHelper.resetOptionItems(optionItems);
                franchiseBrand = ModelHelper.getOptionItem(model);
                // A new brand invalidates the lower levels, so brand name and master company are
                // cleared in both the view and params.
                updateFranchiseBrand(franchiseBrand, iView);
                updateBrandName(null, iView);
                updateMasterCompanyName(null, iView);
            }
        });

        wheelDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void chooseBrandName() {
        FranchiseeIntentActivity activity = getActivity();
        final IFranchiseeIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        // Levels must be chosen in order; the brand-name list exists only on the selected brand.
        if (franchiseBrand == null) {
            iView.toast("请先选择加盟商品牌");
            return;
        }

        // The candidates are the children of the chosen brand, so changing the brand changes this
        // list.
        final List<OptionItem> optionItems = franchiseBrand.optionList;

        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }

        WheelDialog wheelDialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("品牌名称")
                .models(ModelHelper.getModel(optionItems))
                .build();
        wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                OptionItemHelper.resetOptionItems(optionItems);
                brandName = ModelHelper.getOptionItem(model);
                updateBrandName(brandName, iView);
                // Changing the brand name clears only the master company; the brand is kept.
                updateMasterCompanyName(null, iView);
            }
        });

        wheelDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void chooseMasterCompanyName() {
        FranchiseeIntentActivity activity = getActivity();
        final IFranchiseeIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        if (brandName == null) {
            iView.toast("请先选择品牌名称");
            return;
        }


        // Master-company candidates are the children of the chosen brand name.
        final List<OptionItem> optionItems = brandName.optionList;

        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }

        WheelDialog wheelDialog = new WheelDialog.Builder()
                .selectedIndex(OptionItemHelper.getSelectedIndex(optionItems))
                .title("品牌主公司名称")
                .models(ModelHelper.getModel(optionItems))
                .build();
        wheelDialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int position) {
                OptionItemHelper.resetOptionItems(optionItems);
                // The master company is the last level, so it is written to params and the view
                // only and not kept in a field.
                OptionItem item = ModelHelper.getOptionItem(model);
                updateMasterCompanyName(item, iView);
            }
        });

        wheelDialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void commit() {
        final IFranchiseeIntentView iView = getView();
        final FranchiseeIntentActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        //处理表单数据
        params.put("intentTime", iView.getFormContent("intentTime"));
        // Sent as the decimal string of the id read in init, e.g. 1024 becomes "1024".
        params.put("franchiserId", String.valueOf(franchiserId));
        params.put("registerCompanyName", iView.getFormContent("registerCompanyName"));

        params.put("remark", iView.getRemarkContent());
        params.put("storeCount", iView.getFormContent("storeCount"));

        // Validation runs after the form fields are copied in, so it sees both these values and
        // the picker codes stored earlier.
        if (!checkParams()) {
            return;
        }
        //显示loading并禁用提交
        iView.showLoading();
        // Disabling commit blocks a second submit while the request runs; it is re-enabled only on
        // failure, because success hands off to commitSuccess.
        iView.enableCommit(false);

        //提交
        Api api = createApi();
        // The typed result is not used; only the dataCorrect flag and whether result is null
        // decide the outcome.
        api.signIntent(params).enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (!dataCorrect || result == null) {
                    iView.enableCommit(true);
                } else {
                    iView.commitSuccess();
                }
                // Runs on both outcomes, so the loading indicator always ends.
                iView.showLoadingSuccess();
            }
        });

    }

    /**
     * 保存前先检查所有数据
     *
     * @return true存储
     */
    private boolean checkParams() {
        IFranchiseeIntentView iView = getView();
        if (iView == null) {
            return false;
        }

        // Checks run in form order and stop at the first gap, so only one toast is shown; a null
        // left by the clear-up methods counts as empty.
        if (TextUtils.isEmpty(params.get("intentTime"))) {
            iView.toast("意向协议签署时间不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(params.get("franchiserBrand"))) {
            iView.toast("加盟品牌选择不能为空！");
            return false;
        }


        // The brand name is validated through its code, "brandValue"; the "brandName" text itself
        // is never checked.
        if (TextUtils.isEmpty(params.get("brandValue"))) {
            iView.toast("品牌名称不能为空！");
            return false;
        }


        if (TextUtils.isEmpty(params.get("brandMasterId"))) {
            iView.toast("品牌主公司名称不能为空！");
            return false;
        }


        if (TextUtils.isEmpty(params.get("registerCompanyName"))) {
            iView.toast("注册公司名称不能为空！");
            return false;
        }

        String storeCount = params.get("storeCount");
        if (TextUtils.isEmpty(storeCount)) {
            iView.toast("意向协议包含的门店个数不能为空！");
            return false;
        }

        int count;
        try {
            // "3" gives 3 and passes; "abc", or a value beyond int range such as "99999999999",
            // throws, falls back to 0 and is rejected, as are "0" and "-2".
            count = Integer.valueOf(storeCount);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            iView.toast("意向协议包含的门店个数必须大于0！");
            return false;
        }

        return true;
    }

    /**
     * 更新视图，将选择的加盟商品牌显示在对应的控件并且保存所选数据
     * 到params中
     *
     * @param item 选择的值
     * @param iView 视图
     */
    private void updateFranchiseBrand(OptionItem item, IFranchiseeIntentView iView) {
        if (item != null) {
            // The label comes from the franchiseBrand field while the code comes from item; the
            // only caller passes franchiseBrand itself, so both refer to the same object.
            iView.setFormContent("franchiserBrand", franchiseBrand.name);
            // A null item changes nothing here, unlike the other two update methods, which clear
            // their fields.
            params.put("franchiserBrand", String.valueOf(item.code));
        }
    }

    /**
     * 更新视图，将选择的品牌显示在对应的控件并且保存所选数据
     * 到params中
     *
     * @param item 选择的值
     * @param iView 视图
     */
    private void updateBrandName(OptionItem item, IFranchiseeIntentView iView) {
        if (item != null) {
            iView.setFormContent("brandName", item.name);
            params.put("brandName", item.name);
            params.put("brandValue", String.valueOf(item.code));
        } else {
            // Clearing puts null values; HashMap accepts them, and checkParams then rejects the
            // empty brandValue until a new brand name is picked.
            iView.setFormContent("brandName", null);
            params.put("brandName", null);
            params.put("brandValue", null);
        }
    }


    /**
     * 更新视图，将选择的品牌主公司名称显示在对应的控件并且保存所选数据
     * 到params中
     *
     * @param item 选择的值
     * @param iView 视图
     */
    private void updateMasterCompanyName(OptionItem item, IFranchiseeIntentView iView) {
        if (item != null) {
            iView.setFormContent("brandMasterCompanyName", item.name);
            // Only the code is stored in params; the company name goes to the view alone.
            params.put("brandMasterId", String.valueOf(item.code));
        } else {
            iView.setFormContent("brandMasterCompanyName", null);
            params.put("brandMasterId", null);
        }
    }

    /**
     * 获取view
     *
     * @return view
     */
    IFranchiseeIntentView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * 获取activity
     *
     * @return activity
     */
    FranchiseeIntentActivity getActivity() {
        IFranchiseeIntentView view = getView();
        // Reached only through the view, so a collected view also yields a null activity and
        // callers bail out.
        return view == null ? null : view.getActivity();
    }
}
