/*
 * A screen that lists store fee entries in a RecyclerView. The StoreFeePresenterImpl built in init
 * supplies the RecyclerView's layout manager and adapter. init hands the launch intent to the
 * presenter and starts loading. A successful load calls presenter.sync(), and so does each tap on
 * the sync toggle; the presenter can read the toggle through isSync(). Saving goes through
 * presenter.onSave(), either from the toolbar confirm button or from the back-press dialog, and
 * the screen closes right after.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IStoreFeePresenter;
import com.cydetec.cadesk.presenter.impl.StoreFeePresenterImpl;
import com.cydetec.cadesk.view.IStoreFeeView;
import com.cydetec.common.dialog.AlertDialog;

public class StoreFeeActivity extends LoadingActivity implements IStoreFeeView {

    /**
     * Intent extra keys written by startForResult. The whole intent is handed to the presenter in
     * init.
     */
    public static final String CODE_FRANCHISEE_ID = "code_franchisee_id";
    public static final String CODE_TYPE = "code_type";
    public static final String CODE_STORE_IDS = "code_storeIds";

    public static final String KEY_SYNC = "key_sync";
    public static final String KEY_FEES = "key_fees";

    IStoreFeePresenter presenter;

    private RecyclerView recyclerView;
    private TextView tvSync;
    private TextView tvSave;

    /**
     * The caller gets the outcome in its own onActivityResult under requestCode. The store ids
     * travel as one string, not a list.
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId, String storeIds, int type) {
        Intent intent = new Intent(activity, StoreFeeActivity.class);
        intent.putExtra(CODE_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(CODE_STORE_IDS, storeIds);
        intent.putExtra(CODE_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_fee_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        tvSync = findViewById(R.id.tv_sync);
        recyclerView = findViewById(R.id.recycler_view);

        // Sync starts switched on, so the first sync after loading runs with isSync() returning
        // true.
        tvSync.setSelected(true);

        tvSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle is flipped before sync() so that the presenter sees the new state
                // when it calls isSync().
                tvSync.setSelected(!tvSync.isSelected());

                presenter.sync();
            }
        });
    }

    @Override
    protected void setContentViewAfter(View contentFrame) {
        super.setContentViewAfter(contentFrame);

        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("门店收费标准");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));

        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        // Each early return leaves tvSave null and no toolbar save button wired, but the
        // back-press dialog can still save.
        if (item == null) {
            return;
        }
        View actionView = item.getActionView();
        if (actionView == null) {
            return;
        }
        tvSave = actionView.findViewById(R.id.tv_commit);
        if (tvSave == null) {
            return;
        }
        tvSave.setText("确定");
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs straight after onSave returns, so the screen closes whatever onSave
                // does.
                presenter.onSave();
                finish();
            }
        });
    }

    @Override
    protected void init() {
        super.init();

        presenter = new StoreFeePresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the same load that init starts.
        presenter.loadApi();
    }

    @Override
    public void onBackPressed() {

        // Back is routed through this dialog instead of closing at once. Cancel closes without
        // saving, and confirm saves and then closes.
        AlertDialog dialog = new AlertDialog.Builder()
                .content("是否保存已填写门店税费？")
                .title("提示")
                .cancel("取消")
                .confirm("保存")
                .build();

        dialog.setOnClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                presenter.onSave();
                finish();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public StoreFeeActivity getActivity() {
        return this;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadApiSucceed() {
        // Applies the toggle's current state once data has arrived; on first load it is still
        // selected.
        presenter.sync();
    }

    @Override
    public boolean isSync() {
        // The toggle's selected state doubles as the sync flag, so there is no separate field to
        // keep in step.
        return tvSync.isSelected();
    }
}
