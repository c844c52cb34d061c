/*
 * Message tab for a franchisee. It shows a loading view over a load-more RecyclerView whose layout
 * manager, decorations and adapter are supplied by the presenter through the view interface. The
 * presenter is created only in onLazyLoad, receiving the fragment arguments wrapped in a new
 * Intent under KEY_MESSAGE_ARGS, and loads once. Later reloads come from the retry button, onLoad,
 * onUpdateAfterLazied and accepted activity results; the null checks turn the last three into
 * no-ops before the lazy load.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.cadesk.presenter.IFranchiseeMessagePresenter;
import com.cydetec.cadesk.presenter.impl.FranchiseeMessagePresenterImpl;
import com.cydetec.cadesk.view.IFranchiseeMessageView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public class FranchiseeMessageFragment extends BaseTabFragment implements IFranchiseeMessageView {

    /**
     * Extra key under which the fragment's argument Bundle is handed to the presenter inside the
     * Intent built in onLazyLoad.
     */
    public static final String KEY_MESSAGE_ARGS = "key_message_args";

    private LoadingView loadingView;
    private LoadMoreRecyclerView recyclerView;

    private IFranchiseeMessagePresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_franchisee_store_message_layout;
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Retry reruns the same load; it expects the presenter to exist by the time the failed
        // state is shown.
        loadingView.setRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadApi();
            }
        });
        // Change animations are then turned off on the list's SimpleItemAnimator, so item updates
        // redraw in place; the cast requires the default animator type.
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        presenter = new FranchiseeMessagePresenterImpl(this);
        // A fresh Intent is used instead of the host's, so the presenter sees only this fragment's
        // arguments.
        Intent intent = new Intent();
        intent.putExtra(KEY_MESSAGE_ARGS, getArguments());
        presenter.init(intent);
        onLoad();
    }

    @Override
    public void onLoad() {
        // presenter is null until onLazyLoad, so calls before then do nothing.
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    @Override
    public void onUpdateAfterLazied() {
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showProgress() {
        loadingView.showProgress();
    }

    @Override
    public void showFialed() {
        loadingView.showFailed();
    }

    @Override
    public void showSuceess() {
        loadingView.showSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result routed here after the lazy load triggers a reload, whatever the resultCode.
        // enableActivityResult limits this to request code 1.
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        return requestCode == AbstractDetailActivity.CODE_REFRESH;
    }
}
