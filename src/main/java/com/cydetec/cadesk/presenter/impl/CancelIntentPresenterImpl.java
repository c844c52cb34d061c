/*
 * Runs the cancel-intent form. init reads the franchiser id. loadApi fetches pre-filled info,
 * fills the form fields and seeds the shared params map. selectSignTime writes a picked date into
 * the form. commit copies the user's inputs into params, validates them and posts the map. Because
 * params persists across these steps, the brand and company fields are sent only if loadApi
 * succeeded before commit. Every step returns early once the view or its activity is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.CancelIntentActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.CancelIntentInfo;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.ICancelIntentPresenter;
import com.cydetec.cadesk.view.ICancelIntentView;
import com.cydetec.cadesk.widget.DatetimePickerDialog;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class CancelIntentPresenterImpl extends LifeRecyclePresenterImpl implements ICancelIntentPresenter {

    private WeakReference<ICancelIntentView> mView;

    /**
     * Request body shared by setParams, the register-company listener and commit; later puts
     * replace earlier values for the same key.
     */
    private Map<String, String> params = new HashMap<>();

    private CancelIntentInfo cancelIntentInfo;

    /**
     * Falls back to 0 when the intent lacks the extra.
     */
    private long franchiserId;

    public CancelIntentPresenterImpl(ICancelIntentView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        franchiserId = intent.getLongExtra("franchiser_id", 0L);
    }

    @Override
    public void loadApi() {
        final CancelIntentActivity activity = getActivity();
        final ICancelIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }

        iView.showProgress();

        Api api = createApi();

        HttpCall<Result<CancelIntentInfo>> call = api.preCancelIntent(franchiserId);

        call.enqueue(new LinkCallbackAdapter<Result<CancelIntentInfo>>(activity) {
            @Override
            public void onResponse(Result<CancelIntentInfo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A missing result, a failed check or empty data all end in the same failed state.
                if (result == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }
                if (result.data == null) {
                    iView.showFailed();
                    return;
                }

                cancelIntentInfo = result.data;

                // Both steps read the cancelIntentInfo just stored. initViews installs the company
                // listener, then setParams seeds the map.
                initViews();

                setParams();

                iView.showSuccess();
            }
        });
    }

    @Override
    public void selectSignTime() {
        final CancelIntentActivity activity = getActivity();
        final ICancelIntentView iView = getView();
        if (activity == null || iView == null) {
            return;
        }
        DatetimePickerDialog dialog = new DatetimePickerDialog.Builder().setTitle("退意向协议签署时间").build();
        dialog.setOnConfirmListener(new DatetimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // Only the form is changed; commit reads this field into params later.
                iView.setFormContent("cancelIntentTime", text);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    public void commit() {
        final ICancelIntentView iView = getView();
        CancelIntentActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        // Form values read now replace the storeCount seeded by setParams, so user edits win.
        params.put("franchiserId", String.valueOf(franchiserId));
        params.put("cancelIntentTime", iView.getFormContent("cancelIntentTime"));
        params.put("storeCount", iView.getFormContent("storeCount"));
        params.put("remark", iView.getRemarkContent());

        // Validation runs before commit is disabled, so a rejected form leaves the button usable.
        if (!checkParams()) {
            return;
        }
        iView.showLoading();
        // Blocks a second submit; only a failed response enables it again.
        iView.enableCommit(false);
        Api api = createApi();

        HttpCall<Result> call = api.cancelIntent(params);

        call.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (!dataCorrect || result == null) {
                    iView.enableCommit(true);
                } else {
                    iView.commitSuccess();
                }
                iView.showSuccess();
            }
        });
    }

    private void initViews() {
        ICancelIntentView iView = getView();
        CancelIntentActivity activity = getActivity();
        if (iView == null || activity == null || cancelIntentInfo == null) {
            return;
        }
        // The form shows the option text looked up by brand code, while setParams sends the raw
        // code.
        iView.setFormContent("franchiserBrand", OptionItemHelper.getContentByCode(cancelIntentInfo.getFranchiserBrandList(), cancelIntentInfo.getFranchiserBrand()));
        iView.setFormContent("brandName", cancelIntentInfo.getBrandName());

        iView.setFormContent("brandMasterCompanyName", String.valueOf(cancelIntentInfo.getBrandMasterCompanyName()));

        FormItemView itemView = iView.getFormItem("registerCompanyName");
        // A server-supplied company name is shown read-only. Otherwise the field is editable, and
        // a confirmed non-empty entry overwrites the empty value that setParams puts in next.
        if (!TextUtils.isEmpty(cancelIntentInfo.getRegisterCompanyName())) {
            iView.setFormContent("registerCompanyName", cancelIntentInfo.getRegisterCompanyName());
            itemView.setFocus(false);
        } else {
            itemView.setFocus(true);
            itemView.setConfirmListener(new FormItemView.IConfirmListener() {
                @Override
                public void onConfirm(String news) {
                    if (!TextUtils.isEmpty(news)) {
                        params.put("registerCompanyName", news);
                    }
                }
            });
        }
        iView.setFormContent("storeCount", String.valueOf(cancelIntentInfo.getStoreCount()));
    }

    private void setParams() {
        ICancelIntentView iView = getView();
        CancelIntentActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        // Seeds the server-derived fields; commit overwrites storeCount and adds time, id and
        // remark.
        params.put("franchiserBrand", cancelIntentInfo.getFranchiserBrand());
        params.put("brandName", cancelIntentInfo.getBrandName());
        params.put("brandValue", cancelIntentInfo.getBrandValue());
        params.put("brandMasterId", String.valueOf(cancelIntentInfo.getBrandMasterId()));
        params.put("registerCompanyName", cancelIntentInfo.getRegisterCompanyName());
        params.put("storeCount", String.valueOf(cancelIntentInfo.getStoreCount()));
    }

    private boolean checkParams() {
        ICancelIntentView iView = getView();
        if (iView == null) {
            return false;
        }
        // Checks run in this order and stop at the first failure, so only one toast appears.
        if (TextUtils.isEmpty(params.get("cancelIntentTime"))) {
            iView.toast("退意向协议签署时间不能为空！");
            return false;
        }
        // This is the form text that commit read, not the server count.
        String counts = params.get("storeCount");
        if (TextUtils.isEmpty(counts)) {
            iView.toast("意向协议包含的门店个数不能为空！");
            return false;
        }
        // Non-numeric or out-of-range text counts as 0 and is refused below.
        int storeCount;
        try {
            storeCount = Integer.valueOf(counts);
        } catch (NumberFormatException e) {
            storeCount = 0;
        }

        // For example, "3" passes, while "0", "-2" or "abc" all reach this refusal.
        if (storeCount <= 0) {
            iView.toast("意向协议包含的门店个数必须大于0！");
            return false;
        }
        return true;
    }

    ICancelIntentView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * The activity comes through the view, so it is null whenever the view has been collected.
     */
    CancelIntentActivity getActivity() {
        ICancelIntentView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
