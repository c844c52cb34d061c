/*
 * Base tab fragment for a message list whose data work is done by a presenter that the subclass
 * supplies. The presenter is created in onCreate but only initialised on the first lazy load,
 * which wraps the fragment arguments in an Intent and then triggers the first load. isInited keeps
 * onLoad from calling the presenter before that point. Later reloads come from activity results
 * and from updates after the lazy load. The view callbacks forward layout, adapter and loading
 * states to the recycler view and loading view found in initView.
 */
package com.cydetec.cadesk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.fragment.BaseTabFragment;
import com.cydetec.cadesk.framework.widget.LoadingView;
import com.cydetec.cadesk.presenter.IInterMessagePresenter;
import com.cydetec.cadesk.view.IInterMessageView;
import com.cydetec.recyclerview.LoadMoreRecyclerView;

public abstract class AbstractInterMessageFragment<P extends IInterMessagePresenter> extends BaseTabFragment implements IInterMessageView {

	private LoadingView loadingView;
	private LoadMoreRecyclerView recyclerView;
	P presenter;
	/**
	 * Set before presenter.init and before the onLoad call that follows, so that first onLoad
	 * passes its guard.
	 */
	protected boolean isInited;

	public static final String KEY_MESSAGE_ARGS = "key_message_args";

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_franchisee_store_message_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = createPresenter();
	}

	@Override
	protected void initView(View view) {
		this.loadingView = (LoadingView) findViewById(R.id.loading_view);
		this.recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
		Intent data = new Intent();
		// The presenter takes its input as an Intent, so the fragment arguments are wrapped under
		// KEY_MESSAGE_ARGS.
		data.putExtra(KEY_MESSAGE_ARGS, getArguments());
		isInited = true;
		presenter.init(data);
		onLoad();
	}

	@Override
	public void onLoad() {
		super.onLoad();
		// Until the first lazy load has initialised the presenter, a load request does nothing.
		if (null == presenter || !isInited) {
			return;
		}
		presenter.loadApi();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result triggers a reload, whatever its request or result code.
		presenter.loadApi();
	}

	@Override
	public void onUpdateAfterLazied() {
		if (null == presenter) {
			return;
		}
		presenter.loadApi();
	}

	@Override
	public void addItemDecoration(RecyclerView.ItemDecoration decor) {
		recyclerView.addItemDecoration(decor);
	}

	@Override
	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		recyclerView.setLayoutManager(layout);
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showProgress() {
		this.loadingView.showProgress();
	}

	@Override
	public void showLoading() {
		loadingView.showLoading();
	}

	@Override
	public void showLoadingSuccess() {
		loadingView.showLoadingSuccess();
	}

	@Override
	public void showSuccess() {
		loadingView.showSuccess();
	}

	@Override
	public void showFailed() {
		loadingView.showFailed();
	}

	@Override
	public void showNetError() {
		loadingView.showNoNet();
	}

	@Override
	public void showNone() {
		loadingView.showNone();
	}

	@Override
	public void onRetry() {
		// Retry only switches the loading view to progress; it starts no load itself.
		loadingView.showProgress();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.onDestroy();
		}
	}

	/**
	 * 获取presenter
	 *
	 * @return presenter
	 */
	protected P getPresenter() {
		return presenter;
	}

	protected abstract P createPresenter();
}
