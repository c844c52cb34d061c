/*
 * Dispatches a poster share request. The poster type in the intent selects one of three routes,
 * each given the poster URL and rank extras, and navigation() is called afterwards. The window is
 * transparent with no animations and has no layout of its own.
 */
package com.cydetec.cadesk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.router2.Router;

public class PosterShareHelperActivity extends BaseActivity {
    public static final String KEY_POSTER_TYPE = "posterType";
    public static final String KEY_POSTER_URL = "posterUrl";
    public static final String KEY_RANK_TYPE = "rank";
    private String mPosterType;
    private String mPosterUrl;
    private String mRankType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window settings are applied before super.onCreate, so they are in place before the
        // base class sets the screen up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        mPosterType = intent.getStringExtra(KEY_POSTER_TYPE);
        mPosterUrl = intent.getStringExtra(KEY_POSTER_URL);
        mRankType = intent.getStringExtra(KEY_RANK_TYPE);
        // "0", "1" and "2" pick the agent, shop and order poster routes. Any other or missing type
        // opens no route but still reaches navigation().
        if (TextUtils.equals(mPosterType, "0")) {
            Router.create("lianjiaalliance://franchisee/dataBoard/poster/agent")
                    .with("posterUrl", mPosterUrl)
                    .with("rank", mRankType)
                    .navigate(this);
        } else if (TextUtils.equals(mPosterType, "1")) {
            Router.create("lianjiaalliance://franchisee/dataBoard/poster/shop")
                    .with("posterUrl", mPosterUrl)
                    .with("rank", mRankType)
                    .navigate(this);
        } else if (TextUtils.equals(mPosterType, "2")) {
            Router.create("lianjiaalliance://franchiseedataBoard/poster/order")
                    .with("posterUrl", mPosterUrl)
                    .with("rank", mRankType)
                    .navigate(this);
        }
        navigation();
    }

    @Override
    protected int getLayoutRes() {
        // Returns -1 rather than a layout resource id, which fits the transparent window set up in
        // onCreate.
        return -1;
    }
}
