/*
 * Lets the user submit a store closing request with a remark limited to 200, while a presenter
 * fills the recycler view it obtains through getRecyclerView, decides through enableSave when
 * saving is allowed, and performs the save. Callers start it for a result with the store id extra,
 * and init hands the launching intent to the presenter. The toolbar save action calls
 * presenter.save, and after a successful save the screen waits two seconds before returning
 * RESULT_OK and closing.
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
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IStoreClosePresenter;
import com.cydetec.cadesk.presenter.impl.StoreClosePresenterImpl;
import com.cydetec.cadesk.view.IStoreCloseView;
import com.cydetec.cadesk.widget.LimitEditTextView;

/**
 * 关店申请
 */

public class StoreCloseActivity extends LoadingActivity implements IStoreCloseView {
    /**
     * Extra holding the store id as a long, read only through the intent passed to the presenter.
     */
    public static final String STORE_ID = "store_id";
    private IStoreClosePresenter presenter;

    private RecyclerView recyclerView;
    private LimitEditTextView limitView;
    private TextView tvSave;

    public static void startForResult(Activity activity, int requestCode, long storeId) {
        Intent intent = new Intent(activity, StoreCloseActivity.class);
        intent.putExtra(STORE_ID, storeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launched screens go to the presenter, which is assumed set by now.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is null if the activity is destroyed before init creates
        // it.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_close_store_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar actionBar = getToolbar();
        actionBar.setTitle("关店申请");
        actionBar.setTitleTextSize(18);
        actionBar.setTitleTextColor(Color.parseColor("#243238"));
        actionBar.inflateMenu(R.menu.menu_save);
        MenuItem mCompleteMenuItem = actionBar.getMenu().findItem(R.id.menu_save);
        // Each lookup is checked: if the menu item, its action view or tv_save is missing, no save
        // click is wired and tvSave stays null.
        if (mCompleteMenuItem != null) {
            View actionView = mCompleteMenuItem.getActionView();
            if (actionView != null) {
                tvSave = actionView.findViewById(R.id.tv_save);
                if (tvSave != null) {
                    tvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.save();
                        }
                    });
                }
            }
        }

        recyclerView = findViewById(R.id.recycler_view);
        limitView = findViewById(R.id.view_limit);
        limitView.setTitle("关店备注");
        limitView.setHint("填写关店备注有利于审核人员更好的了解门店情况，有利于审核通过哦~");
        // The remark returned by getStoreContent is bounded by this limit of 200.
        limitView.setLimit(200);
    }

    @Override
    protected void init() {
        super.init();
        presenter = new StoreClosePresenterImpl(this);
        // The presenter receives the intent carrying the store id.
        presenter.init(getIntent());
    }

    @Override
    public void enableSave(boolean enable) {
        // tvSave is the save view found in the toolbar action view during initView.
        tvSave.setEnabled(enable);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public String getStoreContent() {
        return limitView.getContent();
    }

    @Override
    public void storeCloseSuccess() {
        // Posted under this activity's task tag; after 2000 ms the caller receives RESULT_OK and
        // the screen finishes.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }

    @Override
    public StoreCloseActivity getActivity() {
        return this;
    }
}
