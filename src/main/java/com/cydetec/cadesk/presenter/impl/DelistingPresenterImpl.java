/*
 * Cancel-contract screen variant for delisting. init sets a violation-reason title for cancel type
 * 4, marks all stores selected and adds the cancel type to the request parameters. updateParams
 * turns the loaded sign stores into store models and appends a "查看更多" entry when the data reports
 * more stores. Tapping that entry opens the store selector in delist mode for a result. The store
 * check always passes.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.CancelContractActivity;
import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.entity.SignStoreDto;
import com.cydetec.cadesk.model.BaiduPoiMoreModel;
import com.cydetec.cadesk.model.CancelContractStoreModel;
import com.cydetec.cadesk.view.ICancelContractView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DelistingPresenterImpl extends BaseCancelContractPresenterImpl {
    public DelistingPresenterImpl(ICancelContractView view, int cancelType) {
        super(view, cancelType);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        ICancelContractView view = getView();
        if (view == null) {
            return;
        }
        // Only cancel type 4 gets this title; other types keep whatever the base class set.
        if (cancelType == 4) {
            view.setCancelReasonTitle("违规原因");
        }
        selectAll = true;
        // parmas is the inherited request map; the type is sent as a string, so 4 becomes "4".
        parmas.put("cancelType", String.valueOf(cancelType));
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        List<SignStoreDto> signStoreDtos = data.getSignStoreDtos();
        // With no stores, nothing is added to the adapter, not even the "more" entry.
        if (signStoreDtos == null || signStoreDtos.isEmpty()) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> storeModels = new ArrayList<>();
        for (SignStoreDto dto : signStoreDtos) {
            // The same flag is passed for both boolean arguments, and it is true only when the
            // store status is 1.
            boolean enable = dto.getStatus() == 1;
            storeModels.add(new CancelContractStoreModel(dto, enable, enable));
        }
        // The "more" entry is appended after all store models, so it appears last.
        if (data.getIsMoreStores() == 1) {
            storeModels.add(new BaiduPoiMoreModel("查看更多"));
        }
        adapter.addModels(storeModels);
    }

    @Override
    protected void addHook() {
        super.addHook();
        CancelContractActivity act = getActivity();
        if (act == null) {
            return;
        }
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel abstractModel) {
                if (abstractModel == null) {
                    return;
                }
                // Only the check-more view acts; taps on a store row match no case and do nothing.
                switch (view.getId()) {
                    case R.id.tv_check_more:
                        // Passes the current selection and select-all state; the result comes back
                        // under CODE_CANCEL_CONTRACT_STORE.
                        StoreSelectActivity.startForResult(act, CODE_CANCEL_CONTRACT_STORE, entityId, selectAll, getSelectedStores(), title, StoreSelectActivity.TYPE_DELIST);
                        break;
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return Arrays.asList(viewHolderWrapper.findViewById(R.id.model_sign_store), viewHolderWrapper.findViewById(R.id.tv_check_more));
            }
        });
    }

    @Override
    protected int getCancelReasonModel() {
        // Type 1 defers to the base class; any other type uses 1, so cancel type 4 yields 1.
        return cancelType == 1 ? super.getCancelReasonModel() : 1;
    }

    @Override
    protected boolean checkStores() {
        // Always true, so the inherited store check never blocks submission.
        return true;
    }
}
