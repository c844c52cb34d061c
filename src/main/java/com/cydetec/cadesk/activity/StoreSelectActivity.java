/*
 * Shows a paged, multi-select list of stores and passes loading, selection and result handling to
 * one of four presenters, picked by the integer type extra. Callers launch it through a
 * startForResult overload with a franchisee id, a check-all flag, the preselected stores, a title
 * and the type. init builds the presenter, hands it the intent and loads the first page, and
 * scrolling to the end loads further pages. The presenter drives the list and the select-all
 * button through the view setters below, while the button's toggle state is kept in selectAll and
 * pushed back to the presenter.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IStoreSelectPresenter;
import com.cydetec.cadesk.presenter.impl.ContractStoreSelectPresenterImpl;
import com.cydetec.cadesk.presenter.impl.DelistStoreSelectPresenterImpl;
import com.cydetec.cadesk.presenter.impl.ExitStoreSelectPresenterImpl;
import com.cydetec.cadesk.presenter.impl.InvesStoreSelectPresenterImpl;
import com.cydetec.cadesk.view.IStoreSelectView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

/**
 * 门店选择页，按 KEY_PRESENTER_TYPE 选用不同的 presenter
 */
public class StoreSelectActivity extends LoadingActivity implements IStoreSelectView {

    /**
     * Type values that init reads from KEY_PRESENTER_TYPE. Any value outside 0 to 4 leaves no
     * presenter, and init then throws.
     */
    public static final int TYPE_INVES = 0;

    public static final int TYPE_DELIST = 1;

    public static final int TYPE_EXIT = 2;

    //门店筛选
    public static final int TYPE_CONTRACT = 3;

    /**
     * Uses the same presenter as TYPE_CONTRACT and differs only in the signType extra that init
     * writes.
     */
    public static final int TYPE_SUPPLY = 4;

    public static final String KEY_STORE_ID = "key_store_id";

    public static final String KEY_CHECK_ALL = "key_check_all";

    public static final String KEY_FRANCHISEE_ID = "key_franchisee_id";

    public static final String KEY_PRESENTER_TYPE = "key_presenter_type";

    //TYPE_DELIST 和 TYPE_EXIT 界面的 title
    public static final String KEY_TITLE = "key_title";

    public static final String KEY_COMPLETE_STORE = "key_complete_store";

    /**
     * Only the eight-argument startForResult writes this extra, so the other overloads launch
     * without a function code.
     */
    public static final String FUNCTION_CODE = "function_code";

    public static final String KEY_EDIT_FINISH = "key_edit_finish";

    private LoadMoreRecyclerView recyclerView;

    //全选按钮
    private TextView tvSelect;

    /**
     * Assigned in init. The click and load-more listeners set up in initView read it only when
     * they fire.
     */
    private IStoreSelectPresenter presenter;

    /**
     * Flipped by the select-all button and overwritten by the presenter through setSelectAll.
     */
    private boolean selectAll = false;

