/*
 * Creates its view lazily on the first getTabView, so bind, the selection callbacks and
 * TabGroup.addTab all share one instance. Subclasses supply createTabView and may override
 * bindData, and the selection callbacks pass straight through to the view.
 */
package com.cydetec.cadesk.framework.tab;

import android.content.Context;
import android.view.View;

/**
 * One tab of a TabGroup: makes its view (createTabView), fills it (bindData, through bind()) and
 * follows the group's selection. mParent is the group it was added to.
 */
public abstract class Tab<V extends TabView> {

    private final Context context;
    protected V mTabView;
    protected View mParent;

    public Tab(Context context) {
        this.context = context;
    }

    protected abstract V createTabView(Context context);

    /**
     * Does nothing by default, so calling bind is harmless for a tab with no data.
     */
    protected void bindData(V tabView) {
    }

    public void bind() {
        bindData(getTabView());
    }

    V getTabView() {
        if (mTabView == null) {
            mTabView = createTabView(context);
        }
        return mTabView;
    }

    protected void onSelected() {
        getTabView().onSelected();
    }

    protected void onUnSelected() {
        getTabView().onUnSelected();
    }

    protected void onReselected() {
        getTabView().onReselected();
    }
}
