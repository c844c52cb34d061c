/*
 * Full-screen user picker with four search modes. Each startForResult overload writes its mode
 * into the TYPE_PRESENTER extra. init reads that extra (falling back to TYPE_PARTICIPANT), gets
 * the matching presenter from PresenterFactory and hands it the whole Intent. From then on the
 * activity is a passive view: the presenter supplies the layout manager and adapter, drives the
 * loading overlay and the colour of the complete label, and finally returns the picked data
 * through setActivityResult. User actions flow the other way: the search key, clear, complete and
 * successful activity results all go to the presenter, which is released in onDestroy.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.factory.PresenterFactory;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.cadesk.presenter.IMemberSearchPresenter;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.io.Serializable;
import java.util.List;

public class MemberSearchActivity extends BaseActivity implements IMemberSearchView {

    /**
     * Extra carrying the already-chosen people as a Serializable; written by the accompany and
     * lawyer launchers.
     */
    public static final String KEY_ACCOMPANY_EXTRA = "key_accompany_extra";
    public static final String MEMBER_TYPE = "member_type";
    /**
     * Extra that selects the presenter mode; read once in init, which uses TYPE_PARTICIPANT when
     * it is absent.
     */
    private static final String TYPE_PRESENTER = "type_presenter";

    /**
     * Search by participants of an entity; also the fallback mode when the Intent has no
     * TYPE_PRESENTER extra.
     */
    public final static int TYPE_PARTICIPANT = 0;

    // 搜索方式：按同行查询
    public final static int TYPE_ACCOMPANY = 1;

    // 查询门店的律师
    public final static int TYPE_LAW = 2;

    // 搜索门店协作人
    public final static int TYPE_PERFORMANCE = 3;

    // 实体类型
    public static final String ENTITY_TYPE_STORE = "STORE";
    /**
     * Together with ENTITY_TYPE_STORE, the values meant for the ENTITY_TYPE extra.
     */
    public static final String ENTITY_TYPE_FRANCHISEE = "FRANCHISER";

    public static final String ENTITY_TYPE = "entityType";
    public static final String ENTITY_ID = "entityId";
    /**
     * Number of people already added; the performance launcher derives it from the list size,
     * using 0 for a null list.
     */
    public static final String ADDED_SIZE = "added_size";
    public static final String DATA = "data";


    private FixedToolbar mFixedToolBar;
    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private TextView mTvComplete;
    private ImageView mClearView;
    private LoadingView mLoadingView;
    private FrameLayout mFlContainer;

    /**
     * Assigned only in init; onDestroy checks for null, but the complete and search listeners
     * assume init has already run.
     */
    private IMemberSearchPresenter presenter;


    /**
     * 已选择人员
     */
    public static void startForResult(Activity activity, int requestCode, Serializable o) {
        // Accompany mode passes the caller's current selection in KEY_ACCOMPANY_EXTRA.
        Intent intent = new Intent();
        intent.setClass(activity, MemberSearchActivity.class);
        intent.putExtra(KEY_ACCOMPANY_EXTRA, o);
        intent.putExtra(TYPE_PRESENTER, TYPE_ACCOMPANY);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param entityType   门店/加盟商
     * @param addedAccount 已添加的人员数量
     */
    public static void startForResult(Activity activity, int requestCode, String entityType,
                                      long enityId, int addedAccount) {
        // Participant mode keys the search by entity type and a numeric id, plus the count already
        // added.
        Intent intent = new Intent();
        intent.setClass(activity, MemberSearchActivity.class);
        intent.putExtra(ENTITY_TYPE, entityType);
        intent.putExtra(ENTITY_ID, enityId);
        intent.putExtra(ADDED_SIZE, addedAccount);
        intent.putExtra(TYPE_PRESENTER, TYPE_PARTICIPANT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 门店的律师
     */
    public static void startForResult(Activity activity, int requestCode,
                                      long enityId, Serializable o) {
        // Lawyer mode reuses KEY_ACCOMPANY_EXTRA for the existing selection and needs only the
        // numeric entity id.
        Intent intent = new Intent();
        intent.setClass(activity, MemberSearchActivity.class);
        intent.putExtra(ENTITY_ID, enityId);
        intent.putExtra(TYPE_PRESENTER, TYPE_LAW);
        intent.putExtra(KEY_ACCOMPANY_EXTRA, o);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param entityType   门店/加盟商
     * @param subordinates 已选择的人员
     */
    public static void startForResult(Activity activity, int requestCode, String entityType,
                                      String enityId, List<StorePerformanceEntity.AssistUser> subordinates) {
        Intent intent = new Intent();
        intent.setClass(activity, MemberSearchActivity.class);
        intent.putExtra(ENTITY_TYPE, entityType);
        // Here the id is stored as a String, unlike the long written by the participant and lawyer
        // launchers, so whatever reads it must use the matching getter for this mode.
        intent.putExtra(ENTITY_ID, enityId);
        intent.putExtra(ADDED_SIZE, subordinates == null ? 0 : subordinates.size());
        // The cast only lets the List go in as a Serializable extra; at run time the list object
        // must itself implement Serializable or this throws ClassCastException, while a null list
        // is stored as null.
        intent.putExtra(DATA, (Serializable) subordinates);
        intent.putExtra(TYPE_PRESENTER, TYPE_PERFORMANCE);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_participant_search_layout;
    }

    @Override
    protected void initView() {
        // The toolbar gets a title and the complete menu; tv_complete inside the menu's action
        // view is the only trigger for presenter.complete.
        mFixedToolBar = getToolbar();
        mFixedToolBar.setTitle("选择用户");
        mFixedToolBar.inflateMenu(R.menu.menu_complete);
        mFixedToolBar.setTitleTextSize(18);
        mFixedToolBar.setTitleTextColor(Color.parseColor("#243238"));
        MenuItem itemComplete = mFixedToolBar.getMenu().findItem(R.id.menu_complete);
        if (itemComplete != null) {
            View view = itemComplete.getActionView();
            if (view != null) {
                mTvComplete = (TextView) view.findViewById(R.id.tv_complete);
                if (mTvComplete != null) {
                    mTvComplete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.complete();
                        }
                    });
                }
            }
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEditText = (EditText) findViewById(R.id.et_search);
        mClearView = (ImageView) findViewById(R.id.iv_clear);
        // The overlay is built in code and stacked over fl_container at full size, starting
        // hidden; showLoading, loadFailed and showNone reveal it, and closeLoading hides it again.
        mLoadingView = new LoadingView(this);
        mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mFlContainer.addView(mLoadingView);
        mLoadingView.setVisibility(View.GONE);
        // The complete label starts grey; setCompleteText, part of the view interface, can
        // recolour it later.
        setCompleteText(Color.parseColor("#D2D2D2"));

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are switched off just above, so rows refreshed in place redraw without
        // a cross-fade; any scroll callback then closes the soft keyboard.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hideKeyWord();
            }
        });
    }

    @Override
    protected void init() {
        // Relies on initView having already assigned mEditText and mClearView; presenter.init
        // receives the whole Intent so it can read its own mode-specific extras.
        Intent intent = getIntent();
        presenter = PresenterFactory.create(intent.getIntExtra(TYPE_PRESENTER, TYPE_PARTICIPANT), this);
        presenter.init(intent);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon becomes INVISIBLE rather than GONE when the box is empty, so it
                // keeps its space; the setText("") in the clear listener below also passes through
                // here.
                mClearView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs only for send, done or an Enter key-down, so the matching key-up does not
                // start a second search.
                if (isEnterKeyboard(actionId, event)) {
                    String key = StringUtil.isBlanks(v.toString()) ? "" : StringUtil.trim(v.getText()
                            .toString());
                    // The keyboard is hidden and the overlay shown before the presenter request,
                    // so the spinner is visible while results load.
                    hideKeyWord();
                    showLoading();
                    presenter.loadApi(key, true);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also hides the clear icon through the watcher above; the
                // presenter is reset and the overlay hidden before the keyboard reopens for a new
                // search.
                mEditText.setText("");
                presenter.reset();
                closeLoading();
                showKeyWord();
            }
        });
    }

    /**
     * True for IME send or done, or for an Enter key-down event; event is null for plain IME
     * actions, hence the null check.
     */
    private boolean isEnterKeyboard(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo
                .IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded; cancelled ones stop here.
        if (resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(OrdinaryAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        mLoadingView.showLoading();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeLoading() {
        mLoadingView.showSuccess();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadFailed() {
        mLoadingView.showFailed();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNone() {
        mLoadingView.showNone();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyWord() {
        // Without a window token (window not attached) the call does nothing.
        IBinder token = getWindow().getDecorView().getWindowToken();
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService
                    (INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void toast(String text) {
        ToastWrapperUtil.toast(text);
    }

    public void showKeyWord() {
        IBinder token = getWindow().getDecorView().getWindowToken();
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The token serves only as an attached-window check; the request targets mEditText
                // directly.
                imm.showSoftInput(mEditText, 0);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setActivityResult(int resultCode, Intent data) {
        // Extras are attached only when the presenter supplies data; either way the screen
        // finishes, which delivers the result to the caller's onActivityResult under its
        // requestCode.
        if (data == null) {
            setResult(resultCode);
        } else {
            setResult(resultCode, data);
        }
        finish();
    }

    @Override
    public void setCompleteText(int colorId) {
        // The argument is a colour value, not a resource id, e.g. the parsed #D2D2D2 from
        // initView.
        mTvComplete.setTextColor(colorId);
    }

    /**
     * Load-more callbacks of the view interface have no effect on this screen.
     */
    @Override
    public void onLoadMoreStart() {

    }

    @Override
    public void onLoadMoreComplete() {

    }

    @Override
    public void enableLoadMore(boolean b) {

    }

    @Override
    public void onLoadMoreFailed() {

    }
}
