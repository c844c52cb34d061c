/*
 * Base for filter tabs that drop a list popup below the tab's parent view when the tab is
 * selected, and hide it when the tab is unselected or tapped again. The popup, its RecyclerView
 * and the adapter are built lazily on the first show call. Subclasses hook setAdapter to add click
 * handling and rows. Dismissing the popup by any route runs onUnSelected, so the tab state follows
 * the window.
 */
package com.cydetec.cadesk.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.framework.tab.TabView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;

public abstract class BaseFilterTab<V extends TabView> extends Tab<V> {
    /**
     * Built once by createWindow and reused for every later show or hide.
     */
    private ScreenPopupWindow popupWindow;

    protected RecyclerView recyclerView;

    protected DefaultAdapter mAdapter;

    /**
     * Flipped on each reselection, so repeated taps on the same tab alternate between opening and
     * closing the popup.
     */
    protected boolean shouldShow = true;

    public BaseFilterTab(Context context) {
        super(context);
    }

    /**
     * Called once from createWindow, after recyclerView is found. Subclasses must call this first,
     * because it creates the mAdapter they then configure and attach.
     */
    protected void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mParent.getContext()));
        mAdapter = new DefaultAdapter();
    }

    @Override
    protected void onSelected() {
        super.onSelected();
        shouldShow = true;
        show(true);
    }

    @Override
    protected void onReselected() {
        // Example: with the popup open (true), a second tap flips this to false and closes it. A
        // third tap flips it back to true and reopens it through the selected path.
        shouldShow = !shouldShow;
        if (shouldShow) {
            super.onSelected();
        } else {
            super.onReselected();
        }
        show(shouldShow);
    }

    @Override
    protected void onUnSelected() {
        super.onUnSelected();
        shouldShow = false;
        show(false);
    }

    protected void show(boolean show) {
        // Because the window is built here, even a first call with false inflates the popup and
        // runs setAdapter.
        PopupWindow window = createWindow();
        if (show) {
            window.showAsDropDown(mParent, 0, 0);
        } else {
            window.dismiss();
        }
    }

    private PopupWindow createWindow() {
        if (popupWindow == null) {
            final View view = View.inflate(mParent.getContext(), R.layout.filter_tab_tem_one_level_layout, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            setAdapter();
            popupWindow = new ScreenPopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup takes key input such as Back, which closes it. The listener below
            // turns any dismissal into an unselect.
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onUnSelected();
                }
            });
        }
        return popupWindow;
    }
}
