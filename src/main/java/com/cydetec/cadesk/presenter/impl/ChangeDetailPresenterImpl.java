/*
 * Loads one change request's detail from the server and fills the detail view with its text
 * fields, operation records and six image lists. init resolves changeId first, from an intent
 * extra or else from the data URI, and loadApi sends it to getChangeDetail. The callback picks
 * showFailed, showNone or showSuccess and hands the change record to loadImgaes, which binds one
 * ImageUploadHelper per image list. The helpers are kept in a shared list so onDestroy can release
 * them. The view is held weakly, so each entry point re-reads it and stops when it is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.net.Uri;

import com.cydetec.cadesk.activity.ChangeDetailActivity;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.presenter.IChangeDetailPresenter;
import com.cydetec.cadesk.view.IChangeDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class ChangeDetailPresenterImpl extends LifeRecyclePresenterImpl implements IChangeDetailPresenter {
    /**
     * Weak so the presenter does not keep the view alive; every method reads it through getView
     * and returns early when it has been collected.
     */
    private WeakReference<IChangeDetailView> mView;
    /**
     * Stays -1 when neither the extra nor the URI gives an id; loadApi passes whatever value is
     * left.
     */
    private long changeId;
    /**
     * Filled by loadImgaes and emptied by onDestroy, which releases each helper.
     */
    private List<ImageUploadHelper> helpers = new ArrayList<>();

    public ChangeDetailPresenterImpl(IChangeDetailView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        changeId = intent.getLongExtra("key_change_id", -1);
        // The URI query parameter is read only when the extra is absent, so the extra wins when
        // both are present.
        if (changeId == -1) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    // requireNonNull turns a missing parameter into an exception, which is caught
                    // along with a bad number and leaves changeId at -1; a URI ending in
                    // "?key_change_id=42" gives 42.
                    changeId = Long.parseLong(Objects.requireNonNull(uri.getQueryParameter("key_change_id")));
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public void loadApi() {
        IChangeDetailView view = getView();
        ChangeDetailActivity act = getActivity();
        if (view == null || act == null) {
            return;
        }
        view.showProgress();
        HttpCall<Result<ChangeInfoRecord.Record>> call = createApi().getChangeDetail(changeId);
        call.enqueue(new LinkCallbackAdapter<Result<ChangeInfoRecord.Record>>(act) {
            @Override
            public void onResponse(Result<ChangeInfoRecord.Record> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);

                // dataCorrect is read only after super.onResponse has run, so that call must stay
                // first.
                if (!dataCorrect || result == null) {
                    view.showFailed();
                    return;

                }

                ChangeInfoRecord.Record record = result.data;

                if (record == null) {
                    view.showNone();
                    return;

                }

                view.setApplyName(record.applyName);
                view.setApplyStatus(record.applyStatusDesc);
                // Without a change record only name and status are shown; loadImgaes also returns
                // on null, yet showSuccess is still called.
                if (record.changeRecord != null) {
                    view.setDetail(record);
                    view.addOperateRecords(record.changeRecord.records);
                }
                loadImgaes(record.changeRecord);
                view.showSuccess();
            }
        });
        addCall(call);
    }

    private void loadImgaes(ChangeInfoRecord.ChangeRecord changeReord) {
        IChangeDetailView view = getView();
        ChangeDetailActivity act = getActivity();
        if (view == null || act == null || changeReord == null) {
            return;
        }
        ImageUploadHelper helper;
        // One helper per recycler view, each paired with one URL list field of the record; all are
        // built with false as the second argument.
        helper = new ImageUploadHelper(view.getLicenseOldRecyclerView(), false);
        helper.loadPics(changeReord.oldLicensePic);
        helpers.add(helper);
        helper = new ImageUploadHelper(view.getLicenseNewRecyclerView(), false);
        helper.loadPics(changeReord.newLicensePic);
        helpers.add(helper);
        helper = new ImageUploadHelper(view.getIdentityOldRecyclerView(), false);
        helper.loadPics(changeReord.oldIdentityPic);
        helpers.add(helper);
        helper = new ImageUploadHelper(view.getIdentityNewRecyclerView(), false);
        helper.loadPics(changeReord.newIdentityPic);
        helpers.add(helper);
        helper = new ImageUploadHelper(view.getAttachRecyclerView(), false);
        helper.loadPics(changeReord.changeAttachUrls);
        helpers.add(helper);
        helper = new ImageUploadHelper(view.getSignFormRecyclerView(), false);
        helper.loadPics(changeReord.signFormUrls);
        helpers.add(helper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is released before the list is cleared, so a second onDestroy finds nothing
        // to release.
        for (ImageUploadHelper helper : helpers) {
            helper.onDestroy();
        }
        helpers.clear();
    }

    /**
     * Returns null when the reference is unset or the view has been collected.
     */
    IChangeDetailView getView() {
        return mView == null ? null : mView.get();
    }

    ChangeDetailActivity getActivity() {
        IChangeDetailView view = getView();
        // The activity comes from the view, so a gone view also yields a null activity.
        return view == null ? null : view.getActivity();
    }
}
