/*
 * Stand-in for the maker's list library (com.cydetec.recyclerview), written from its callers in this
 * project: a RecyclerView that, with setNeedLoadMore(true), calls its OnLoadMoreListener once its last
 * row is shown, while the adapter says that more pages come (DefaultAdapter.setHasMore) and no page is
 * loading. loadMoreStart/Complete/Failed/Finish show their state on the adapter's load-more footer;
 * after Finish it asks no more until the list changes or a load starts again.
 */
package com.cydetec.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean needLoadMore;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean finished;

    /** Rows inserted, removed or all changed: a new page or a new list, so the end may be asked for again. */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
            finished = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    public void loadMoreStart() {
        loading = true;
        finished = false;
        showState(AbstractLoadMoreModel.STATE_START);
    }

    public void loadMoreComplete() {
        loading = false;
        showState(AbstractLoadMoreModel.STATE_COMPLETE);
    }

    public void loadMoreFailed() {
        loading = false;
        showState(AbstractLoadMoreModel.STATE_FAILED);
    }

    public void loadMoreFinish() {
        loading = false;
        finished = true;
        showState(AbstractLoadMoreModel.STATE_FINISH);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Adapter adapter = getAdapter();
        if (!needLoadMore || onLoadMoreListener == null || loading || finished || adapter == null) return;
        if (adapter instanceof DefaultAdapter && !((DefaultAdapter) adapter).hasMore()) return;
        int count = adapter.getItemCount();
        View last = getChildAt(getChildCount() - 1);
        if (count == 0 || last == null || getChildAdapterPosition(last) < count - 1) return;
        loading = true;
        onLoadMoreListener.onLoadMore();
    }

    @SuppressWarnings("unchecked")
    private void showState(int state) {
        Adapter adapter = getAdapter();
        if (!(adapter instanceof OrdinaryAdapter)) return;
        List<OrdinaryAdapter.AbstractModel> models = ((OrdinaryAdapter) adapter).getModels();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i) instanceof AbstractLoadMoreModel) {
                ((AbstractLoadMoreModel) models.get(i)).setState(state, (OrdinaryAdapter.ViewHolder) findViewHolderForAdapterPosition(i));
            }
        }
    }
}
