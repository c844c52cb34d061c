/*
 * Message tab for a store, sharing its layout with the franchisee message tab: a loading view over
 * a load-more RecyclerView configured by the presenter. The presenter is created in onLazyLoad
 * from the fragment arguments wrapped in a new Intent, loads once, and reloads on retry, onLoad,
 * onUpdateAfterLazied and accepted activity results. It is released in onDestroy.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.cadesk.presenter.IStoreMessagePresenter;
import com.cydetec.cadesk.presenter.impl.StoreMessagePresenterImpl;
import com.cydetec.cadesk.view.IStoreMessageView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public class StoreMessageFragment extends BaseTabFragment implements IStoreMessageView {

    /**
     * Extra key carrying the fragment's argument Bundle to the presenter in the Intent built by
     * onLazyLoad.
     */
    public static final String KEY_MESSAGE_ARGS = "key_message_args";

    private LoadingView loadingView;
    private LoadMoreRecyclerView recyclerView;

    private IStoreMessagePresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_franchisee_store_message_layout;
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Retry reruns the load; it expects the presenter to exist once the failed state can be
        // shown.
        loadingView.setRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                presenter.loadApi();
            }
        });
        // Change animations are then turned off on the list's SimpleItemAnimator, so updated items
        // redraw in place; the cast requires the default animator type.
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onLazyLoad() {
        presenter = new StoreMessagePresenterImpl(this);
        Intent intent = new Intent();
        // A fresh Intent is used so the presenter sees only this fragment's arguments.
        intent.putExtra(KEY_MESSAGE_ARGS, getArguments());
        presenter.init(intent);
        onLoad();
    }

    @Override
    public void onLoad() {
        // presenter is null until onLazyLoad, so earlier calls do nothing.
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
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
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
    public void showFailed() {
        loadingView.showFailed();
    }

    @Override
    public void showSuccess() {
        loadingView.showSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No resultCode check is made, so a cancelled return with an accepted request code still
        // reloads.
        if (presenter != null) {
            presenter.loadApi();
        }
    }

    @Override
    public boolean enableActivityResult(int requestCode, Intent data) {
        // Accepts the refresh and relate-franchiser request codes; with no isInited check here,
        // the null check in onActivityResult is what skips results before lazy loading.
        return (requestCode == AbstractDetailActivity.CODE_REFRESH
                || requestCode == StoreDetailActivity.CODE_RELATE_FRANCHISER);
    }
}