    /**
     * @param type 不同功能调用标记{@link StoreSelectActivity#TYPE_DELIST}
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId, boolean checkAll, SerializableLongSparseArray<Boolean> stores, int type) {
        // Passes an empty title. init reads KEY_TITLE only for TYPE_DELIST and TYPE_EXIT, which
        // take their toolbar title from it.
        startForResult(activity, requestCode, franchiseeId, checkAll, stores, "", type);
    }

    public static void startForResult(Activity activity, int requestCode, long franchiseeId, boolean checkAll, SerializableLongSparseArray<Boolean> stores, String title, int type) {
        Intent intent = new Intent(activity, StoreSelectActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(KEY_PRESENTER_TYPE, type);
        intent.putExtra(KEY_CHECK_ALL, checkAll);
        intent.putExtra(KEY_STORE_ID, stores);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the overload above, plus FUNCTION_CODE for the presenter to read from the
     * intent.
     */
    public static void startForResult(Activity activity, int requestCode, long franchiseeId, boolean checkAll, SerializableLongSparseArray<Boolean> stores, String title, int type, String functionCode) {
        Intent intent = new Intent(activity, StoreSelectActivity.class);
        intent.putExtra(KEY_FRANCHISEE_ID, franchiseeId);
        intent.putExtra(KEY_PRESENTER_TYPE, type);
        intent.putExtra(KEY_CHECK_ALL, checkAll);
        intent.putExtra(KEY_STORE_ID, stores);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(FUNCTION_CODE, functionCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_select_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.inflateMenu(R.menu.menu_complete);
        // Each lookup is null-checked, so a menu layout without the complete view just leaves no
        // complete button.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_complete);
        if (menuItem != null) {
            View rootView = menuItem.getActionView();
            if (rootView != null) {
                TextView tvComplete = (TextView) rootView.findViewById(R.id.tv_complete);
                if (tvComplete != null) {
                    tvComplete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setFinished gets the select button's enabled state before anything
                            // else. The exit presenter's onFinish is called directly and the
                            // activity is not closed here, so that presenter decides what happens
                            // next. Every other type closes through finish(), which calls onFinish
                            // itself.
                            if (presenter instanceof ExitStoreSelectPresenterImpl) {
                                presenter.setFinished(tvSelect.isEnabled());
                                presenter.onFinish();
                            } else {
                                presenter.setFinished(tvSelect.isEnabled());
                                StoreSelectActivity.this.finish();
                            }
                        }
                    });
                }
            }
        }
        tvSelect = (TextView) findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Taps are ignored while the presenter disallows selection. Otherwise the local flag
            // flips first, the label follows, and then the presenter applies the new state to the
            // stores.
            if (!presenter.enableSelect()) return;
                selectAll = !selectAll;
                updateCheckStatus();
                presenter.updateSelectStores(selectAll);
            }
        });
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // 禁止listItem刷新时的闪烁问题
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // true asks for the next page, while init's first load passes false.
                presenter.loadApi(true);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        FixedToolbar toolbar = getToolbar();
        Intent intent = getIntent();
        // A launch without a type extra falls back to TYPE_INVES.
        int type = intent.getIntExtra(KEY_PRESENTER_TYPE, TYPE_INVES);
        if(type == TYPE_INVES) {
            toolbar.setTitle("申请法务尽职调查门店(可多选)");
            presenter = new InvesStoreSelectPresenterImpl(this);
        } else if (type == TYPE_DELIST) {
            toolbar.setTitle(intent.getStringExtra(KEY_TITLE));
            presenter = new DelistStoreSelectPresenterImpl(this);
        } else if (type == TYPE_EXIT) {
            toolbar.setTitle(intent.getStringExtra(KEY_TITLE));
            presenter = new ExitStoreSelectPresenterImpl(this);
        } else if (type == TYPE_CONTRACT || type == TYPE_SUPPLY) {
            toolbar.setTitle("筛选签约门店(可多选)");
            //signType: TYPE_CONTRACT => "1", TYPE_SUPPLY => "2"
            intent.putExtra("signType", type == TYPE_CONTRACT ? "1" : "2");
            presenter = new ContractStoreSelectPresenterImpl(this);
        }

        // Reached when the type matched none of the branches above.
        if (presenter == null) {
            throw new NullPointerException("the presenter type is not exit");
        }
        // The presenter must read the intent before the first, non-paged load.
        presenter.init(intent);
        presenter.loadApi(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // The exit presenter is skipped because its onFinish runs only from the complete button.
        // Closing in any other way, for example with the back key, does not call it.
        if (presenter != null && !(presenter instanceof ExitStoreSelectPresenterImpl)) {
            presenter.onFinish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void addItemDecoration(ItemDecorationProxy itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreStart() {
        recyclerView.loadMoreStart();
    }

    @Override
    public void onLoadMoreComplete() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        recyclerView.setNeedLoadMore(enable);
    }

    @Override
    public void setTitle(String title) {
        getToolbar().setTitle(title);
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        // Called by the presenter. It refreshes the button without calling updateSelectStores, so
        // no change is sent back to the presenter.
        this.selectAll = selectAll;
        updateCheckStatus();
    }

    @Override
    public void setEnableSelect(boolean enable) {
        tvSelect.setEnabled(enable);
    }

    /**
     * Keeps the button's text and its selected state in step with selectAll.
     */
    private void updateCheckStatus() {
        if (selectAll) {
            tvSelect.setText("取消全选");
        } else {
            tvSelect.setText("全选");
        }
        tvSelect.setSelected(selectAll);
    }

    @Override
    public StoreSelectActivity getActivity() {
        return this;
    }
}
