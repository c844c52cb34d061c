/*
 * Holds page models and a list of hooks. When the ViewPager asks instantiateItem for a page, the
 * model's layout is inflated without being attached, and the model creates and binds a holder.
 * Every hook then runs over that holder, and only after that is the view added to the container.
 * The holder, not the view, is the page key: isViewFromObject and destroyItem both reach the view
 * through holder.itemView.
 */
package com.cydetec.cadesk.framework.viewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.cadesk.framework.viewpager.hook.HookView;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter over page models: each page inflates its model's layout, is bound by the model and
 * gets the hooks whose holder class it has. Titles come from the models.
 */
public class OrdinaryPagerAdapter extends PagerAdapter {

    private final List<Model> models = new ArrayList<>();
    private final List<HookView> hooks = new ArrayList<>();

    public void addModels(List<? extends Model> list) {
        // A null or empty list changes nothing and does not notify the pager.
        if (list == null || list.isEmpty()) return;
        models.addAll(list);
        notifyDataSetChanged();
    }

    public List<Model> getModels() {
        // Returns the adapter's own list rather than a copy; changing it directly skips
        // notifyDataSetChanged.
        return models;
    }

    public Model getModel(int position) {
        return position >= 0 && position < models.size() ? models.get(position) : null;
    }

    public void addHook(HookView<?> hook) {
        hooks.add(hook);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Unchecked because models and hooks are held as raw types, so the holder from
     * createViewHolder reaches bind without a type check.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Model model = models.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(model.getLayoutRes(), container, false);
        ViewHolder holder = model.createViewHolder(view);
        // Set before bind and the hooks so both can read getAdapterPosition; the holder keeps this
        // value from its creation on.
        holder.position = position;
        model.bind(holder);
        // Hooks run after bind, so they see views the model has already filled.
        for (HookView hook : hooks) {
            hook.hook(holder, this);
        }
        container.addView(view);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewHolder) object).itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getPageTitle();
    }

    public static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public static class ViewHolderWrapper extends ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolderWrapper(View itemView) {
            super(itemView);
        }

        public View findViewById(int id) {
            // A miss stores null, which reads back the same as no entry, so that id is looked up
            // in the view tree again on the next call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    public abstract static class Model<VH extends ViewHolder> {

        protected abstract int getLayoutRes();

        protected abstract VH createViewHolder(View itemView);

        protected void bind(VH holder) {
        }

        protected CharSequence getPageTitle() {
            return null;
        }
    }

    public abstract static class ModelWrapper extends Model<ViewHolderWrapper> {

        @Override
        protected ViewHolderWrapper createViewHolder(View itemView) {
            return new ViewHolderWrapper(itemView);
        }

        @Override
        protected void bind(ViewHolderWrapper holder) {
        }
    }
}
