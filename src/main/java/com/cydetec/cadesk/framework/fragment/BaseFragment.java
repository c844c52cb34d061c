/*
 * Base fragment that inflates getLayoutRes and can wrap it in a FrameLayout with a LoadingView
 * overlay. It passes the resulting root to initView and runs onLazyLoad once per view, when the
 * view exists and the fragment is visible to the user. Activity results that arrive before
 * onActivityCreated are stored and replayed from there through onActivityResultReceive. The
 * content view and any views found by id are held weakly and dropped in onDestroyView. The
 * ILoadingView methods forward to the overlay and do nothing when no overlay was created.
 */
package com.cydetec.cadesk.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydetec.cadesk.framework.activity.ILoadingView;
import com.cydetec.cadesk.framework.widget.LoadingView;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements ILoadingView {
    /**
     * Caches findViewById results by id. It is cleared in onDestroyView.
     */
    private SparseArray<WeakReference<View>> views;
    private WeakReference<View> contentViewRef = null;
    private LoadingView loadingView;
    /**
     * Set once onLazyLoad has run for the current view. Together with isViewCreated, it gates
     * canLazyLoad.
     */
    private boolean isFirstVisiable;
    private boolean isViewCreated;

    private int requestCode;
    private int resultCode;
    private Intent data;
    /**
     * True while a stored result is waiting for onActivityCreated. Only the last stored result is
     * kept, because each new one overwrites the fields.
     */
    private boolean callActivityResult;
    private boolean created;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        views = new SparseArray<>();
        contentViewRef = null;
        created = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a content view from an earlier call is still reachable, it is reused instead of
        // inflating again.
        View view = getContentView();
        if (view == null) {
            view = inflater.inflate(getLayoutRes(), container, false);
            contentViewRef = new WeakReference<View>(view);
            if (enableLoading()) {
                loadingView = new LoadingView(getContext());
                loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout group = new FrameLayout(getContext());
                group.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadingView.setRetryListener(new LoadingView.RetryListener() {
                    @Override
                    public void onRetry() {
                        BaseFragment.this.onRetry();
                    }
                });
                // The loading view is added second so it is drawn above the content. The group
                // then becomes both the returned root and the weakly held content view.
                group.addView(view);
                group.addView(loadingView);
                view = group;
                contentViewRef = new WeakReference<View>(view);
            }
        }
        // When loading is enabled, initView receives the wrapper group, so child lookups should go
        // through findViewById, which searches the whole tree.
        initView(view);

        isViewCreated = true;
        // This handles a fragment that is already visible when its view is created.
        // setUserVisibleHint handles one that becomes visible later.
        if (canLazyLoad()) {
            isFirstVisiable = true;
            onLazyLoad();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment ready, so later results are delivered at once. The flag is reset so
        // the stored result is replayed only once.
        created = true;
        if (callActivityResult) {
            onActivityResultReceive(requestCode, resultCode, data);
            callActivityResult = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (created) {
            onActivityResultReceive(requestCode, resultCode, data);
        } else {
            callActivityResult = true;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            // The superclass handler is called only on this deferred path.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists. In that case onCreateView
        // performs the lazy load.
        if (getContentView() == null) {
            return;
        }
        if (canLazyLoad()) {
            onLazyLoad();
            isFirstVisiable = true;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting this makes results that arrive after detach wait again for onActivityCreated.
        created = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets the lazy load run again for the next view.
        isFirstVisiable = false;
        isViewCreated = false;
        contentViewRef.clear();
        contentViewRef = null;
        views.clear();
    }

    @Override
    public void showProgress() {
        if (loadingView != null) {
            loadingView.showProgress();
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void showLoadingSuccess() {
        if (loadingView != null) {
            loadingView.showLoadingSuccess();
        }
    }

    @Override
    public void showSuccess() {
        if (loadingView != null) {
            loadingView.showSuccess();
        }
    }

    @Override
    public void showFailed() {
        if (loadingView != null) {
            loadingView.showFailed();
        }
    }

    @Override
    public void showNone() {
        if (loadingView != null) {
            loadingView.showNone();
        }
    }

    @Override
    public void showNetError() {
        // A network error reuses the overlay's failed state.
        if (loadingView != null) {
            loadingView.showFailed();
        }
    }

    @Override
    public void onRetry() {

    }

    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    boolean canLazyLoad() {
        // Example: lazy loading is enabled, the view exists, no load has run yet for this view,
        // and the visible hint is true.
        return enableLazyLoad() && isViewCreated && !isFirstVisiable && getUserVisibleHint();
    }

    public Intent getIntent() {
        return getActivity().getIntent();
    }

    View getContentView() {
        return contentViewRef == null ? null : contentViewRef.get();
    }

    public View findViewById(int v) {

        WeakReference<View> ref = views.get(v);

        // A cached entry whose view has been collected returns null; no fresh search is made.
        if (ref != null) {
            return ref.get();
        }

        View contentView = getContentView();
        if (contentView == null) {
            return null;
        }

        View view = contentView.findViewById(v);

        // Misses are not cached, so a later call searches the tree again.
        if (view != null) {
            ref = new WeakReference<View>(view);
            views.put(v, ref);
        }

        return view;
    }

    protected Object getTaskTag() {
        // Combines a fixed prefix with this instance's hash code.
        return "BaseFragment#" + hashCode();
    }

    public boolean enableActivityResult(int requestCode, Intent data) {
        return true;
    }

    protected void onActivityResultReceive(int requestCode, int resultCode, Intent data) {
    }

    protected void onLazyLoad() {
    }

    protected boolean enableLazyLoad() {
        return true;
    }

    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    protected boolean enableLoading() {
        return true;
    }
}
