/*
 * Presenter that builds an editable list of per-store fees. init reads intent extras into the
 * request parameters and attaches a list adapter. loadApi fetches the fees with those parameters
 * and turns each fee into a list item, and onSave collects the items' fees back into the activity
 * result. The view is held weakly, so each entry point fetches the view and activity again and
 * returns early when either is gone. The first item is the sync source: while the view reports
 * sync on, its edits are pushed to all later items, and sync() copies or clears the later items.
 * init must run first, because it creates the adapter that the other methods use without checking.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.cydetec.cadesk.activity.StoreFeeActivity;
import com.cydetec.cadesk.entity.StoreFees;
import com.cydetec.cadesk.model.StoreFeeModel;
import com.cydetec.cadesk.presenter.IStoreFeePresenter;
import com.cydetec.cadesk.view.IStoreFeeView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * store fee list
 */
public class StoreFeePresenterImpl extends LifeRecyclePresenterImpl implements IStoreFeePresenter{

    /**
     * Request parameters for the fee query, filled once in init and reused by every loadApi call.
     */
    private Map<String, String> params = new HashMap<>();

    private OrdinaryAdapter adapter;
    /**
     * Held weakly so the presenter does not keep the view alive; once the view is collected,
     * getView returns null and each method returns early.
     */
    private WeakReference<IStoreFeeView> mView;

    public StoreFeePresenterImpl(IStoreFeeView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        final IStoreFeeView view = getView();
        StoreFeeActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // Missing extras fall back to 0 for the type and franchiser id and to null for the store
        // ids; numbers are stored as decimal strings, so type 2 becomes "2".
        int type = intent.getIntExtra("code_type", 0);
        String stores = intent.getStringExtra("code_storeIds");
        long franchiserId = intent.getLongExtra("code_franchisee_id", 0);
        params.put("signStoreType", "" + type);
        params.put("franchiserId", "" + franchiserId);
        params.put("storeIds", stores);
        // The adapter is created only here, after the null check, so if init returned early, later
        // calls that use the adapter have none.
        adapter = new OrdinaryAdapter();
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
    }

    @Override
    public void loadApi() {

        final IStoreFeeView iView = getView();
        final StoreFeeActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        iView.showProgress();
        HttpCall<Result<StoreFees>> call = createApi().getStoreFee(params);
        call.enqueue(new LinkCallbackAdapter<Result<StoreFees>>(activity) {
            @Override
            public void onResponse(Result<StoreFees> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // dataCorrect is read after super.onResponse has run; when it is false the view
                // shows failure rather than the empty state.
                if (!dataCorrect) {
                    iView.showFailed();
                    return;
                }
                // A null body, a null payload, a null list or an empty list all end at showNone;
                // only a non-empty list reaches the success path.
                if (data != null && data.data != null) {
                    List<StoreFees.StoreFee> list = data.data.storeFees;
                    if (list != null && !list.isEmpty()) {
                        addModels(list);
                        iView.onLoadApiSucceed();
                        iView.showSuccess();
                        return;
                    }
                }
                iView.showNone();
            }
        });
        addCall(call);
    }

