/*
 * Shows an AlbumFragment for choosing pictures, limited to the count passed in the launch intent.
 * The fragment reports through OnSelectListener: onSelectChange shows the toolbar confirm action
 * only while something is selected. onSelect returns the chosen paths as an ArrayList under "data"
 * with RESULT_OK.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.common.ui.gallery.fragment.AlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectActivity extends BaseActivity implements AlbumFragment.OnSelectListener {
    public static final String MAX_PIC_COUNT = "maxPicCount";
    private AlbumFragment mAlbumFragment;
    private View tvConfirm;

    /**
     * Launched for a result; if the caller omits maxPicCount, init falls back to 9.
     */
    public static void startActivity(Activity activity, int requestCode, int maxPicCount) {
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        intent.putExtra(MAX_PIC_COUNT, maxPicCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_album_select_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("相册");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(Color.parseColor("#243238"));

        toolbar.inflateMenu(R.menu.menu_album_select);
        // The confirm view is reached through the menu item's action view. Each lookup is
        // null-checked, so tvConfirm stays null if the menu layout lacks it.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_album_confirm);
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                View findView = actionView.findViewById(R.id.tv_create);
                if (findView != null) {
                    tvConfirm = findView;
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAlbumFragment != null) {
                                mAlbumFragment.backWithResult();
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    protected void init() {
        super.init();
        int maxPicCount = getIntent().getIntExtra(MAX_PIC_COUNT, 9);
        mAlbumFragment = AlbumFragment.newInstance(maxPicCount, true, getToolbar());
        mAlbumFragment.setSelectListener(this);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, rather than throwing IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_container, mAlbumFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back key first; only when onBackPress returns false does the
        // activity handle it and close.
        if (!mAlbumFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelect(List<String> list) {
        // Copies into an ArrayList, which putExtra accepts as Serializable. The launching intent
        // is reused as the result, so the result also still carries maxPicCount.
        ArrayList<String> data = new ArrayList<>(list);
        getIntent().putExtra("data", data);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onSelectChange(int selectCount) {
        // With 0 selected the confirm action is GONE; any positive count shows it.
        if (selectCount > 0) {
            tvConfirm.setVisibility(View.VISIBLE);
        } else {
            tvConfirm.setVisibility(View.GONE);
        }
    }
}
