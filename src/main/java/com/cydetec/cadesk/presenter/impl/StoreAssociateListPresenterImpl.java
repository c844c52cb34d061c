/*
 * Presents the stores associated with one franchiser in a paged list and lets the user pick some
 * of them to unlink. init reads the franchiser id and follow flag from the launching Intent,
 * builds the DefaultAdapter with a click hook and hands it to the view, so it must run before
 * loadApi, loadMore or any item click. loadApi fetches pages of 20 from the API, and loadMore adds
 * a footer model before it asks for the next page. onSwitchSelectStatus and reset toggle a
 * selection mode in which tapped rows collect in willDeleteModels until deleteStoreAssociate sends
 * their ids through the relate call. The view is held weakly, so most entry points stop early once
 * it or its Activity is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.RelateActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.activity.StoreEditActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.entity.StoreAssociateList;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.model.StoreAssociateModel;
import com.cydetec.cadesk.presenter.IStoreAssociateListPresenter;
import com.cydetec.cadesk.view.IStoreAssociateListView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class StoreAssociateListPresenterImpl extends LifeRecyclePresenterImpl implements IStoreAssociateListPresenter {

    /**
     * Request codes passed to child screens; onActivityResult only acts on the first two, so a
     * result from the detail screen is dropped.
     */
    public static final int REQUEST_ADD_ASSOCIATE_STORE = 0;
    public static final int REQUEST_EDIT_STORE = 1;
    public static final int REQUST_STORE_DETAIL = 2;
    private long franchiserId;
    private DefaultAdapter mAdapter;
    /**
     * Becomes true after a successful removal, and finish uses it to pick RESULT_OK over
     * RESULT_CANCELED.
     */
    private boolean isOperated;
    /**
     * True while selection mode is on; onClick then removes the chosen stores instead of opening
     * the add screen.
     */
    private boolean isSelected;
    private boolean fromFollow = false; // 是否从跟进入
    /**
     * Limits the edit-permission check to the first successful page response.
     */
    private boolean isFirstVisible = true;
    /**
     * Rows picked in selection mode, in tap order; the same objects are later removed from the
     * adapter.
     */
    private List<StoreAssociateModel> willDeleteModels = new ArrayList<>();
    /**
     * 1-based page number: a refresh sets it to 1, loadMore increments it and a failed or empty
     * page decrements it again, so the next attempt retries the same page.
     */
    private int pageIndex;
    private boolean hasMore = false;
    /**
     * Stays null until loadMore first creates the footer; its presence decides whether a response
     * appends rows or replaces the list.
     */
    LoadMoreItemModel loadMoreItemModel;
    private WeakReference<IStoreAssociateListView> mView;

    public StoreAssociateListPresenterImpl(IStoreAssociateListView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        IStoreAssociateListView view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // The id may arrive as a long extra or as a string; 0 counts as missing, and
        // Long.parseLong throws on non-numeric text.
        franchiserId = intent.getLongExtra("franchisee_id", 0L);
        if (franchiserId == 0L) {
            String dbFranchiserId = intent.getStringExtra("franchisee_id");
            if (!TextUtils.isEmpty(dbFranchiserId))
                franchiserId = Long.parseLong(dbFranchiserId);
        }
        fromFollow = intent.getBooleanExtra("key_from_follow", false);
        if (!fromFollow) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // string leaves the flag false.
            String stringExtra = intent.getStringExtra("key_from_follow");
            if (!TextUtils.isEmpty(stringExtra))
                fromFollow = Boolean.parseBoolean(stringExtra);
        }
        if (fromFollow)
            view.followType();
        mAdapter = new DefaultAdapter();
        // Binds taps on the item root view and forwards the position and model to onItemClick.
        mAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View view, OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, int position, OrdinaryAdapter.AbstractModel abstractModel) {
                onItemClick(position, abstractModel);
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                return viewHolderWrapper.findViewById(R.id.model_store_associate_item);
            }
        });
        view.setAdapter(mAdapter);
        view.setLayoutManager(new LinearLayoutManager(activity));
        willDeleteModels = new ArrayList<>();
    }

    /**
     * Outside selection mode a tap opens the edit screen when launched from follow, otherwise the
     * detail screen; inside it, the tap toggles the row in willDeleteModels.
     */
    private void onItemClick(int position, OrdinaryAdapter.AbstractModel model) {
        Activity activity = getActivity();
        IStoreAssociateListView view = getView();
        if (activity == null || view == null) {
            return;
        }
        StoreAssociateModel storeAssociateModel = (StoreAssociateModel) model;
        StoreAssociateList.StoreAssociateInfo info = storeAssociateModel.getStoreAssociateInfo();
        if (!storeAssociateModel.isSelectedMode()) {
            if (fromFollow) {
                StoreEditActivity.startForResult(activity, REQUEST_EDIT_STORE, info.storeId);
            } else {
                StoreDetailActivity.startForResult(activity, info.storeId, REQUST_STORE_DETAIL);
            }
            return;
        }
        // Rows that do not allow deletion ignore taps in selection mode.
        if (!storeAssociateModel.enableDelete())
            return;
        if (storeAssociateModel.isSelected()) {
            willDeleteModels.remove(storeAssociateModel);
        } else {
            // The row's tips text is shown only when the row is being selected, not when it is
            // deselected.
            if (!TextUtils.isEmpty(storeAssociateModel.getStoreAssociateInfo().tips)) {
                ToastWrapperUtil.toast(storeAssociateModel.getStoreAssociateInfo().tips);
            }
            willDeleteModels.add(storeAssociateModel);
        }
        // Flipped after the list change, because the branch above reads the old state.
        storeAssociateModel.setSelected(!storeAssociateModel.isSelected());
        view.setDeleteEnable(hasSelectModel());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick() {
        if (!isSelected()) {
            addStoreAssociate();
        } else {
            deleteStoreAssociate();
        }
    }

    @Override
    public void reset() {
        // Only rows in willDeleteModels are cleared here; the other rows leave selection mode
        // through updateSelectMode in onSwitchSelectStatus.
        for (StoreAssociateModel storeAssociateModel : willDeleteModels) {
            storeAssociateModel.setSelected(false);
            storeAssociateModel.setSelectedMode(false);
        }
        willDeleteModels.clear();
        // Forcing true makes onSwitchSelectStatus take its leave-selection branch, restoring the
        // add button and clearing every row's selection mode.
        isSelected = true;
        onSwitchSelectStatus();
        isSelected = false;
    }

    @Override
    public void loadApi(boolean loadMore) {
        IStoreAssociateListView iView = getView();
        Activity activity = getActivity();
        if (iView == null || activity == null)
            return;
        if (loadMore) {
            pageIndex++;
            iView.loadMoreStart();
        } else {
            pageIndex = 1;
            loadMoreItemModel = null;
            hasMore = false;
        }

        // The API call carries the franchiser id, the current page number and the page size of 20.
        HttpCall<Result<StoreAssociateList>> request = createApi().getAssociateStoreList(franchiserId, pageIndex, limit());
        request.enqueue(new LinkCallbackAdapter<Result<StoreAssociateList>>(activity) {
            @Override
            public void onResponse(Result<StoreAssociateList> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // On failure a load-more rolls back the page and reports load-more failure, while
                // a refresh reports a full load failure.
                if (!dataCorrect || result == null || result.data == null) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.onLoadFailed();
                    }

                    return;
                }
                if (!fromFollow && isFirstVisible && result.data.getButtons().contains("franchiser:relateStore")) {
                    iView.initEditPermission();
                }
                isFirstVisible = false;
                List<StoreAssociateList.StoreAssociateInfo> movementList = result.data.storeAssociateInfoList;
                // An empty page ends paging on load-more and shows the empty state on refresh.
                if (movementList == null || movementList.isEmpty()) {
                    if (loadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.showNone();
                    }
                    return;
                }
                // For example, with a total of 45, page 2 gives 40 < 45 so more remains, while
                // page 3 gives 60, which ends paging.
                hasMore = pageIndex * limit() < result.data.getTotalCount();

                List<OrdinaryAdapter.AbstractModel> movementModelList = new ArrayList<>(movementList.size());
                for (StoreAssociateList.StoreAssociateInfo movement : movementList) {
                    movementModelList.add(new StoreAssociateModel(movement, false, false));
                }
                // With a footer present, new rows go in before it so it stays last; without one,
                // the page replaces the whole list.
                if (loadMoreItemModel != null) {
                    mAdapter.insertBefore(movementModelList, loadMoreItemModel);
                } else {
                    mAdapter.replace(movementModelList);
                    mAdapter.addModel(loadMoreItemModel);
                }
                if (hasMore) {
                    iView.loadMoreCompleted();
                } else {
                    iView.onLoadCompleted();
                }
                mAdapter.setHasMore(hasMore);
                iView.showSuccess();
            }
        });
        addCall(request);
    }

    @Override
    public void addStoreAssociate() {
        IStoreAssociateListView view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        RelateActivity.startForResult(activity, REQUEST_ADD_ASSOCIATE_STORE, franchiserId, RelateActivity.TYPE_STORE);
    }

    @Override
    public void deleteStoreAssociate() {
        IStoreAssociateListView iView = getView();
        Activity activity = getActivity();
        // Nothing is sent when no row is selected.
        if (iView == null || activity == null || willDeleteModels.isEmpty())
            return;
        // Rows with no info or a zero storeId are left out of the request, but still removed from
        // the adapter on success.
        List<String> ids = new ArrayList<>();
        for (StoreAssociateModel model : willDeleteModels) {
            StoreAssociateList.StoreAssociateInfo info = model.getStoreAssociateInfo();
            if (info != null && info.storeId != 0L) {
                ids.add(String.valueOf(info.storeId));
            }
        }
        String storeIds = StringUtil.stringListToString(ids);
        // The delete button stays disabled while the request runs and is re-enabled in the
        // callback whatever the outcome.
        iView.setDeleteEnable(false);
        iView.showLoading();
        Api api = createApi();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("franchiserId", String.valueOf(franchiserId));
        paramMap.put("relateType", String.valueOf(0));
        paramMap.put("storeId", storeIds);
        HttpCall<Result> request = api.relate(paramMap);
        request.enqueue(new LinkCallbackAdapter<Result>(activity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect) {
                    setOperated(true);
                    // On success the removed rows leave the adapter and all rows leave selection
                    // mode.
                    for (StoreAssociateModel willDeleteModel : willDeleteModels) {
                        mAdapter.remove(willDeleteModel);
                    }
                    willDeleteModels.clear();
                    updateSelectMode(false);
                    iView.toast("操作成功");
                } else {
                    iView.toast("操作失败");
                }
                iView.closeLoading();
                iView.setDeleteEnable(true);
                // Called in both outcomes; because isSelected is still true here, the call
                // switches selection mode off. RESULT_OK is set on the view either way.
                onSwitchSelectStatus();
                iView.result(Activity.RESULT_OK, null);
            }
        });
        addCall(request);
    }

    @Override
    public void onSwitchSelectStatus() {
        IStoreAssociateListView view = getView();
        if (view == null)
            return;
        if (isSelected()) {
            view.setMenuItemText("选择");
            view.setEditBtnText("添加关联门店");
            view.enableAddBtn();
            willDeleteModels.clear();
        } else {
            view.setMenuItemText("取消");
            view.setEditBtnText("删除关联门店");
            view.setDeleteEnable(hasSelectModel());
        }
        setSelected(!isSelected());
        updateSelectMode(isSelected());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IStoreAssociateListView view = getView();
        Activity activity = getActivity();
        if (view == null || activity == null)
            return;
        // Cancelled child screens change nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // After stores are linked, the list is reloaded from page 1 with a progress indicator.
            case REQUEST_ADD_ASSOCIATE_STORE:
                view.showProgress();
                loadApi(false);
                break;
            case REQUEST_EDIT_STORE: // 编辑门店
                // An edit made from the follow flow is passed on as OK, and this screen closes.
                view.result(Activity.RESULT_OK, null);
                activity.finish();
                break;
        }

    }

    /**
     * Reports RESULT_OK only if a removal succeeded while this screen was open.
     */
    @Override
    public void finish() {
        IStoreAssociateListView view = getView();
        if (view != null) {
            view.result(isOperated() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void loadMore() {
        // Does nothing once the last page is reached; the footer is created and registered with
        // the adapter only on the first call.
        if (hasMore) {
            if (loadMoreItemModel == null) {
                loadMoreItemModel = new LoadMoreItemModel();
                mAdapter.setLoadMoreModel(loadMoreItemModel);
            }
            mAdapter.setHasMore(true);
            loadApi(true);
        }
    }

    /**
     * Applies the mode to store rows only, skipping the load-more footer, then redraws the list.
     */
    private void updateSelectMode(boolean selected) {
        for (OrdinaryAdapter.AbstractModel model : (List<OrdinaryAdapter.AbstractModel>) (List) mAdapter.getModels()) {
            if (model instanceof StoreAssociateModel) {
                ((StoreAssociateModel) model).setSelectedMode(selected);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null once the view has been garbage collected, which callers treat as a signal to
     * stop.
     */
    IStoreAssociateListView getView() {
        WeakReference<IStoreAssociateListView> viewRef = this.mView;
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    Activity getActivity() {
        IStoreAssociateListView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }

    public boolean isOperated() {
        return isOperated;
    }

    public void setOperated(boolean operated) {
        isOperated = operated;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Drives whether the delete button is enabled.
     */
    public boolean hasSelectModel() {
        return willDeleteModels != null && !willDeleteModels.isEmpty();
    }

    /**
     * Page size shared by the request and by the hasMore calculation.
     */
    int limit() {
        return 20;
    }

}