    private void addModels(List<StoreFees.StoreFee> list) {

        final IStoreFeeView iView = getView();
        if (iView == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        StoreFeeModel tmpModel;
        StoreFees.StoreFee fee;
        for (int i = 0; i < list.size(); i++) {
            fee = list.get(i);
            // Each fee gets its list position as its index, so three fees yield items 0, 1 and 2,
            // and only item 0 gets the listener below.
            tmpModel = new StoreFeeModel(i, fee);
            if (i == 0) {
                // edits on the first item are copied to the others while sync is on
                tmpModel.setOnFormChangeListener(new StoreFeeModel.OnFormChangeListener() {
                    @Override
                    public void onChanged(String key, String value) {
                        // The sync flag is read on every change rather than captured when the
                        // listener is made, so turning sync on or off takes effect at once.
                        if (!iView.isSync()) {
                            return;
                        }
                        StoreFeeModel item;
                        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
                        OrdinaryAdapter.AbstractModel model;
                        // Runs from the last index down to 1 and never touches index 0, the
                        // source; with four items it updates 3, 2 and 1, skipping entries that are
                        // not StoreFeeModel.
                        for (int i = models.size() - 1; i > 0; i--) {
                            model = models.get(i);
                            if (model instanceof StoreFeeModel) {
                                item = (StoreFeeModel) model;
                                item.setFormContent(key, value);
                            }
                        }
                    }

                    @Override
                    public void onOptionChanged(int index) {
                        if (!iView.isSync()) {
                            return;
                        }
                        StoreFeeModel item;
                        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
                        OrdinaryAdapter.AbstractModel model;
                        // Same walk as above, but it copies the chosen option index instead of a
                        // form field.
                        for (int i = models.size() - 1; i > 0; i--) {
                            model = models.get(i);
                            if (model instanceof StoreFeeModel) {
                                item = (StoreFeeModel) model;
                                item.setOptionChanged(index);
                            }
                        }
                    }
                });
            }
            models.add(tmpModel);
        }
        // All items are built first and handed to the adapter in one call.
        adapter.addModels(models);
    }

    @Override
    public void onSave() {
        IStoreFeeView view = getView();
        StoreFeeActivity act = getActivity();
        if (act == null || view == null) {
            return;
        }

        Intent intent = new Intent();
        List<StoreFees.StoreFee> fees = new ArrayList<>();
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        OrdinaryAdapter.AbstractModel model;
        int size = models.size();
        StoreFeeModel item;
        StoreFees.StoreFee fee;
        // Walks every item, including the first, so the result holds one fee per item.
        for (int i = 0; i < size; i++) {
            model = models.get(i);
            if (model instanceof StoreFeeModel) {
                item = (StoreFeeModel) model;
                fee = item.getStoreFee();
                // Items whose getStoreFee returns null are left out, so the result list can be
                // shorter than the adapter list.
                if (fee != null) {
                    fees.add(fee);
                }
            }
        }
        // The result carries the sync flag and the fee list; setResult only stores them, and the
        // activity is not finished here.
        intent.putExtra("key_sync", view.isSync());
        intent.putExtra("key_fees", (Serializable) fees);
        act.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void sync() {
        IStoreFeeView view = getView();
        if (view == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        // With no items there is nothing to copy or clear.
        if (models.isEmpty()) {
            return;
        }
        StoreFeeModel first = (StoreFeeModel) models.get(0);
        OrdinaryAdapter.AbstractModel model;
        StoreFeeModel item;
        for (int i = 1; i < models.size(); i++) {
            model = models.get(i);
            if (model instanceof StoreFeeModel) {
                item = (StoreFeeModel) model;
                // With sync off, each later item is reset to option 1 and its five form fields are
                // cleared to null; with sync on, it takes the first item's option and the same
                // five field values. Item 0 itself is never changed.
                if (!view.isSync()) {
                    item.setOptionChanged(1);
                    item.setFormContent("form_first_day", null);
                    item.setFormContent("form_first_rate", null);
                    item.setFormContent("form_second_day", null);
                    item.setFormContent("form_second_rate", null);
                    item.setFormContent("form_third_rate", null);
                } else {
                    item.setOptionChanged(first.getOptionIndex());
                    item.setFormContent("form_first_day", first.getFormContentByKey("form_first_day"));
                    item.setFormContent("form_first_rate", first.getFormContentByKey("form_first_rate"));
                    item.setFormContent("form_second_day", first.getFormContentByKey("form_second_day"));
                    item.setFormContent("form_second_rate", first.getFormContentByKey("form_second_rate"));
                    item.setFormContent("form_third_rate", first.getFormContentByKey("form_third_rate"));
                }
            }
        }
    }

    private IStoreFeeView getView() {
        // Null when the reference is unset or the view has been collected.
        return mView == null ? null : mView.get();
    }

    private StoreFeeActivity getActivity() {
        final IStoreFeeView view = getView();
        // Null whenever the view is gone, so callers check a single result.
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }
}
