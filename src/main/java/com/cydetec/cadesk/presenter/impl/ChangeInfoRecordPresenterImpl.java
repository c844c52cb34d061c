/*
 * Shows a franchiser's basic-info change records as a list and opens ChangeDetailActivity for the
 * tapped row. init sets a fixed title, reads the franchiser id and installs a click hook on each
 * whole row. loadApi then fetches every record for that id in one request, with no page
 * parameters, and turns each record into a ChangeInfoModel. Every successful load replaces the
 * adapter's contents.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.view.View;

import com.cydetec.cadesk.activity.ChangeDetailActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.model.ChangeInfoModel;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ChangeInfoRecordPresenterImpl extends BaseRecordPresenterImpl {
    /**
     * Defaults to 0 when the intent has no entity_id; it is sent as is.
     */
    private long franchiserId;

    public ChangeInfoRecordPresenterImpl(IRecordView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IRecordView view = getView(IRecordView.class);
        // Returning here leaves the title, the id and the click hook unset.
        if (view == null) {
            return;
        }
        view.initTitle("基本信息变更记录");
        franchiserId = intent.getLongExtra("entity_id", 0);

        // onBind returns the item view itself, so a tap anywhere on the row counts; models other
        // than ChangeInfoModel are ignored.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper w, int position, OrdinaryAdapter.AbstractModel model) {
                if (model instanceof ChangeInfoModel) {
                    RecordListActivity act = getActivity();
                    if (act != null) {
                        // Only the changeId of the tapped record is passed, and
                        // ChangeDetailPresenterImpl reads it back in its init.
                        ChangeDetailActivity.start(act, ((ChangeInfoModel) model).getChangeRecord().changeId);
                    }
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                return viewHolder.itemView;
            }
        });
    }

    @Override
    public void loadApi(final boolean more) {
        super.loadApi(more);
        final IRecordView view = getView(IRecordView.class);
        final RecordListActivity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        // The more flag does not change the request; each call fetches the whole list.
        HttpCall<Result<ChangeInfoRecord>> call = createApi().getChangeInfoRecord(franchiserId);
        call.enqueue(new LinkCallbackAdapter<Result<ChangeInfoRecord>>(act) {
            @Override
            public void onResponse(Result<ChangeInfoRecord> body, Response<?> response, Throwable t) {
                super.onResponse(body, response, t);

                if (!dataCorrect || body == null) {
                    view.showFailed();
                    return;

                }

                ChangeInfoRecord record = body.data;

                // Null data, a null list and an empty list all end in showNone.
                if (record == null || record.records == null || record.records.isEmpty()) {
                    view.showNone();
                    return;

                }

                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                for (ChangeInfoRecord.Record r : record.records) {
                    models.add(new ChangeInfoModel(0, r));
                }
                // replace rather than append, so the list shows only the latest response.
                mAdapter.replace(models);
                view.onLoadCompleted();
            }
        });
        addCall(call);
    }
}
