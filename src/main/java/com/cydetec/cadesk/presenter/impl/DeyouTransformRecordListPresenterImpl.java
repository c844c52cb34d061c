/*
 * Shows the change records of a franchiser under the title "德佑主体变更记录". Each load fetches the whole
 * list in one request keyed by the franchiser id. Every record model also receives the response's
 * franchiser summary. When a screen opened with request code 1 returns OK, this screen passes
 * RESULT_OK up to its caller and closes.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.entity.DeyouTransformRecordEntity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.DeyouTransformRecordModel;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DeyouTransformRecordListPresenterImpl extends BaseRecordPresenterImpl {
    /**
     * Read from the entity_id extra; it is 0 when the extra is absent.
     */
    private long franchiserId;

    public DeyouTransformRecordListPresenterImpl(IRecordView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        franchiserId = intent.getLongExtra("entity_id", 0L);
        IRecordView view = getView(IRecordView.class);
        view.initTitle("德佑主体变更记录");
        view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F9F9F9"), 0, UIUtils.getPixel(12.0F)));
    }

    @Override
    public void loadApi(boolean isLoadMore) {
        final IRecordView iView = getView(IRecordView.class);
        final Activity activity = getActivity();
        if (activity == null || iView == null) return;
        HttpCall<Result<DeyouTransformRecordEntity>> gspCall = createApi()
                .getDeyouTransformRecordList(String.valueOf(franchiserId));
        gspCall.enqueue(new LinkCallbackAdapter<Result<DeyouTransformRecordEntity>>(activity) {
            @Override
            public void onResponse(Result<DeyouTransformRecordEntity> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Any failure, including a null result or null data, shows the failed state.
                if (dataCorrect && result != null && result.data != null) {
                    List<DeyouTransformRecordEntity.SubEntity> deyouList = result.data.list;
                    // An empty list shows the none state and leaves the adapter untouched.
                    if (deyouList == null || deyouList.isEmpty()) {
                        iView.showNone();
                        return;
                    }
                    List<DeyouTransformRecordModel> deyouRecords = new ArrayList<>(deyouList.size());
                    for (DeyouTransformRecordEntity.SubEntity deyouSub : deyouList) {
                        // All records share the same summary object from this response.
                        deyouRecords.add(new DeyouTransformRecordModel(activity, deyouSub, result.data.franchiserSummaryInfoDto));
                    }
                    mAdapter.replace(deyouRecords);
                    iView.onLoadCompleted();
                } else {
                    iView.showFailed();
                }
            }
        });
        addCall(gspCall);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored.
        if (resultCode != Activity.RESULT_OK) return;
        IRecordView iView = getView(IRecordView.class);
        Activity activity = getActivity();
        if (iView == null || activity == null) return;
        // Request code 1 is the only one handled: its OK result is passed to this screen's caller
        // and the screen closes.
        if (requestCode == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
