/*
 * Loads the contract list for one franchisee and shows each contract as a selectable row, with
 * divider lines between rows. The contract passed in by the caller, if any, marks the row with the
 * same agreement number and enables save from the start. Each tap resets selection through the
 * view and enables save only while something is selected. Confirm returns the selected contract to
 * the caller under "key_relate_contract" with RESULT_OK and closes the screen.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.cydetec.cadesk.activity.RelateContractActivity;
import com.cydetec.cadesk.entity.RelateContract;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.presenter.IRelateContractPresenter;
import com.cydetec.cadesk.view.IRelateContractView;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Response;

public class RelateContractPresenterImpl extends LifeRecyclePresenterImpl implements IRelateContractPresenter {
    /**
     * Read from the "key_franchiee_id" extra in init, with 0 when the extra is missing.
     */
    private long franchiseeId;
    /**
     * Replaced on each successful load; null until the first response.
     */
    private List<RelateContract.Contract> contracts;
    private WeakReference<IRelateContractView> mView;
    /**
     * Contract chosen earlier by the caller; used only to mark the matching row and for the
     * initial save state.
     */
    private RelateContract.Contract contract;

    public RelateContractPresenterImpl(IRelateContractView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        IRelateContractView iView = getView();
        if (iView == null)  {
            return;
        }

        franchiseeId = intent.getLongExtra("key_franchiee_id", 0);

        contract = (RelateContract.Contract) intent.getSerializableExtra("key_relate_contract");

        // Save starts enabled only when the caller passed a contract.
        iView.setSaveEnable(contract != null);
    }

    @Override
    public void loadApi(boolean clearItemView) {
        final RelateContractActivity act = getActivity();
        final IRelateContractView iView = getView();
        if (iView == null || act == null) {
            return;
        }

        // When clearItemView is true, no progress view is shown before the request.
        if (!clearItemView) {
            iView.showProgress();
        }

        HttpCall<Result<RelateContract>> call = createApi().getRelateContract(String.valueOf(franchiseeId));
        call.enqueue(new LinkCallbackAdapter<Result<RelateContract>>(act) {
            @Override
            public void onResponse(Result<RelateContract> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // A missing result, missing data or a response the adapter marks as incorrect
                // shows the failure state and leaves the rows as they were.
                if (result == null || result.data == null || !dataCorrect) {
                    iView.showFailed();
                    return;
                }

                contracts = result.data.contracts;

                // Rows are rebuilt only for a non-empty list; an empty list keeps the old rows and
                // still shows success.
                if (contracts != null && !contracts.isEmpty()) {
                    iView.removeItems();
                    addItemView();
                }

                iView.showSuccess();
            }
        });
        addCall(call);
    }

    @Override
    public void onConfirm() {
        final RelateContractActivity act = getActivity();
        final IRelateContractView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        // With nothing selected, no result is set, so the caller gets Activity's default
        // RESULT_CANCELED.
        RelateContract.Contract contract = iView.getSelectContract();
        if(contract != null) {
            Intent intent = new Intent();
            intent.putExtra("key_relate_contract", contract);
            act.setResult(Activity.RESULT_OK, intent);
        }
        act.finish();
    }

    private void addItemView() {
        final RelateContractActivity act = getActivity();
        final IRelateContractView iView = getView();
        if (iView == null || act == null) {
            return;
        }

        if (contracts == null) {
            return;
        }

        for (int i = 0; i < contracts.size(); i++) {
            final RelateContract.Contract contract = contracts.get(i);

            // Rows are matched by agreementNo, so every contract sharing the passed contract's
            // number starts marked.
            final RelateContractActivity.RelateContractItemView itemView = new RelateContractActivity.RelateContractItemView(
                    act, contract, this.contract != null && TextUtils.equals(this.contract.agreementNo, contract.agreementNo));

            itemView.setOnSelectListener(new RelateContractActivity.OnSelectListener() {
                @Override
                public void onSelect() {
                    // The view clears the other rows' selection for the tapped row, and save
                    // follows whatever the view reports as selected.
                    iView.resetSelectStatus(itemView);
                    RelateContract.Contract contract = iView.getSelectContract();
                    iView.setSaveEnable(contract != null);
                }
            });

            if (this.contract != null) {
                TextUtils.equals(this.contract.agreementNo, contract.agreementNo);
            }

            iView.addItemView(itemView);
            // The divider is added after its row, so three contracts give row, row, line, row,
            // line.
            if (i > 0) {
                DefaultSpiltView spiltView = new DefaultSpiltView(act);
                spiltView.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getPixel(0.5f)));
                iView.addItemView(spiltView);
            }
        }
    }

    /**
     * Null when no view was given or the view has been collected.
     */
    private IRelateContractView getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Null when the view is gone; callers return early on null.
     */
    private RelateContractActivity getActivity() {
        IRelateContractView view = getView();
        if (view == null) {
            return null;
        }

        return view.getActivity();
    }
}
