/*
 * Visit sign-in screen for a store, opened with a store id through start or startForResult. init
 * builds the presenter from the intent, starts location, then loads data. The presenter fills in
 * time, address, store name, content length and the area list through the setters here, and
 * switches address editing and the save action on or off. The toolbar save action passes the typed
 * content to presenter.sign. Every content edit goes to presenter.afterTextChanged. On success a
 * toast shows, then after 2000 ms the screen returns RESULT_OK and closes.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.ISignEditPresenter;
import com.cydetec.cadesk.presenter.impl.SignEditPresenterImpl;
import com.cydetec.cadesk.view.ISignEditView;

public class SignEditActivity extends LoadingActivity implements ISignEditView {

    /**
     * The store id is stored as a long extra; both start methods use this key.
     */
    public static final String KEY_STORE_ID = "store_id";
    /**
     * Save view inside the menu item's action view; it is only found when the item and its action
     * view exist, and enableSign switches it.
     */
    private View mTvSave;

    private ISignEditPresenter presenter;

    private TextView tvTime, tvStore, tvContentLen;
    private EditText etAddress, etContent;
    private RecyclerView recyclerViewArea;

    public static void startForResult(Activity activity, int requestCode, long storeId) {
        Intent intent = new Intent(activity, SignEditActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, long storeId) {
        Intent intent = new Intent(activity, SignEditActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_sign_edit_layout;
    }

    @Override
    protected void initView() {
        // Pan mode moves the window instead of resizing the layout, so the focused field stays
        // visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("拜访签到");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        // The save item uses a custom action view, so the click listener goes on its inner tv_save
        // view rather than through menu item clicks.
        toolbar.inflateMenu(R.menu.menu_save);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_save);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                mTvSave  = actionView.findViewById(R.id.tv_save);
                if(mTvSave != null){
                    mTvSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Content is read at click time; the presenter check covers a tap
                            // before init has created it.
                            Editable text = etContent.getText();
                            if (presenter != null) {
                                presenter.sign(text.toString());
                            }
                        }
                    });
                }
            }
        }

        tvTime = (TextView) findViewById(R.id.tv_sign_time);
        etAddress = (EditText) findViewById(R.id.tv_sign_address);
        // The address stays read-only unless the presenter calls enableSignAddressEdit(true).
        etAddress.setEnabled(false);
        etContent = (EditText) findViewById(R.id.tv_sign_content);
        tvStore = (TextView) findViewById(R.id.tv_sign_company);
        tvContentLen = (TextView) findViewById(R.id.tv_content_size);
        recyclerViewArea = (RecyclerView) findViewById(R.id.recycler_view_raea);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each finished edit passes the live Editable to the presenter; the null check
                // covers edits before init.
                if (presenter != null) {
                    presenter.afterTextChanged(s);
                }
            }
        });
    }

    @Override
    protected void init() {
        // init must set up the presenter from the intent before location and loadApi run, since
        // both rely on the presenter.
        presenter = new SignEditPresenterImpl(this);
        presenter.init(getIntent());
        presenter.location();
        presenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void toast(String message) {
        ToastWrapperUtil.toast(message);
    }

    @Override
    public String getSignContent() {
        Editable etText = etContent.getText();
        // Returns an empty string rather than null, so callers can use the result directly.
        if (etText == null) {
            return "";
        }
        return etText.toString();
    }

    @Override
    public void setSignTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void setSignAddress(String address) {
        etAddress.setText(address);
    }

    @Override
    public String getSignAddress() {
        return etAddress.getText().toString();
    }

    @Override
    public void setSignStore(String storeName) {
        tvStore.setText(storeName);
    }

    @Override
    public void setSignContentLen(String len) {
        tvContentLen.setText(len);
    }

    @Override
    public void result(int resultCode) {
        // Only records the result code; closing is done separately through finishActivity.
        setResult(resultCode);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void enableSignAddressEdit(boolean enable) {
        etAddress.setEnabled(enable);
    }

    @Override
    public void enableSign(boolean canSign) {
        mTvSave.setEnabled(canSign);
    }

    @Override
    public void saveSuccess() {
        ToastWrapperUtil.toast("签到成功");
        // The 2000 ms delay leaves the toast visible before closing, and the task is posted under
        // this screen's task tag; RESULT_OK replaces any code set earlier through result.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finishActivity();
            }
        }, 2000L);
    }

    @Override
    public RecyclerView getAreaRecyclerView() {
        // Exposes the area list so the presenter can fill it; the activity itself never sets an
        // adapter.
        return recyclerViewArea;
    }

    @Override
    public SignEditActivity getActivity() {
        return this;
    }

}
