/*
 * Makes a hooked view clickable: onHook installs a listener that passes each tap to the subclass's
 * onClick, along with the holder's position and model.
 */
package com.cydetec.cadesk.framework.viewpager.hook;

import android.view.View;

import com.cydetec.cadesk.framework.viewpager.adapter.OrdinaryPagerAdapter;

public abstract class ClickHookView<VH extends OrdinaryPagerAdapter.ViewHolder> extends HookView<VH> {

	public ClickHookView(Class<VH> vhClass) {
		super(vhClass);
	}

	@Override
	protected void onHook(View view, VH vh, OrdinaryPagerAdapter adapter) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at tap time, so a holder that has moved reports its current
				// slot; a position of -1 or a missing model drops the tap.
				int position = vh.getAdapterPosition();
				OrdinaryPagerAdapter.Model model = adapter.getModel(position);
				if (position != -1 && model != null) {
					ClickHookView.this.onClick(view, vh, position, model);
				}
			}
		});

	}

	public abstract void onClick(View v, VH vh, int position, OrdinaryPagerAdapter.Model model);
}
