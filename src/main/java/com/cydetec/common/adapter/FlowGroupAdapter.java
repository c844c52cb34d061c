/*
 * Holds an ordered list of Model objects and serves each one's view on request, so a flowing group
 * of items can be shown and observed. Views are made lazily through the model's createItemView and
 * cached on the model itself, so a model yields the same view on every later getView call.
 * Observers registered here hear of changes from addModel, addModels and explicit
 * notifyDataSetChanged calls. removeModel and removeModes change the list without notifying, so
 * callers must notify afterwards.
 */
package com.cydetec.common.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.common.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FlowGroupAdapter implements Adapter {

    /**
     * Keeps the registered observers; notifyDataSetChanged is the only path here that signals
     * them.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    private List<Model> models = new ArrayList<>();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * A cached view is returned only if it is already a child of the given parent; any other
     * parent, including none, throws. onBind is not called here, so selection state reaches the
     * view only when a caller invokes it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Model model = models.get(position);
        if (model.itemView != null) {
            if (model.itemView.getParent() != parent) {
                throw new IllegalArgumentException("the itemView has a parent");
            }
            return model.itemView;
        }
        model.itemView = model.createItemView(parent.getContext());
        return model.itemView;
    }

    public void addModel(Model model) {
        if (model != null) {
            models.add(model);
            notifyDataSetChanged();
        }
    }

    public void addModels(Collection<Model> collection) {
        if (collection != null) {
            models.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void removeModel(Model model) {
        if (model != null) {
            models.remove(model);
        }
    }

    public void removeModes() {
        models.clear();
    }

    public Model getModel(int position) {
        return models.get(position);
    }

    /**
     * Returns the live list, so edits made through it skip observer notification.
     */
    public List<Model> getModels() {
        return models;
    }

    /**
     * V fixes the view type that createItemView returns and onBind receives; itemView stays null
     * until getView first creates it.
     */
    public static abstract class Model<V extends View> {

        private boolean isSelected;

        protected abstract V createItemView(Context context);

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void onBind(V itemView) {
        }

        public void onClick(View itemView){}

        public V itemView;
    }

    /**
     * onBind and onClick both copy the model's isSelected flag onto the TextView rather than
     * flipping it, so setSelected must be called first for a click to change what is shown.
     */
    public static class ModelWrapper extends Model<TextView> {
        @Override
        protected TextView createItemView(Context context) {
            View view = View.inflate(context, R.layout.flow_item_layout, null);
            return (TextView) view.findViewById(R.id.tv_flow);
        }

        @Override
        public void onBind(TextView itemView) {
            super.onBind(itemView);
            itemView.setSelected(isSelected());
        }

        @Override
        public void onClick(View itemView) {
            super.onClick(itemView);
            itemView.setSelected(isSelected());
        }
    }
}
