/*
 * Store-selection screen for delisting, where every editable store counts as selected and the user
 * cannot change the selection. It extends RescissionStoreSelectPresenterImpl. init forces
 * select-all on and disables selection. loadApiSuccess also switches select-all off when no loaded
 * store is editable. onFinish marks every editable store as selected and sets the activity result,
 * with a flag telling whether any store was editable. isSelected answers true for every id.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.entity.SignStoreDto;
import com.cydetec.cadesk.model.CancelContractStoreModel;
import com.cydetec.cadesk.view.IStoreSelectView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class DelistStoreSelectPresenterImpl extends RescissionStoreSelectPresenterImpl {
    /**
     * Written only in onFinish: true once at least one store model has a sign store and is
     * editable; returned to the caller as key_check_all.
     */
    private boolean hasEnable;

    public DelistStoreSelectPresenterImpl(IStoreSelectView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IStoreSelectView view = getView();
        if (view == null) {
            return;
        }
        // Set after super.init so it overrides whatever the base class assigned to the inherited
        // selectAll field.
        selectAll = true;
        view.setSelectAll(true);
        view.setEnableSelect(false);
    }

    @Override
    protected void loadApiSuccess() {
        super.loadApiSuccess();
        // This local shadows the field, so the scan here does not change the value that onFinish
        // reports.
        boolean hasEnable = false;
        if (adapter != null) {
            List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
            if (models != null && !models.isEmpty()) {
                for (int i = 0; i < models.size(); i++) {
                    OrdinaryAdapter.AbstractModel model = models.get(i);
                    if (model instanceof CancelContractStoreModel) {
                        CancelContractStoreModel storeModel = (CancelContractStoreModel) model;
                        if (storeModel.getSignStore() != null && storeModel.enableEdit()) {
                            hasEnable = true;
                        }
                    }
                }
            }
        }
        IStoreSelectView view = getView();
        if (view == null) {
            return;
        }
        // For example, if every loaded store has enableEdit false, the select-all control is
        // turned off and selection stays disabled.
        if (!hasEnable) {
            view.setSelectAll(false);
            view.setEnableSelect(false);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        StoreSelectActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (adapter != null) {
            List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
            if (models != null && !models.isEmpty()) {
                for (int i = 0; i < models.size(); i++) {
                    OrdinaryAdapter.AbstractModel model = models.get(i);
                    if (model instanceof CancelContractStoreModel) {
                        CancelContractStoreModel storeModel = (CancelContractStoreModel) model;
                        SignStoreDto signStore = storeModel.getSignStore();
                        if (signStore != null && storeModel.enableEdit()) {
                            // Only editable stores with a sign store are added to the inherited
                            // selectedStores map, keyed by store id with the value true.
                            selectedStores.put(signStore.getStoreId(), true);
                            hasEnable = true;
                        }
                    }
                }
            }
        }
        finishAndResult(activity);
    }

    private void finishAndResult(StoreSelectActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("key_check_all", hasEnable);
        intent.putExtra("key_store_id", selectedStores);
        // Only sets the result; the activity is not finished here.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    boolean isSelected(long l) {
        // Any store id counts as selected, whatever its state.
        return true;
    }
}
