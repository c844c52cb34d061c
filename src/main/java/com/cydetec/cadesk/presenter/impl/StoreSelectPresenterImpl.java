/*
 * Abstract base presenter for a store-picking list. init reads the franchisee id, select-all flag,
 * function code and previously selected store ids from the launching Intent. It then builds a
 * DefaultAdapter, lets the subclass register on it through addHook, and attaches a load-more
 * footer, divider and linear layout to the view. Subclasses handle paging through the offset
 * helpers and check selection through isSelected. The view is held weakly, so any view or activity
 * lookup may return null.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydetec.cadesk.activity.StoreSelectActivity;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.framework.sparse.SerializableLongSparseArray;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.model.LoadMoreItemModel;
import com.cydetec.cadesk.presenter.IStoreSelectPresenter;
import com.cydetec.cadesk.view.IStoreSelectView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class StoreSelectPresenterImpl extends LifeRecyclePresenterImpl implements IStoreSelectPresenter {
    static final int CODE_COMPLETE_STORE = 1;
    static final int CODE_COMPLETE_PERFORMANCE = 2;
    static final int LIMIT = 20;

    protected DefaultAdapter adapter;
    /**
     * Page counter that starts at 1; resetOffset puts it back to 1 and increaseOffset moves it
     * forward by one page.
     */
    private int offset = 1;
    boolean isFinished;
    boolean selectAll;
    LoadMoreItemModel loadMoreItemModel;
    List<Long> completeStoreIds = new ArrayList<>();
    SerializableLongSparseArray<Boolean> selectedStores;// 选中的门店id
    long franchiseeId;// 选中的加盟商id
    public String functionCode;

    private WeakReference<IStoreSelectView> mView;

    StoreSelectPresenterImpl(IStoreSelectView view) {
        this.mView = new WeakReference<>(view);
    }

    protected abstract void addHook();

    @Override
    public void init(Intent intent) {
        super.init(intent);
        IStoreSelectView view = getView();
        StoreSelectActivity activity = getActivity();
        // Returns before reading any extras if the view has been collected, which leaves adapter
        // and selectedStores null.
        if (view == null || activity == null) {
            return;
        }
        franchiseeId = intent.getLongExtra("key_franchisee_id", 0L);
        selectAll = intent.getBooleanExtra("key_check_all", false);
        functionCode = intent.getStringExtra("function_code");
        view.setSelectAll(selectAll);

        // The cast is unchecked; a missing extra is replaced with an empty map so later lookups
        // need no null check.
        selectedStores = (SerializableLongSparseArray<Boolean>) intent.getSerializableExtra("key_store_id");
        if (selectedStores == null) {
            selectedStores = new SerializableLongSparseArray<>();
        }

        adapter = new DefaultAdapter();
        // addHook runs after the adapter exists and before the load-more model is set, so
        // subclasses can register on the adapter here.
        addHook();

        loadMoreItemModel = new LoadMoreItemModel();
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F9F9F9"), 0, UIUtils.getPixel(1.0F)));
        adapter.setHasMore(true);
        adapter.setLoadMoreModel(loadMoreItemModel);
        view.setAdapter((RecyclerView.Adapter) adapter);
    }

    @Override
    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    @Override
    public boolean isFinished() {
        return this.isFinished;
    }

    @Override
    public void updateSelectStores(boolean selectAll) {
        this.selectAll = selectAll;
    }

    void increaseOffset() {
        offset++;
    }

    int getOffset() {
        return offset;
    }

    void resetOffset() {
        offset = 1;
    }

    @Override
    public boolean enableSelect() {
        return canSelect();
    }

    /**
     * True only if the id maps to Boolean.TRUE; an absent id or a FALSE entry gives false, so id 5
     * stored as false returns false.
     */
    boolean isSelected(long id) {
        return selectedStores != null
                && selectedStores.size() > 0
                && null != selectedStores.get(id)
                && selectedStores.get(id);
    }

    /**
     * Selection is allowed by default; enableSelect delegates here so subclasses can override it.
     */
    boolean canSelect() {
        return true;
    }

    IStoreSelectView getView() {
        // Null once the view has been garbage collected.
        return mView == null ? null : mView.get();
    }

    StoreSelectActivity getActivity() {
        IStoreSelectView view = getView();
        if (view == null) {
            return null;
        }
        return view.getActivity();
    }
}
