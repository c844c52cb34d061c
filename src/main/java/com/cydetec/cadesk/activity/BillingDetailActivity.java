/*
 * Shows a list in a RecyclerView. The static launcher packs three amount strings into the intent.
 * init() creates the presenter, hands it that intent and asks it to load. The presenter then fills
 * the list back through setLayoutManager and setAdapter, and it is told when the activity is
 * destroyed.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;

import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.presenter.impl.BillingDetailPresenterImpl;
import com.cydetec.cadesk.view.IBillingDetailView;

@Deprecated
public class BillingDetailActivity extends LoadingActivity implements IBillingDetailView {

    public static final String LAUNCH_AMOUNT = "launchAmount";
    public static final String FIRST_AMOUNT = "firstAmount";
    public static final String STAGE_NUM = "stageNum";

    private BillingDetailPresenterImpl mPresenter;

    private RecyclerView mRecyclerView;

    /**
     * Stores the three values as string extras under the keys above and starts this screen from
     * the given activity.
     */
    public static void startForResult(Activity activity,
                                      String launchAmount,
                                      String firstAmount,
                                      String stageNum) {
        Intent intent = new Intent(activity, BillingDetailActivity.class);
        intent.putExtra(LAUNCH_AMOUNT, launchAmount);
        intent.putExtra(FIRST_AMOUNT, firstAmount);
        intent.putExtra(STAGE_NUM, stageNum);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_billing_detail_layout;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        addTitle("账单详情");
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_billing);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter = new BillingDetailPresenterImpl(this);
        // The presenter receives the launch intent before loadApi runs, so loading can use the
        // passed amounts.
        mPresenter.init(getIntent());
        mPresenter.loadApi();
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        // Called by the presenter; mRecyclerView must already be set by initView.
        mRecyclerView.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before init() has created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public BillingDetailActivity getActivity() {
        return this;
    }
}
