/*
 * Feedback form with a free-text description and a live character counter, a picture list in a
 * RecyclerView, and a toolbar commit button. FeedBackPresenterImpl receives the launching Intent
 * in init() and then works through IFeedBackView. Through it, the presenter reads the text, gets
 * the RecyclerView, toggles the commit button and receives every activity result. Once the
 * presenter reports success, the screen waits two seconds and finishes with RESULT_OK.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFeedBackPresenter;
import com.cydetec.cadesk.presenter.impl.FeedBackPresenterImpl;
import com.cydetec.cadesk.view.IFeedBackView;

public class FeedBackActivity extends LoadingActivity implements IFeedBackView {
    //意见反馈key
    public static final String KEY_CACHE_PICTURE_PATH = "cache_picture";
    public static final String KEY_MODULE_NAME = "module_name";
    public static final String KEY_URL = "url";

    private IFeedBackPresenter presenter;
    private TextView commitTv;
    private EditText contentDescEt;
    private TextView limitTv;
    private RecyclerView recyclerView;
    /**
     * Used only for the displayed count and the warning toast; this class does not truncate the
     * text.
     */
    private int limit=200;

    /**
     * Starts this screen for a result with the picture path, module name and url as extras. The
     * caller sees RESULT_OK after a successful commit.
     */
    public static void startForResult(Activity activity, String cachePath,String moduleName,String url,int requestCode) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra(KEY_CACHE_PICTURE_PATH, cachePath);
        intent.putExtra(KEY_MODULE_NAME,moduleName);
        intent.putExtra(KEY_URL,url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_feed_back_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("意见反馈");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                // commitTv is kept in a field so enableCommit can toggle it later; its clicks go
                // to presenter.commit().
                commitTv = (TextView) actionView.findViewById(R.id.tv_commit);
                if (commitTv != null) {
                    commitTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.commit();
                        }
                    });
                }
            }
        }

        contentDescEt = (EditText) findViewById(R.id.et_content_desc);
        limitTv = (TextView) findViewById(R.id.tv_limit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        contentDescEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // Empty text resets the counter to "0/200".
                if (TextUtils.isEmpty(txt)) {
                    String temp = "0/" + limit;
                    limitTv.setText(temp);
                } else {
                    int length = txt.length();
                    // The displayed count is clamped to the limit, so 230 characters shows
                    // "200/200". The toast fires on every change while the length is 200 or more,
                    // not just once on reaching it.
                    String temp = (length > limit ? limit : length) + "/" + limit;
                    limitTv.setText(temp);
                    if (txt.length() >= limit) {
                        ToastWrapperUtil.toast("输入字数已达到上限");
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        presenter = new FeedBackPresenterImpl(this);
        presenter.init(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results are forwarded to the presenter regardless of requestCode.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void enableCommit(boolean enable) {
        // The presenter decides when committing is allowed; this only mirrors that onto the
        // toolbar button.
        commitTv.setEnabled(enable);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public String getContentDescription() {
        return contentDescEt.getText().toString();
    }

    @Override
    public void commitSuccess() {
        // Waits 2000 ms, posted under getTaskTag(), before returning RESULT_OK. A caller such as
        // FeedBackPictureEditActivity finishes itself on that result.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 2000);
    }

    @Override
    public FeedBackActivity getActivity() {
        return this;
    }
}
