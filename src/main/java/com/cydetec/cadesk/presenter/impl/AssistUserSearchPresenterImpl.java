/*
 * Lets the user search for people by keyword and pick up to 50 of them as assist users, then hands
 * the picked list back to the calling screen. init reads the entity id and type and any users
 * already picked from the launching intent, and routes row clicks to onItemClicked. loadApi
 * queries the server, leaving out the usercodes already picked, and fills the shared adapter with
 * the results. onItemClicked toggles a row and keeps assistUsers in step with the selection, and
 * complete returns assistUsers as the activity result. assistUsers is the one shared selection
 * list, so init must run before the other methods.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.AssistPerformanceUserList;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.AssistUserListModel;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AssistUserSearchPresenterImpl extends BaseMemberSearchPresenterImpl {
    /**
     * Picked users. It starts as the "data" extra or an empty list, its usercodes are sent to the
     * server to exclude them from search results, and it is returned as the result.
     */
    private List<StorePerformanceEntity.AssistUser> assistUsers;
    private String entityId;
    private String entityType;


    public AssistUserSearchPresenterImpl(IMemberSearchView view) {
        super(view);

    }


    @Override
    public void init(Intent intent) {
        super.init(intent);
        entityType = intent.getStringExtra("entityType");
        entityId = intent.getStringExtra("entityId");
        // The extra must hold a List of AssistUser. A missing extra gives null, which is replaced
        // below so that later add, remove and size calls never see null.
        assistUsers = (List<StorePerformanceEntity.AssistUser>) intent.getSerializableExtra("data");
        if (assistUsers == null) {
            assistUsers = new ArrayList<>();
        }
        addedSize = intent.getIntExtra("added_size", 0);
        // A click on the view with id model_assist_user_item inside any row is passed to
        // onItemClicked with the row position and its model.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int i, OrdinaryAdapter.AbstractModel abstractModel) {
                onItemClicked(i, abstractModel);
            }


            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return viewHolderWrapper.findViewById(R.id.model_assist_user_item);
            }
        });

    }

    @Override
    protected void onItemClicked(int position, OrdinaryAdapter.AbstractModel abstractModel) {
        Activity activity = getActivity();
        IMemberSearchView iView = getView();
        // Clicks are ignored for models of another type and while the view or activity is gone.
        // They are also ignored below when the user or its participantId is null.
        if (!(abstractModel instanceof AssistUserListModel) || activity == null || iView == null) {
            return;
        }
        AssistUserListModel model = (AssistUserListModel) abstractModel;
        StorePerformanceEntity.AssistUser user = model.getUser();
        if (user == null) {
            return;
        }
        if (user.participantId == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> list = mAdapter.getModels();
        if (model.isSelected()) { // 点击已选中的item
            model.setSelected(false);  // 置item未选中
            // Deselecting removes the row's user from the shared list, so the next search stops
            // excluding that usercode.
            assistUsers.remove(model.getUser());
        } else {  // 点击未选中的item
            // 原来已经有50个，或者50个以上，不能再添加
            if (assistUsers.size() >= maxAddCount()) {
                // With 50 users already picked, clicking an unselected row shows "辅跟进人个数不能超过50个"
                // and leaves the row unselected.
                iView.toast(passMaxAddCountRank());
                return;
            }
            model.setSelected(true);  // 置item选中
            assistUsers.add(model.getUser());
        }

        // The complete button is tinted grey when the adapter holds no rows and blue otherwise.
        // The tint follows the row count, not how many rows are selected.
        iView.setCompleteText(list.isEmpty() ? UIUtils.getColor(R.color.color_FFD2D2D2) : UIUtils.getColor(R.color.color_0984F9));
        mAdapter.notifyModelChanged(model);
    }

    @Override
    public void loadApi(String phone, boolean refresh) {
        Activity activity = getActivity();
        IMemberSearchView iView = getView();

        if (iView == null || activity == null) {
            return;
        }
        // A blank keyword never reaches the server; the user gets the "search term cannot be
        // empty" toast.
        if (TextUtils.isEmpty(phone)) {
            iView.toast("检索词不能为空");
            return;
        }
        if (refresh) {
            reset();
        }
        // The picked usercodes are comma-joined as the exclusion argument. For example, "a", "b"
        // and "c" give "a,b,c", and no picks give an empty string.
        StringBuilder builder = new StringBuilder();
        if (assistUsers != null) {
            int size = assistUsers.size();
            for (int i = 0; i < size; ++i) {
                builder.append(assistUsers.get(i).usercode);
                if (i != size - 1) builder.append(',');
            }
        }
        HttpCall<Result<AssistPerformanceUserList>> call = createApi().queryCanAssignPerformanceUsers(entityId, entityType, phone, builder.toString());
        call.enqueue(new LinkCallbackAdapter<Result<AssistPerformanceUserList>>(activity) {
            @Override
            public void onResponse(Result<AssistPerformanceUserList> response, Response<?> raw, Throwable throwable) {
                super.onResponse(response, raw, throwable);
                // super.onResponse runs first. A false dataCorrect, a null response or null data
                // then shows the failure state instead of rows.
                if (!dataCorrect || response == null || response.data == null) {
                    iView.loadFailed();
                    return;
                }
                AssistPerformanceUserList list = response.data;
                List<StorePerformanceEntity.AssistUser> assistUsers = list.participantList;
                if (assistUsers == null || assistUsers.isEmpty()) {
                    iView.showNone();
                    return;
                }
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
                for (StorePerformanceEntity.AssistUser user : assistUsers) {
                    models.add(new AssistUserListModel(user, true, false));
                }
                // The results replace every existing row rather than being appended.
                mAdapter.replace(models);
                iView.closeLoading();
            }
        });
        add(call);
    }

    @Override
    protected String passMaxAddCountRank() {
        return "辅跟进人个数不能超过" + maxAddCount() + "个";
    }

    @Override
    public void complete() {
        IMemberSearchView iView = getView();
        Activity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> models = mAdapter.getModels();
        // With no rows in the adapter, complete does nothing and no result is set.
        if (models == null || models.isEmpty()) return;
        Intent intent = new Intent();
        // The list goes back under the same "data" key that init reads, so the caller can pass it
        // in again on the next launch.
        intent.putExtra("data", (Serializable) assistUsers);
        iView.setActivityResult(Activity.RESULT_OK, intent);
    }


    @Override
    protected int maxAddCount() {
        // This cap is checked in onItemClicked and quoted in the passMaxAddCountRank message.
        return 50;
    }


}
