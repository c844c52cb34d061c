/*
 * Hosts a follow-up entry form for one franchisee, with FollowPresenterImpl holding the logic.
 * initView looks up the form rows, registers them in formItems under string tags, and wires row
 * clicks to presenter methods. init then builds the presenter, hands it the launching Intent and
 * calls loadApi. From then on the presenter reads and writes rows only through the tag-based
 * getFormItem, setFormContent and getFormContent, and toggles optional rows with the show methods.
 * When it finishes committing it calls commitSuccess, and results of screens it opens come back
 * through onActivityResult unchanged.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.DefaultSpiltView;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.IFollowPresenter;
import com.cydetec.cadesk.presenter.impl.FollowPresenterImpl;
import com.cydetec.cadesk.view.IFollowView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.cadesk.widget.LimitEditTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FollowActivity extends LoadingActivity implements IFollowView {
    /**
     * Extra key under which startForResult stores the franchisee id as a long; the Intent passed
     * to presenter.init in init carries the id under this key.
     */
    public static final String KEY_FRANCHISER_ID = "key_franchiser_id";
    public static final int CODE_ACCOMPANY = 0;

    private IFollowPresenter presenter;
    private FormItemView franchiseeEditFv;
    private DefaultSpiltView franchiseeEditDivider;
    private FormItemView storeEditFv;
    private DefaultSpiltView storeEditDivider;
    private FormItemView authTimeFv;
    private DefaultSpiltView authTimeDivider;
    private FormItemView accompanyFv;
    private LimitEditTextView remarkEt;
    private RecyclerView recyclerViewArea;
    private TextView commitTv;

    /**
     * Tag-to-row registry filled in initView; tags are the only way the presenter addresses rows,
     * so any tag it uses must match a key put here, e.g. "followVia" for the form_follow_theme
     * row.
     */
    private Map<String, FormItemView> formItems = new HashMap<>();

    /**
     * The caller later receives requestCode code in its onActivityResult, with RESULT_OK after a
     * successful commit (see commitSuccess).
     */
    public static void startForResult(Activity activity, int code, long franchiseeId) {
        Intent intent = new Intent(activity, FollowActivity.class);
        intent.putExtra(KEY_FRANCHISER_ID, franchiseeId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_franchisee_follow_layout;
    }

    @Override
    protected void initView() {
        // ADJUST_PAN pans the window so the focused field, such as the remark box, stays visible
        // above the soft keyboard instead of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        FixedToolbar fixedToolbar = getToolbar();
        fixedToolbar.setTitle("写跟进");
        fixedToolbar.setTitleTextSize(18);
        fixedToolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
        fixedToolbar.inflateMenu(R.menu.menu_commit);
        // The commit button is the tv_commit TextView inside the menu item's action view; the
        // click listener is attached only if the item, its action view and the text view are all
        // found.
        MenuItem commitItem = fixedToolbar.getMenu().findItem(R.id.menu_commit);
        if (commitItem != null) {
            View commitView = commitItem.getActionView();
            if (commitView != null) {
                commitTv = (TextView) commitView.findViewById(R.id.tv_commit);
                if (commitTv != null) {
                    commitTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // presenter is read when the button is tapped, not when the listener
                            // is built, so it only has to be assigned by init before the first
                            // tap.
                            presenter.commit();
                        }
                    });
                }
            }
        }

        FormItemView formItemView = (FormItemView) findViewById(R.id.form_follow_way);
        formItems.put("followWay", formItemView);
        formItemView.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectFollowWay();
            }
        });

        formItemView = (FormItemView) findViewById(R.id.form_follow_date);
        formItems.put("followDate", formItemView);
        // Date rows start prefilled with today's date so the row shows a value before any
        // selection is made.
        formItemView.setContentText(getCurrentDate());
        formItemView.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectFollowDate();
            }
        });

        formItemView = (FormItemView) findViewById(R.id.form_franchiser_intent);
        formItems.put("franchiserIntention", formItemView);
        formItemView.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectFranchiseeIntent();
            }
        });

        formItemView = (FormItemView) findViewById(R.id.form_follow_theme);
        formItems.put("followVia", formItemView);
        formItemView.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectFollowTheme();
            }
        });

        // The franchisee-edit, store-edit and authorization-time rows get no click listener here;
        // each is wired only when the presenter calls the matching show method with true.
        franchiseeEditFv = (FormItemView) findViewById(R.id.form_edit_franchise_message);
        franchiseeEditDivider = (DefaultSpiltView) findViewById(R.id.divider_franchisee_edit);
        formItems.put("franchiseeEdit", franchiseeEditFv);

        storeEditFv = (FormItemView) findViewById(R.id.form_edit_store_message);
        storeEditDivider = (DefaultSpiltView) findViewById(R.id.divider_store_edit);
        formItems.put("storeEdit", storeEditFv);

        authTimeFv = (FormItemView) findViewById(R.id.form_authorization_time);
        authTimeFv.setContentText(getCurrentDate());
        authTimeDivider = (DefaultSpiltView) findViewById(R.id.divider_auth_time);
        formItems.put("authorizationTime", authTimeFv);

        accompanyFv = (FormItemView) findViewById(R.id.form_accompany);
        formItems.put("followPartner", accompanyFv);
        accompanyFv.setFormClickListener(new FormItemView.IFormClickListener() {
            @Override
            public void onFormClick(View view) {
                presenter.selectAccompany();
            }
        });

        remarkEt = (LimitEditTextView) findViewById(R.id.lim_et_content);
        remarkEt.setHint("请输入跟进内容");

        // recyclerViewArea is not configured here; it is handed out unchanged through
        // getAreaRecyclerView.
        recyclerViewArea = (RecyclerView) findViewById(R.id.recycler_view_raea);
    }

    @Override
    protected void init() {
        // The presenter receives the launching Intent, which carries the franchisee id extra,
        // before loadApi is called.
        presenter = new FollowPresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unchanged, whatever its request code, so results from screens
        // the presenter opened reach it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in init, so it is null if the activity is destroyed before
        // init ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showFranchiseeEdit(boolean show) {
        // The row and its divider share visibility so a hidden row leaves no stray separator; the
        // content listener is attached only when showing, and hiding does not detach it.
        franchiseeEditFv.setVisibility(show ? View.VISIBLE : View.GONE);
        franchiseeEditDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            franchiseeEditFv.setContentClickListener(new FormItemView.IFormContentClickListener() {
                @Override
                public void onContentClick(View view) {
                    presenter.toFranchiseeEdit();
                }
            });
        }
    }

    @Override
    public void showStoreEdit(boolean show) {
        storeEditFv.setVisibility(show ? View.VISIBLE : View.GONE);
        storeEditDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            storeEditFv.setContentClickListener(new FormItemView.IFormContentClickListener() {
                @Override
                public void onContentClick(View view) {
                    presenter.toStoreEdit();
                }
            });
        }
    }

    @Override
    public void showAuthorizationTime(boolean show) {
        authTimeFv.setVisibility(show ? View.VISIBLE : View.GONE);
        authTimeDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            authTimeFv.setContentClickListener(new FormItemView.IFormContentClickListener() {
                @Override
                public void onContentClick(View view) {
                    presenter.selectAuthTime();
                }
            });
        }
    }

    @Override
    public String getRemark() {
        return remarkEt.getContent();
    }

    @Override
    public FormItemView getFormItem(String tag) {
        // Returns null for a tag that initView did not register.
        return formItems.get(tag);
    }

    @Override
    public void setFormContent(String tag, String content) {
        // An unknown tag is silently ignored on write.
        FormItemView formItemView = getFormItem(tag);
        if (formItemView == null) {
            return;
        }

        formItemView.setContentText(content);
    }

    @Override
    public String getFormContent(String tag) {
        // On read an unknown tag yields an empty string, so a missing row cannot be told apart
        // from an empty one.
        FormItemView formItemView = getFormItem(tag);
        if (formItemView == null) {
            return "";
        }

        // Reads getEditContent, a different accessor from the setContentText used by
        // setFormContent.
        return formItemView.getEditContent();
    }

    @Override
    public void commitSuccess() {
        // Toast immediately, then after 2 * 1000 = 2000 ms set RESULT_OK and finish, so the
        // message is visible before the screen closes; the delayed task is posted under this
        // activity's task tag.
        ToastWrapperUtil.toast("提交成功");
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 2 * 1000);
    }

    @Override
    public void enableCommit(boolean clickable) {
        commitTv.setEnabled(clickable);
    }

    @Override
    public void toast(String msg) {
        ToastWrapperUtil.toast(msg);
    }

    @Override
    public RecyclerView getAreaRecyclerView() {
        return recyclerViewArea;
    }

    /**
     * Formats the current moment, in the default time zone, as zero-padded yyyy-MM-dd, so month 3
     * and day 5 become "03" and "05"; initView uses it to prefill the date rows.
     */
    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    @Override
    public FollowActivity getActivity() {
        return this;
    }
}
