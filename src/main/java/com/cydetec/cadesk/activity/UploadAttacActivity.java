/*
 * Loads the attachments already saved for one bill, lets the user edit them through
 * MultyUploadHelper on a RecyclerView, and uploads the resulting URL list. The bill id arrives as
 * an intent extra written by start and is read in init, which then builds the helper and starts
 * the fetch. loadApi fills the helper, onRetry repeats that fetch, and the toolbar commit button
 * drives onSave. Picker results come back through onActivityResult into the helper, and onDestroy
 * releases the helper and cancels both network calls.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.Attachment;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.helper.MultyUploadHelper;
import com.cydetec.cadesk.utils.ExpandUtils;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.widget.ExpendTitleView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.Response;

public class UploadAttacActivity extends LoadingActivity {

    /**
     * Extra key shared by start, which writes the bill id, and init, which reads it back.
     */
    public static final String KEY_BILL_ID = "key_bill_id";

    private String billId;
    /**
     * Upload call from onSave, kept so that a repeated save can cancel the one still pending and
     * onDestroy can cancel it.
     */
    private HttpCall<Result> call;
    private MultyUploadHelper helper;
    private RecyclerView recyclerView;
    /**
     * Attachment fetch issued by loadApi; it is cancelled in onDestroy.
     */
    private HttpCall<Result<Attachment>> requestCall;
    /**
     * Stays null if the toolbar menu or its action view lacks the commit text view. onSave is only
     * reachable through this view's click listener, so the field is non-null whenever onSave runs.
     */
    private TextView tvSave;

    public static void start(Activity activity, String billId) {
        Intent intent = new Intent(activity, UploadAttacActivity.class);
        intent.putExtra(KEY_BILL_ID, billId);
        activity.startActivity(intent);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.act_upload_attach_layout;
    }
    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitle("协议备件上传");
        toolbar.inflateMenu(R.menu.menu_commit);
        // The commit item uses a custom action view, so the click listener goes on its inner text
        // view rather than through a menu item click handler.
        MenuItem miNext = toolbar.getMenu().findItem(R.id.menu_commit);
        if (miNext != null) {
            View rootView = miNext.getActionView();
            if (rootView != null) {
                tvSave = rootView.findViewById(R.id.tv_commit);
                if (tvSave != null) {
                    tvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UploadAttacActivity.this.onSave();
                        }
                    });
                }
            }
        }
    }
    @Override
    protected void initView() {
        super.initView();
        ExpendTitleView expendTitleView = findViewById(R.id.expand_view);
        expendTitleView.setCollapseView(findViewById(R.id.ll_expand_container));
        expendTitleView.setOnExpandClickListener(new ExpendTitleView.OnExpandClickListener() {
            @Override
            public void onClick(View view) {
                ExpandUtils.toggle(expendTitleView);
            }
        });
        // init builds the helper from this field, so it depends on initView having already run.
        recyclerView = findViewById(R.id.recycler_view);
    }
    @Override
    protected void init() {
        super.init();
        billId = getIntent().getStringExtra(KEY_BILL_ID);
        helper = new MultyUploadHelper(recyclerView, true);
        // The helper gets these two request codes, and onActivityResult forwards every result to
        // it.
        helper.setCodephoto(0);
        helper.setCodeAlbum(1);
        // Integer.MAX_VALUE leaves the picture count effectively uncapped.
        helper.setMaxCount(Integer.MAX_VALUE);
        loadApi();
    }
    private void loadApi(){
        showProgress();
        requestCall = ServiceGenerator.createService(Api.class)
                .getContactAttach(billId);
        requestCall.enqueue(new LinkCallbackAdapter<Result<Attachment>>(this){
            @Override
            public void onResponse(Result<Attachment> result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // dataCorrect is read only after super.onResponse has handled the result. A null
                // result, null data or a false flag all lead to the failed state, which onRetry
                // recovers from.
                if (result != null && result.data != null && dataCorrect) {
                    helper.loadPics(result.data.attachmentList);
                    showSuccess();
                } else {
                    showFailed();
                }
            }
        });
    }
    @Override
    public void onRetry() {
        super.onRetry();
        loadApi();
    }
    private void onSave() {
        // Nothing is sent without a bill id or before init has created the helper, and a false
        // helper.check also stops the save.
        if (TextUtils.isEmpty(billId) || helper == null) return;
        if (!helper.check()) return;
        // Only one upload is kept in flight: a pending one is cancelled before the new call
        // replaces the field.
        if (this.call != null && !call.isCanceled())
            call.cancel();
        showLoading();
        // The button is disabled while the request runs, which blocks double submits.
        tvSave.setEnabled(false);
        // Utils.getContent turns the helper's URL list into the single value that uploadAttach
        // takes.
        call = ServiceGenerator.createService(Api.class)
                .uploadAttach(billId, Utils.getContent(helper.getUrls()));
        call.enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> rawResponse, Throwable t) {
                super.onResponse(result, rawResponse, t);
                // showSuccess runs on every response to clear the loading state. The button stays
                // disabled after a good upload and is enabled again after a failed one, so the
                // user can retry.
                showSuccess();
                if (dataCorrect) {
                    tvSave.setEnabled(false);
                    ToastWrapperUtil.toast("上传成功");
                } else {
                    tvSave.setEnabled(true);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code.
        if (helper != null)
            helper.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.onDestroy();
        }
        // Both calls are cancelled and their references cleared, so nothing is left pending once
        // the screen is gone.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
