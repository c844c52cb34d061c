/*
 * A form for confirming one store's performance. StorePerformancePresenterImpl loads data for the
 * store id in the launch intent and fills the header, the file list and the form rows, reaching
 * rows through string keys in formViews. Assist users are held twice, in the assistUsers list and
 * as one AssistUserListModel per user in the adapter, in the same order. Deleting a row removes
 * the user from both, a member search replaces both, and getAssistUsers copies edited ratios back
 * before returning. The commit button asks the presenter to calculate the grade; commitSuccess
 * returns RESULT_OK two seconds later.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.model.AssistUserListModel;
import com.cydetec.cadesk.presenter.IStorePerformancePresenter;
import com.cydetec.cadesk.presenter.impl.StorePerformancePresenterImpl;
import com.cydetec.cadesk.view.IStorePerformanceView;
import com.cydetec.cadesk.widget.FormItemView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorePerformanceActivity extends LoadingActivity implements IStorePerformanceView {

    /**
     * Intent extra key under which startForResult stores the store id.
     */
    public static final String KEY_STORE_ID = "store_id";

    /**
     * Request code for the member search, matched in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 0x99;

    private TextView tvName;
    private TextView tvAddress;
    private View tvCommit;

    DefaultAdapter adapter;
    IStorePerformancePresenter presenter;

    private RecyclerView fileRecyclerView;
    // 辅助人
    List<StorePerformanceEntity.AssistUser> assistUsers;

    /**
     * The presenter reaches rows only through these keys. An unknown key gives null from
     * getFormItem, and setTitle and setFormItemContent then do nothing.
     */
    private Map<String, FormItemView> formViews = new HashMap<>();

    public static void startForResult(Activity activity, int requestCode, String storeId) {
        Intent intent = new Intent(activity, StorePerformanceActivity.class);
        intent.putExtra(KEY_STORE_ID, storeId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void init() {
        presenter = new StorePerformancePresenterImpl(this);
        presenter.init(getIntent());
        presenter.loadApi();
    }

    @Override
    protected void initView() {
        FixedToolbar toolbar = getToolbar();
        toolbar.setTitleTextSize(18);
        toolbar.setTitle("门店绩效确认");

        toolbar.inflateMenu(R.menu.menu_commit);
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
        if (item != null) {
            View actionView = item.getActionView();
            // tvCommit is assigned inside the condition; it stays null when the menu item or its
            // action view is missing.
            if (actionView != null && (tvCommit = actionView.findViewById(R.id.tv_commit)) != null) {
                tvCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping commit only asks the presenter to calculate the grade.
                        // commitSuccess is the path that sets the result and closes the screen.
                        presenter.calculateGrade();
                    }
                });
            }
        }

        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        fileRecyclerView = findViewById(R.id.file_recycler_view);

        RecyclerView usersRecyclerView = findViewById(R.id.users_recycler_view);
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DefaultAdapter();
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel data) {
                if (data instanceof AssistUserListModel) {
                    // Removes the user from the list and the row from the adapter together, which
                    // keeps the index pairing that getAssistUsers depends on.
                    assistUsers.remove(((AssistUserListModel) data).getUser());
                    adapter.remove(data);
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                // Only the delete icon in each row is bound, so only tapping it removes a user.
                return viewHolder.findViewById(R.id.iv_assist_user_delete);
            }
        });

        usersRecyclerView.setAdapter(adapter);

        findViewById(R.id.tv_add_uer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the store id and the current assist users to the member search; its
                // result comes back under REQUEST_SEARCH.
                MemberSearchActivity.startForResult(StorePerformanceActivity.this, REQUEST_SEARCH, MemberSearchActivity.ENTITY_TYPE_STORE, presenter.getStoreId(), assistUsers);
            }
        });

        FormItemView formArea = findViewById(R.id.form_area);
        FormItemView formAreaFileType = findViewById(R.id.form_area_file_type);
        FormItemView formAreaFileTypeTitle = findViewById(R.id.form_area_file_type_title);

        formAreaFileType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.chooseAreaFileType();
            }
        });

        FormItemView formNumber = findViewById(R.id.form_number);// 门店人员数量

        FormItemView formPerformanceStoreType = findViewById(R.id.form_performance_store_type);// 门店业绩类型
        // Tapping this row's title, like tapping the users row below, sends the row's key to
        // presenter.onDoubtClick.
        formPerformanceStoreType.findViewById(R.id.tv_title).setOnClickListener(new DoubtClickListener("performanceStoreType"));
        formPerformanceStoreType.setContentClickListener(new FormItemView.IFormContentClickListener() {
            @Override
            public void onContentClick(View v) {
                presenter.choosePerformanceStoreType();
            }
        });

        FormItemView formUsers = findViewById(R.id.form_users);
        formUsers.setFormClickListener(new DoubtClickListener("userDTOList"));

        // These are the keys the presenter uses to reach rows. The users row is not registered,
        // and the area file type title row gets no click handler here.
        formViews.put("storeArea", formArea);
        formViews.put("areaPicType", formAreaFileType);
        formViews.put("areaPicTypeTitle", formAreaFileTypeTitle);
        formViews.put("employerNum", formNumber);
        formViews.put("performanceStoreType", formPerformanceStoreType);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_store_performance_layout;
    }

    @Override
    public StorePerformanceActivity getActivity() {
        return this;
    }

    @Override
    public void setStoreName(String name) {
        tvName.setText(name);
    }

    @Override
    public void setStoreAddress(String address) {
        tvAddress.setText(address);
    }

    @Override
    public void setTitle(String key, String title) {
        FormItemView formItemView = getFormItem(key);
        if (formItemView != null) {
            formItemView.setTitle(title);
        }
    }

    @Override
    public RecyclerView getFileRecyclerView() {
        return fileRecyclerView;
    }

    @Override
    public List<StorePerformanceEntity.AssistUser> getAssistUsers() {
        // Pairs users and models by index. For example, with users [A, B] and models [mA, mB],
        // B.performanceRatio becomes mB's ratio. If the adapter has no model list, the list is
        // returned unchanged.
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        if (models != null) {
            for (int i = 0; i < assistUsers.size(); i++) {
                assistUsers.get(i).performanceRatio = ((AssistUserListModel) models.get(i)).getPerformanceRatio();
            }
        }
        return assistUsers;
    }

    @Override
    public void setAssistUsers(List<StorePerformanceEntity.AssistUser> assistUsers) {
        // A null list keeps the previous users and rows.
        if (assistUsers == null) {
            return;
        }
        this.assistUsers = assistUsers;
        final List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(assistUsers.size());
        for (StorePerformanceEntity.AssistUser user : assistUsers) {
            // Builds one row model per user in the same order, which getAssistUsers depends on.
            models.add(new AssistUserListModel(user, false, true));
        }
        // replace swaps the whole row set rather than appending to it.
        adapter.replace(models);
    }

    @Override
    public FormItemView getFormItem(String key) {
        return formViews.get(key);
    }

    @Override
    public void setFormItemContent(String key, String title) {
        FormItemView formItemView = getFormItem(key);
        if (formItemView != null) {
            formItemView.setContentText(title);
        }
    }

    @Override
    public void commitSuccess() {
        ToastWrapperUtil.toast("保存成功");
        // The result and finish are posted 2000 ms later under the activity's task tag, so the
        // toast appears while the screen is still open.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 2000);
    }

    @Override
    public void enableCommit(boolean enable) {
        // The presenter switches the commit button on or off through this call.
        tvCommit.setEnabled(enable);
    }

    /**
     * One listener type serves both FormItemView form clicks and plain View clicks, and both
     * forward the key given at construction to onDoubtClick.
     */
    class DoubtClickListener implements FormItemView.IFormClickListener, View.OnClickListener {

        private String type;

        DoubtClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onFormClick(View v) {
            presenter.onDoubtClick(type);
        }

        @Override
        public void onClick(View v) {
            onFormClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter first, for example choices it started itself, before
        // the member search result is handled here.
        presenter.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH && data != null) {
            // The "data" extra holds the chosen users as a serialized list. If the extra is
            // missing, the cast yields null and setAssistUsers leaves the current users in place.
            setAssistUsers((List<StorePerformanceEntity.AssistUser>) data.getSerializableExtra("data"));
        }
    }
}
