/*
 * Lists one franchiser's pause-contract history in the shared record list screen. init sets the
 * title, reads the franchiser id and adds a click hook that opens the detail screen for the tapped
 * record's contract id. loadApi fetches the history and fills the adapter with one
 * PauseContractHistoryModel per contract. View and activity come from the base presenter and may
 * be null, so each step checks them before use.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.activity.PauseContractDetailActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.model.PauseContractHistoryModel;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PauseContractRecordPresenterImpl extends BaseRecordPresenterImpl {

    private long franchiserId;

    public PauseContractRecordPresenterImpl(IRecordView iView) {
        super(iView);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // If the view is gone, nothing is set up, including the title, franchiserId and the click
        // hook.
        IRecordView iView = getView(IRecordView.class);
        if (iView == null) {
            return;
        }

        iView.initTitle("暂停合作记录");
        // Defaults to 0 when the extra is missing, and that value is then sent to
        // getPauseContractList.
        franchiserId = intent.getLongExtra("entity_id", 0);

        // onBind returns the whole row's itemView, so a tap anywhere on a row reaches onClick;
        // models of other types are ignored.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (model instanceof PauseContractHistoryModel) {
                    RecordListActivity act = getActivity();
                    if (act == null) {
                        return;
                    }
                    // 跳转详情
                    PauseContractDetailActivity.start(act, ((PauseContractHistoryModel) model).getContract().contractId);
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                return holder.itemView;
            }
        });
    }

    @Override
    public void loadApi(boolean showLoading) {
        // The base class handles the showLoading flag first; this override only adds the history
        // request.
        super.loadApi(showLoading);

        final IRecordView iView = getView(IRecordView.class);
        final RecordListActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }

        HttpCall<Result<PauseContractHistory>> call = createApi().getPauseContractList(franchiserId);
        call.enqueue(new LinkCallbackAdapter<Result<PauseContractHistory>>(act) {
            @Override
            public void onResponse(Result<PauseContractHistory> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                if (!dataCorrect || result == null) {
                    iView.showFailed();
                    return;
                }
                PauseContractHistory data = result.data;
                // Null data, a missing list and an empty list all show the empty state rather than
                // failure.
                if (data == null || data.contracts == null || data.contracts.isEmpty()) {
                    iView.showNone();
                    return;
                }

                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                for (PauseContractHistory.PauseContract contract : data.contracts) {
                    // Models keep the order of the response list and reach the adapter in a single
                    // replace call, after which onLoadCompleted is signalled.
                    models.add(new PauseContractHistoryModel(0, contract));
                }
                mAdapter.replace(models);

                iView.onLoadCompleted();
            }
        });
        addCall(call);
    }
}
