/*
 * Shows one collaborator list for three roles, chosen by the MEMBER_TYPE extra: participants,
 * accompanying visitors or legal staff. Each startForResult overload sets a different role and its
 * extras, and init() has PresenterFactory build the matching IMemberPresenter, which loads data
 * and calls back through the three view interfaces. The presenter then calls one of
 * initParticipantView, initAccompanyView or initLawView, which inflates a ViewStub and sets
 * mRecyclerView, so the adapter and layout manager setters only work after that call. A single
 * button serves both for adding members and for deleting them, and the result goes back to the
 * caller through result().
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.factory.PresenterFactory;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IMemberPresenter;
import com.cydetec.cadesk.view.IAccompanyMemberView;
import com.cydetec.cadesk.view.ILawMemberView;
import com.cydetec.cadesk.view.IParticipantMemberView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.io.Serializable;

/**
 * 协作人列表界面，按类型区分参与人、陪访人和法务
 */

public class MemberListActivity extends LoadingActivity implements IParticipantMemberView, IAccompanyMemberView,
        ILawMemberView {
    public static final String TYPE = "type_";
    public static final String ENTITY_ID = "entityId";
    public static final String ENTITY_TYPE = "entityType";
    public static final String ENTITY_TYPE_STORE = "STORE";
    public static final String ENTITY_TYPE_FRANCHISEE = "FRANCHISER";
    /**
     * Evaluates to "type_intent_accompany"; the law and accompany entries use it to pass the
     * existing member list as a Serializable.
     */
    public static final String MEMBER_LIST = TYPE + "intent_accompany";
    public static final String MEMBER_TYPE = "presentrType";
    public static final int PARTICIPANT_TYPE = 0;
    public static final int ACCOMPANY_TYPE = 1;
    public static final int LAW_TYPE = 2;
    /**
     * Chosen in init() by member type; finish() calls complete() on it before the activity closes.
     */
    private IMemberPresenter presenter;

    private RecyclerView mRecyclerView;
    private Button mBtnMemberEdit;
    private TextView mTvSelect;
    /**
     * The top-right select toggle (mTvSelect) and the bottom button (mBtnMemberEdit) both start
     * hidden in initView and are shown again by the per-role setup methods.
     */
    private FixedToolbar mFixedToolBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Opens the screen in legal mode with an entity id and the current member list, but no entity
     * type.
     */
    public static void startForResult(Activity activity, int requestCode, long entityId,
                                      Serializable serializable) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra(ENTITY_ID, entityId);
        intent.putExtra(MEMBER_TYPE, LAW_TYPE);
        intent.putExtra(MEMBER_LIST, serializable);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入协作人界面
     *
     * @param activity
     * @param requestCode
     * @param entityType  实体表
     * @param entityId    表单id
     */
    public static void startForResult(Activity activity, int requestCode, String entityType, long entityId) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra(ENTITY_ID, entityId);
        intent.putExtra(ENTITY_TYPE, entityType);
        intent.putExtra(MEMBER_TYPE, PARTICIPANT_TYPE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in accompany mode; only the member list is passed, with no entity id or
     * type.
     */
    public static void startForResult(Activity activity, int requestCode, Serializable serializable) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra(MEMBER_TYPE, ACCOMPANY_TYPE);
        intent.putExtra(MEMBER_LIST, serializable);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_member_list_layout;
    }


    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing MEMBER_TYPE extra falls back to participant mode, the only mode that triggers
        // the exposure call below.
        int type = intent.getIntExtra(MEMBER_TYPE, PARTICIPANT_TYPE);
        if (type == PARTICIPANT_TYPE) {// 参与人
            Digs.trackExposure("20290", "bktd", "贝壳拓店", "bktd_part_list", "贝壳拓店_协作人列表");
        }
        // From here on the presenter drives setup, including which initXxxView method runs and so
        // whether mRecyclerView and mSwipeRefreshLayout get set.
        presenter = PresenterFactory.create(type, this);
        presenter.init(intent);
        presenter.loadApi();
    }

    @Override
    public void initView() {
        super.initView();
        mFixedToolBar = getToolbar();
        mFixedToolBar.setTitle("协作人");
        mFixedToolBar.setTitleTextSize(18);
        mFixedToolBar.setTitleTextColor(Color.parseColor("#243238"));
        mFixedToolBar.inflateMenu(R.menu.menu_select);
        // The select toggle is the TextView inside the menu item's action view, so it can take
        // text from setSwitchRank and take click listeners.
        mTvSelect = (TextView) mFixedToolBar.getMenu().findItem(R.id.menu_select).getActionView()
                .findViewById(R.id.tv_select);
        mBtnMemberEdit = (Button) findViewById(R.id.btn_member_edit);
        mBtnMemberEdit.setTextColor(getResources().getColor(R.color.color_0984F9));
        mBtnMemberEdit.setBackgroundColor(Color.WHITE);
        mTvSelect.setVisibility(View.GONE);
        mBtnMemberEdit.setVisibility(View.GONE);
    }


    /**
     * The cast assumes the adapter the presenter passes in is also a RecyclerView.Adapter; if it
     * is not, a ClassCastException is thrown.
     */
    @Override
    public void setAdapter(OrdinaryAdapter adapter) {
        mRecyclerView.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setTitle(String title) {
        mFixedToolBar.setTitle(title);
    }

    @Override
    public void setSwitchRank(String swtchRank) {
        mTvSelect.setText(swtchRank);
    }

    @Override
    public void setDeleteRank(String deleteRank) {
        mBtnMemberEdit.setText(deleteRank);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadApi();
    }

    /**
     * Restores the blue-on-white style that initView gives the button, for when it acts as an add
     * button.
     */
    @Override
    public void enableAddBtn() {
        mBtnMemberEdit.setTextColor(getResources().getColor(R.color.color_0984F9));
        mBtnMemberEdit.setBackgroundColor(Color.WHITE);
        mBtnMemberEdit.setEnabled(true);
    }

    /**
     * The same button acts as a delete control: red on white when enabled, grey text on a light
     * grey background when disabled.
     */
    @Override
    public void setDeleteEnable(boolean enable) {
        if (enable) {
            mBtnMemberEdit.setTextColor(getResources().getColor(R.color.color_FFEC3737));
            mBtnMemberEdit.setBackgroundColor(Color.WHITE);
        } else {
            mBtnMemberEdit.setTextColor(getResources().getColor(R.color.color_FFD2D2D2));
            mBtnMemberEdit.setBackgroundColor(getResources().getColor(R.color.color_FFF8F8F8));
        }
        mBtnMemberEdit.setEnabled(enable);
    }

    @Override
    public void toast(String msg) {
        ToastWrapperUtil.toast(msg);
    }


    /**
     * 回传数据，仅在返回码为 RESULT_OK 时交给 presenter 处理
     *
     * @param requestCode 请求码
     * @param resultCode  Activity返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * The presenter's type value becomes the activity result code; the intent is attached only
     * when data is non-null.
     */
    @Override
    public void result(int type, Intent data) {
        if (data == null) {
            setResult(type);
        } else {
            setResult(type, data);
        }
    }


    /**
     * A ViewStub can be inflated only once, so only one of the three init methods may run per
     * activity instance.
     */
    @Override
    public void initAccompanyView() {
        ViewStub stubAccompany = (ViewStub) findViewById(R.id.stub_accompany);
        View inflate = stubAccompany.inflate();
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        // The select toggle and add button get the same presenter callbacks in accompany, law and
        // participant modes; here they are shown straight away.
        mBtnMemberEdit.setText("添加陪访人");
        mTvSelect.setVisibility(View.VISIBLE);
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSwitchSelectStatus();
            }
        });

        mBtnMemberEdit.setVisibility(View.VISIBLE);
        mBtnMemberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClick();
            }
        });
    }


    /**
     * Participant mode is the only one with pull-to-refresh, so mSwipeRefreshLayout stays null in
     * the other two modes, and the load callbacks check for that.
     */
    @Override
    public void initParticipantView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.stub_participant);
        viewStub.inflate();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                //下拉刷新：重置后重新拉取数据
                presenter.reset();
                presenter.loadApi();
            }
        });
        // 刷新样式的初始化
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_0984F9);
        // Passed straight as a pixel distance, with no unit conversion.
        mSwipeRefreshLayout.setDistanceToTriggerSync(100);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Only the label is set here; in this mode the button and toggle become visible only when
        // the presenter calls showParticipantButton(true).
        mBtnMemberEdit.setText("添加协作人");
    }

    /**
     * Only switches the loading state to success; unlike onLoadCompleted it does not stop a
     * refresh spinner.
     */
    @Override
    public void closeLoading() {
        showSuccess();
    }

    @Override
    public void finish() {
        presenter.complete();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Failure and success both stop the refresh spinner in participant mode, so a pull never
     * leaves it running.
     */
    @Override
    public void onLoadFailed() {
        showFailed();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadCompleted() {
        showSuccess();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each call with true sets fresh click listeners, which replace the earlier ones; false hides
     * both controls and keeps their listeners.
     */
    @Override
    public void showParticipantButton(boolean show) {
        if (show) {
            mBtnMemberEdit.setVisibility(View.VISIBLE);
            mBtnMemberEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClick();
                }
            });
            mTvSelect.setVisibility(View.VISIBLE);
            mTvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onSwitchSelectStatus();
                }
            });
        } else {
            mBtnMemberEdit.setVisibility(View.GONE);
            mTvSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public void followType() {

    }

    @Override
    public MemberListActivity getActivity() {
        return this;
    }

    @Override
    public void initLawView() {
        // Legal mode reuses the accompany stub and its list layout, differing only in the button
        // label.
        ViewStub stubAccompany = (ViewStub) findViewById(R.id.stub_accompany);
        View inflate = stubAccompany.inflate();
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        mBtnMemberEdit.setText("添加法务");
        mBtnMemberEdit.setVisibility(View.VISIBLE);
        mBtnMemberEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClick();
            }
        });
        mTvSelect.setVisibility(View.VISIBLE);
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSwitchSelectStatus();
            }
        });

    }

}
