/*
 * Shows a list of data board icons passed in with the launch intent. The presenter created in init
 * receives that intent and sets up the RecyclerView through setAdapter, setLayoutManager and
 * addItemDecoration, which simply forward to it.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IDataBoardIconPresenter;
import com.cydetec.cadesk.presenter.impl.DataBoardIconPresenterImpl;
import com.cydetec.cadesk.view.IDataBoardIconView;

import java.io.Serializable;
import java.util.List;

public class DataBoardIconActivity extends LoadingActivity implements IDataBoardIconView {
    private RecyclerView mRecyclerView;
    private IDataBoardIconPresenter mPresenter;

    public static final String KEY_ICON_LIST = "key_icon_list";

    /**
     * The list is cast to Serializable to be put in the intent, so it must be an implementation
     * that is Serializable, such as ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Activity activity, List<DataBoardIconList.Icon> icons) {
        Intent intent = new Intent(activity, DataBoardIconActivity.class);
        intent.putExtra(KEY_ICON_LIST, (Serializable) icons);
        activity.startActivity(intent);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_data_board_icon_list_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        final Toolbar toolbar = getToolbar();
        // The cast to FixedToolbar is done only when a toolbar exists and enableTooleBar allows
        // it, so the title is set only in that case.
        if (toolbar != null && enableTooleBar()) {
            FixedToolbar fixedToolbar = (FixedToolbar) toolbar;
            fixedToolbar.setTitleTextSize(18);
            toolbar.setTitle("数据看板");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void init() {
        super.init();
        // mRecyclerView is assigned in initView, which must run before the presenter starts
        // calling the setters here.
        mPresenter = new DataBoardIconPresenterImpl(this);
        mPresenter.init(getIntent());
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
