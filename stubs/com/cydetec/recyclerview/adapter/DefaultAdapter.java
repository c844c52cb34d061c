/*
 * Stand-in for the maker's list library (com.cydetec.recyclerview), written from its callers in this
 * project: OrdinaryAdapter with the list operations of the screens. Each operation tells the
 * RecyclerView what changed; replace() diffs old and new models by isItemTheSame/isContentTheSame.
 * The load-more footer (setLoadMoreModel) stands at the end of the list while more pages are said to
 * come (setHasMore), and LoadMoreRecyclerView asks for the next page only then.
 */
package com.cydetec.recyclerview.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydetec.recyclerview.model.AbstractLoadMoreModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultAdapter extends OrdinaryAdapter {

    private AbstractLoadMoreModel loadMoreModel;
    private boolean hasMore;
    private RecyclerView recyclerView;

    public void addModel(AbstractModel model) {
        // no model, no row: StoreAssociateListPresenterImpl adds its footer before it exists
        if (model == null) return;
        models.add(model);
        notifyItemInserted(models.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public void replace(List<? extends AbstractModel> list) {
        final List<AbstractModel> oldModels = new ArrayList<>(models);
        models.clear();
        if (list != null) {
            models.addAll(list);
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldModels.size();
            }

            @Override
            public int getNewListSize() {
                return models.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldModels.get(oldPosition).isItemTheSame(models.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldModels.get(oldPosition).isContentTheSame(models.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    public void removeAll() {
        models.clear();
        notifyDataSetChanged();
    }

    public void remove(AbstractModel model) {
        int index = models.indexOf(model);
        if (index >= 0) {
            models.remove(index);
            notifyItemRemoved(index);
        }
    }

    public boolean contains(AbstractModel model) {
        return models.contains(model);
    }

    public void insertBefore(AbstractModel model, AbstractModel anchor) {
        insertBefore(Collections.singletonList(model), anchor);
    }

    /** Without the anchor in the list, the models go to its end. */
    public void insertBefore(List<? extends AbstractModel> list, AbstractModel anchor) {
        if (list == null || list.isEmpty()) return;
        int index = models.indexOf(anchor);
        if (index < 0) {
            index = models.size();
        }
        models.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }

    public void notifyModelChanged(AbstractModel model) {
        int index = models.indexOf(model);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void setLoadMoreModel(AbstractLoadMoreModel model) {
        if (loadMoreModel != null && loadMoreModel != model) {
            remove(loadMoreModel);
        }
        loadMoreModel = model;
        setHasMore(hasMore);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (loadMoreModel == null) return;
        if (!hasMore) {
            remove(loadMoreModel);
        } else if (!contains(loadMoreModel)) {
            addModel(loadMoreModel);
        }
    }

    /** Read by LoadMoreRecyclerView. */
    public boolean hasMore() {
        return hasMore;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
                int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
                return models.get(position).getSpanSize(spanCount, position, models.size());
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
