/*
 * Stand-in for the maker's list library (com.cydetec.recyclerview), written from its callers in this
 * project: a RecyclerView adapter over item models. Each model names its item layout (which is also
 * its view type), creates its view holder and binds it; click hooks and item click listeners reach
 * the callers with the adapter position and the model of the clicked row.
 */
package com.cydetec.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.recyclerview.hook.ClickHookView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrdinaryAdapter extends RecyclerView.Adapter<OrdinaryAdapter.ViewHolder> {

    protected final List<AbstractModel> models = new ArrayList<>();
    /** One model per item layout, asked to create the holders of that view type. */
    private final SparseArray<AbstractModel> creators = new SparseArray<>();
    private final List<ClickHookView> hooks = new ArrayList<>();
    private final List<IItemClickListener> itemClickListeners = new ArrayList<>();

    public List<AbstractModel> getModels() {
        return models;
    }

    public void addModels(List<? extends AbstractModel> list) {
        if (list == null || list.isEmpty()) return;
        int start = models.size();
        models.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void addHook(ClickHookView<?> hook) {
        hooks.add(hook);
    }

    public void addItemClickListener(IItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        AbstractModel model = models.get(position);
        int layout = model.getLayoutRes();
        creators.put(layout, model);
        return layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return creators.get(viewType).getViewHolderCreator().create(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        AbstractModel model = models.get(position);
        holder.model = model;
        model.bindData(holder, payloads);
        if (!itemClickListeners.isEmpty()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    for (IItemClickListener listener : itemClickListeners) {
                        listener.onClick(v, holder, pos, models.get(pos));
                    }
                }
            });
        }
        for (ClickHookView hook : hooks) {
            hook.hook(holder, this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.model != null) {
            holder.model.detachedFromWindow(holder);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AbstractModel model;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** A holder for models without a holder class of their own: looks views up once each. */
    public static class ViewHolderWrapper extends ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolderWrapper(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }

    public interface IViewHolderCreator<VH extends ViewHolder> {
        VH create(View itemView);
    }

    public interface IItemClickListener {
        void onClick(View v, ViewHolder vh, int position, AbstractModel model);
    }

    public abstract static class AbstractModel<VH extends ViewHolder> {

        public abstract int getLayoutRes();

        public abstract IViewHolderCreator<VH> getViewHolderCreator();

        public void bindData(VH holder) {
        }

        /** A bind from notifyItemChanged(position, payload) gets the payloads; a full bind gets none. */
        public void bindData(VH holder, List<Object> payloads) {
            bindData(holder);
        }

        /** Whether other stands for the same row, so that replace() may rebind instead of swap. */
        public boolean isItemTheSame(AbstractModel<?> other) {
            return other != null && other.getClass() == getClass();
        }

        /** Whether the row of the same item shows the same, so that replace() need not rebind it. */
        public boolean isContentTheSame(AbstractModel<?> other) {
            return this == other;
        }

        public void detachedFromWindow(VH holder) {
        }

        /** Columns the row takes in a grid (DefaultAdapter.getSpanSizeLookup()). */
        public int getSpanSize(int spanCount, int position, int itemCount) {
            return 1;
        }
    }

    public abstract static class AbstractModelWrapper extends AbstractModel<ViewHolderWrapper> {

        @Override
        public IViewHolderCreator<ViewHolderWrapper> getViewHolderCreator() {
            return new IViewHolderCreator<ViewHolderWrapper>() {
                @Override
                public ViewHolderWrapper create(View itemView) {
                    return new ViewHolderWrapper(itemView);
                }
            };
        }

        @Override
        public void bindData(ViewHolderWrapper holder) {
        }
    }
}
