/*
 * Drives the store list on the contract cancellation screen for the exit case, adding per-store
 * selection on top of the base cancellation presenter. updateParams turns the loaded sign-store
 * records into list rows and takes each row's checked state from the shared selected-stores map.
 * Tapping a store row flips that state and writes it back into the map. Tapping the more view
 * opens StoreSelectActivity with the current map; the map and select-all flag it returns replace
 * the local state, and updateSignStore then re-syncs every editable row. checkStores finally turns
 * the selection into the storeIds request parameter.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CancelContractActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.entity.SignStoreDto;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.BaiduPoiMoreModel;
import com.cydetec.cadesk.model.CancelContractStoreModel;
import com.cydetec.cadesk.view.ICancelContractView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.AbstractModel;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.ViewHolderWrapper;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExitStorePresenterImpl extends BaseCancelContractPresenterImpl {

    public ExitStorePresenterImpl(ICancelContractView view, int type) {
        super(view, type);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        if (getView() == null) {
            return;
        }
        // The cancel type joins the shared request parameters only after the base init has run,
        // and only while a view is still available.
        parmas.put("cancelType", String.valueOf(cancelType));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_CANCEL_CONTRACT_STORE:
                if (data == null) {
                    return;
                }
                // These keys match the extras that the store select screen's finishAndResult puts
                // in its result intent. A missing flag defaults to false, which means per-store
                // mode.
                selectAll = data.getBooleanExtra("key_check_all", false);
                // The returned map goes to setSelectedStores before updateSignStore reads it back,
                // so the rows show the choices made on the other screen.
                setSelectedStores((SerializableLongSparseArray<Boolean>) data.getSerializableExtra("key_store_id"));
                updateSignStore();
                break;
        }
    }

    @Override
    protected void addHook() {
        super.addHook();
        final CancelContractActivity act = getActivity();
        if (act == null) {
            return;
        }
        adapter.addHook(new ClickHookView<ViewHolderWrapper>(ViewHolderWrapper.class) {
            public void onClick(View view, ViewHolderWrapper wrapper, int position, AbstractModel model) {
                if (model == null) {
                    return;
                }
                if (view.getId() == R.id.model_sign_store) {
                    // In select-all mode a single store cannot be toggled; the tap only shows a
                    // toast and leaves the map unchanged.
                    if (selectAll) {
                        ToastWrapperUtil.toast("\u5168\u9009\u6a21\u5f0f\u4e0b\u4e0d\u5141\u8bb8\u7f16\u8f91");
                        return;
                    }
                    if (!(model instanceof CancelContractStoreModel)) {
                        return;
                    }
                    CancelContractStoreModel model1 = (CancelContractStoreModel) model;
                    // Rows without edit rights ignore taps, so their entries in the selection map
                    // are never changed here.
                    if (!model1.enableEdit()) {
                        return;
                    }
                    SignStoreDto dto = model1.getSignStore();
                    if (dto == null) {
                        return;
                    }
                    // The new state is stored under the store id. A store tapped twice stays in
                    // the map with false rather than being removed.
                    model1.setSelected(!model1.isSelected());
                    getSelectedStores().put(dto.getStoreId(), model1.isSelected());
                    adapter.notifyModelChanged(model1);
                } else if (view.getId() == R.id.tv_check_more) {
                    // Passing the current select-all flag and map opens the selection screen with
                    // the same choices. Its answer comes back in onActivityResult under
                    // CODE_CANCEL_CONTRACT_STORE.
                    StoreSelectActivity.startForResult(act, CODE_CANCEL_CONTRACT_STORE, entityId, selectAll, getSelectedStores(), title, StoreSelectActivity.TYPE_EXIT);
                }
            }

            public List<? extends View> onBindArrays(ViewHolderWrapper viewHolderWrapper) {
                // Both views get the click hook, which is why onClick branches on the view id.
                return Arrays.asList(
                        viewHolderWrapper.findViewById(R.id.model_sign_store),
                        viewHolderWrapper.findViewById(R.id.tv_check_more));
            }

        });
    }

    @Override
    protected boolean checkStores() {
        String ids = getStoreIds();
        // getStoreIds comes from the base class. An empty result blocks submission with a toast,
        // and storeIds is not written.
        if (!TextUtils.isEmpty(ids)) {
            parmas.put("storeIds", ids);
            return true;
        }
        ToastWrapperUtil.toast("\u89e3\u7ea6\u9009\u62e9\u95e8\u5e97\u4e0d\u80fd\u4e3a\u7a7a");
        return false;
    }

    @Override
    protected void updateParams() {
        super.updateParams();

        List<SignStoreDto> signStores = data.getSignStoreDtos();

        // With no sign-store records no rows are added at all, not even the more row.
        if (signStores == null || signStores.isEmpty()) {
            return;
        }
        List<AbstractModel> models = new ArrayList<>();

        for (SignStoreDto dto : signStores) {
            // The third constructor argument is true only when the record's status is 1. The
            // initial checked state comes from the map, so a store id mapped to true starts
            // checked.
            CancelContractStoreModel model = new CancelContractStoreModel(dto, isSelected(dto.getStoreId()), dto.getStatus() == 1 ? true : false);
            models.add(model);
        }
        // The more row is appended only when the server's isMoreStores flag is exactly 1.
        if (data.getIsMoreStores() == 1) {
            models.add(new BaiduPoiMoreModel("\u67e5\u770b\u66f4\u591a"));
        }

        adapter.addModels(models);
    }

    private void updateSignStore(){
        // Returns without any change when either the selection map or the adapter is null.
        if(getSelectedStores() == null || adapter == null) {
            return ;
        }
        List<AbstractModel> models = (List<AbstractModel>) (List) adapter.getModels();
        for (AbstractModel model : models) {
            if(!(model instanceof CancelContractStoreModel)){
                continue;
            }
            CancelContractStoreModel model1 = (CancelContractStoreModel) model;
            if(!model1.enableEdit()){
                continue;
            }
            SignStoreDto dto = model1.getSignStore();
            if (dto == null) {
                continue;
            }
            // A store missing from the returned map is shown as unselected. Non-editable rows were
            // skipped above and keep whatever state they had.
            Boolean isSelect = getSelectedStores().get(dto.getStoreId());
            model1.setSelected(isSelect == null ? false : isSelect);
        }
        // One full refresh after the loop replaces a per-row notification for each changed store.
        adapter.notifyDataSetChanged();
    }

    private boolean isSelected(long sotreId) {
        // A null or empty map means no store starts selected, so the lookup is skipped.
        if (getSelectedStores() == null || getSelectedStores().size() <= 0) {
            return false;
        }
        Boolean isSelect = getSelectedStores().get(sotreId);
        return isSelect == null ? false : isSelect;
    }
}
