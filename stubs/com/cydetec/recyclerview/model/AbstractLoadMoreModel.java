/*
 * Stand-in for the maker's list library (com.cydetec.recyclerview), written from its callers in this
 * project: the footer row of a paged list. LoadMoreRecyclerView sets its state; the model hands each
 * state to onLoadMoreStart/Complete/Failed/Finish with the footer's holder when it is on screen, and
 * again at each bind.
 */
package com.cydetec.recyclerview.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public abstract class AbstractLoadMoreModel<VH extends OrdinaryAdapter.ViewHolder> extends OrdinaryAdapter.AbstractModel<VH> {

    public static final int STATE_COMPLETE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_FINISH = 3;

    private int state = STATE_COMPLETE;

    public abstract void onLoadMoreStart(VH holder);

    public abstract void onLoadMoreComplete(VH holder);

    public abstract void onLoadMoreFailed(VH holder);

    public abstract void onLoadMoreFinish(VH holder);

    /** The footer shows the state now when it is on screen (holder not null), else at its next bind. */
    public void setState(int state, VH holder) {
        this.state = state;
        if (holder != null) {
            bindData(holder);
        }
    }

    @Override
    public void bindData(VH holder) {
        switch (state) {
            case STATE_START:
                onLoadMoreStart(holder);
                break;
            case STATE_FAILED:
                onLoadMoreFailed(holder);
                break;
            case STATE_FINISH:
                onLoadMoreFinish(holder);
                break;
            default:
                onLoadMoreComplete(holder);
                break;
        }
    }
}
