/*
 * Adds long-press handling to the click hook: onHook keeps the parent's click listener and also
 * installs a long-click listener that resolves position and model the same way.
 */
package com.cydetec.cadesk.framework.viewpager.hook;

import android.view.View;

import com.cydetec.cadesk.framework.viewpager.adapter.OrdinaryPagerAdapter;

public abstract class LongClickHookView<VH extends OrdinaryPagerAdapter.ViewHolder> extends ClickHookView<VH> {

	public LongClickHookView(Class<VH> vhClass) {
		super(vhClass);
	}

	@Override
	protected void onHook(View view, VH vh, OrdinaryPagerAdapter pagerAdapter) {
		super.onHook(view, vh, pagerAdapter);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int position = vh.getAdapterPosition();
				OrdinaryPagerAdapter.Model model = pagerAdapter.getModel(position);
				// Returns false for position -1 or a missing model, which leaves the long press
				// unconsumed; otherwise the subclass's return value decides.
				return position != -1 && model != null && LongClickHookView.this.onLongClick(view, vh, position, model);
			}
		});

	}

	public abstract boolean onLongClick(View v, VH vh, int position, OrdinaryPagerAdapter.Model model);
}
