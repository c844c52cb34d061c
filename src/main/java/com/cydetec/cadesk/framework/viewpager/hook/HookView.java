/*
 * Filters the holders that OrdinaryPagerAdapter passes to hook by the Class given at construction,
 * then lets the subclass pick one view and act on it. Instances of subclasses of VH also pass the
 * filter.
 */
package com.cydetec.cadesk.framework.viewpager.hook;

import android.view.View;

import com.cydetec.cadesk.framework.viewpager.adapter.OrdinaryPagerAdapter;

/**
 * Lays a hook on one view of each page whose holder is of class VH: onHook(holder) names the view,
 * onHook(view, holder, adapter) hooks it.
 */
public abstract class HookView<VH extends OrdinaryPagerAdapter.ViewHolder> {

    private final Class<VH> vhClass;

    public HookView(Class<VH> vhClass) {
        this.vhClass = vhClass;
    }

    public abstract View onHook(VH holder);

    protected abstract void onHook(View view, VH viewHolder, OrdinaryPagerAdapter adapter);

    /** Called by OrdinaryPagerAdapter for each page it makes. */
    public void hook(OrdinaryPagerAdapter.ViewHolder holder, OrdinaryPagerAdapter adapter) {
        if (!vhClass.isInstance(holder)) return;
        VH vh = vhClass.cast(holder);
        View view = onHook(vh);
        // Returning null from onHook(holder) leaves that page unhooked.
        if (view != null) {
            onHook(view, vh, adapter);
        }
    }
}
