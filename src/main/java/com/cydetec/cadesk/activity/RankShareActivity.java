/*
 * Shows a preview screen for one rank entry, with a toolbar action for continuing. A caller
 * launches it through start with a DataBoardRank.Data. init creates a RankSharePresenterImpl with
 * this activity as its view and passes it the launching intent. After that, the activity only
 * forwards the toolbar click to presenter.clickContinue and exposes its scroll container and
 * itself through the view interface.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IRankSharePresenter;
import com.cydetec.cadesk.presenter.impl.RankSharePresenterImpl;
import com.cydetec.cadesk.view.IRankShareView;

public class RankShareActivity extends LoadingActivity implements IRankShareView {

    public static final String KEY_RANK_DATA = "key_rank_data";

    /**
     * Packs the rank entry into the intent under KEY_RANK_DATA; the presenter receives that same
     * intent in init.
     */
    public static void start(Activity activity, DataBoardRank.Data data) {
        Intent intent = new Intent(activity, RankShareActivity.class);
        intent.putExtra(KEY_RANK_DATA, data);
        activity.startActivity(intent);
    }

    private IRankSharePresenter presenter;

    private ScrollView mContainerLayout;

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("预览");
        toolbar.setTitleTextSize(18);
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem menuCommit = toolbar.getMenu().findItem(R.id.menu_commit);
        // Any step of the menu item, action view and text view chain can return null, and if one
        // does, the continue action gets no click listener.
        if (menuCommit != null) {
            View actionView = menuCommit.getActionView();
            if (actionView != null) {
                TextView tvCommit = actionView.findViewById(R.id.tv_commit);
                if (tvCommit != null) {
                    tvCommit.setText("继续");
                    tvCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The presenter field is read when the click happens, not when the
                            // listener is built, so the presenter created in init is the one used.
                            presenter.clickContinue();
                        }
                    });
                }
            }
        }

        mContainerLayout = findViewById(R.id.sv_container);
    }

    @Override
    protected void init() {
        super.init();
        this.presenter = new RankSharePresenterImpl(this);
        this.presenter.init(getIntent());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_rank_share;
    }

    /**
     * Returns null until initView has assigned the scroll view.
     */
    @Override
    public ScrollView getContainer() {
        return mContainerLayout;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
