/*
 * Form for putting a franchisee's follow-up on hold. The two form items, pause type and pause
 * reason, are stored in a map under the names in KEY, and every click on them is forwarded to the
 * presenter, which can reach them again through getFormItem. init creates the presenter from the
 * launch intent and loads data straight away. enableCommit toggles the toolbar commit action, and
 * commitSuccess shows a toast, then sets RESULT_OK and closes the screen two seconds later.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IPauseFollowPresenter;
import com.cydetec.cadesk.presenter.impl.PauseFollowPresenterImpl;
import com.cydetec.cadesk.view.IPauseFollowView;
import com.cydetec.cadesk.widget.FormItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 加盟商跟进申请暂停合作
 */
public class PauseFollowActivity extends LoadingActivity implements IPauseFollowView {

    /**
     * Extra key for the franchisee id, written as a long by startForResult.
     */
    public static final String FRANCHISER_ID = "franchiserId";

    /**
     * Map keys for the two form items: KEY[0] stores the type item and KEY[1] the reason item.
     * getFormItem returns null for any other key.
     */
    public static final String[] KEY = {"pauseType", "pauseReason"};

    private IPauseFollowPresenter presenter;
    private View mTvSubmit;
    private Map<String, FormItemView> formItems = new HashMap<>();

    public static void startForResult(Activity activity, int requestCode, long fid) {
        Intent intent = new Intent(activity, PauseFollowActivity.class);
        intent.putExtra(FRANCHISER_ID, fid);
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
        return R.layout.act_pause_follow_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitle("暂缓跟进");
        toolbar.setTitleTextSize(18);
        toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        // The commit control is the action view of the inflated menu item, so each lookup step is
        // null-checked. If any step finds nothing, mTvSubmit stays null and no click reaches
        // presenter.commit.
        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View actionView = item.getActionView();
            if (actionView != null) {
                mTvSubmit = actionView.findViewById(R.id.tv_commit);
                if (mTvSubmit != null) {
                    mTvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //申请暂停合作
                            presenter.commit();
                        }
                    });
                }
            }
        }


        // Item clicks call the presenter lazily, so registering them here before init has created
        // the presenter is fine as long as no click happens in between.
        FormItemView formType = (FormItemView) findViewById(R.id.form_pause_type);
        formItems.put(KEY[0], formType);
        formType.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectType();
            }
        });
        FormItemView formReason = (FormItemView) findViewById(R.id.form_pause_reason);
        formItems.put(KEY[1], formReason);
        formReason.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectReason();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        presenter = new PauseFollowPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    /**
     * Enables or disables the commit view found in initView.
     */
    @Override
    public void enableCommit(boolean enable) {
        mTvSubmit.setEnabled(enable);
    }

    @Override
    public void commitSuccess() {
        ToastWrapperUtil.toast("提交成功");
        // The delayed task is posted under this activity's task tag. Only when it runs does the
        // caller receive RESULT_OK and the screen finish, 2000 ms after the toast.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }

    @Override
    public FormItemView getFormItem(String key) {
        return formItems.get(key);
    }

    @Override
    public void toast(String message) {
        ToastWrapperUtil.toast(message);
    }

    @Override
    public PauseFollowActivity getActivity() {
        return this;
    }
}
