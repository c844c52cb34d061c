/*
 * Stand-in for the maker's list library (com.cydetec.recyclerview), written from its callers in this
 * project: a click hook that OrdinaryAdapter lays on the views of each bound holder of class VH.
 * Subclasses name the views (onBind for one, onBindArrays for several) and get onClick with the
 * clicked view, the holder, its adapter position and the model at that position.
 */
package com.cydetec.recyclerview.hook;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.Collections;
import java.util.List;

public abstract class ClickHookView<VH extends OrdinaryAdapter.ViewHolder> {

    private final Class<VH> vhClass;

    public ClickHookView(Class<VH> vhClass) {
        this.vhClass = vhClass;
    }

    public View onBind(VH holder) {
        return null;
    }

    public List<? extends View> onBindArrays(VH holder) {
        return null;
    }

    public abstract void onClick(View v, VH holder, int position, OrdinaryAdapter.AbstractModel model);

    /** Called by OrdinaryAdapter after each bind. */
    public void hook(OrdinaryAdapter.ViewHolder viewHolder, final OrdinaryAdapter adapter) {
        if (!vhClass.isInstance(viewHolder)) return;
        final VH holder = vhClass.cast(viewHolder);
        View one = onBind(holder);
        List<? extends View> views = one != null ? Collections.singletonList(one) : onBindArrays(holder);
        if (views == null) return;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ClickHookView.this.onClick(v, holder, position, adapter.getModels().get(position));
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
