/*
 * Tab page base that records, through isLazyed, that its lazy load has run, set after
 * BaseFragment's hook. Subclasses can supply the page title that the group's adapter shows.
 */
package com.cydetec.cadesk.framework.fragment;

public abstract class BaseTabFragment extends BaseFragment {

    private boolean isLazyed;

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        setLazyed(true);
    }

    public boolean isLazyed() {
        return isLazyed;
    }

    public void setLazyed(boolean lazyed) {
        isLazyed = lazyed;
    }

    protected CharSequence getPageTitle() {
        return null;
    }

    public void onLoad() {

    }

    public void onUpdateAfterLazied() {

    }
}
