package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;

import com.cydetec.cadesk.entity.TodoListInfo;
import com.cydetec.cadesk.model.TodoModel;
import com.cydetec.cadesk.view.ITodoView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TodoPresenterImpl extends BaseTodoPresenterImpl {

    public TodoPresenterImpl(ITodoView view) {
        super(view);
    }

    @Override
    public void loadApi(final boolean isLoadMore) {
        // Both calls go through the base class; if the view or activity is gone, nothing is
        // requested and the paging state is left unchanged.
        final ITodoView iView = (ITodoView) getView();
        final Activity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // pageIndex moves before the request is made, and the callback undoes that step if the
        // page fails, so a retry asks for the same page again.
        if (isLoadMore) {
            pageIndex++;
            iView.loadMoreStart();
        } else {
            // A refresh resets hasMore and drops loadMoreItemModel, so the success path replaces
            // the whole list instead of appending to it.
            pageIndex = 1;
            hasMore = false;
            loadMoreItemModel = null;
        }
        HttpCall<Result<TodoListInfo>> call = createApi().queryTodoList(0, pageIndex, limit());
        call.enqueue(new LinkCallbackAdapter<Result<TodoListInfo>>(getActivity()) {
            @Override
            public void onResponse(Result<TodoListInfo> call, Response<?> response, Throwable e) {
                super.onResponse(call, response, e);
                // The first page and later pages report failure differently: a failed first load
                // shows the error state, while a failed load-more only marks that step as failed
                // and keeps the existing rows.
                if (call == null || !dataCorrect || call.data == null) {
                    if (isLoadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        iView.showError();
                    }
                    return;
                }
                List<TodoListInfo.TodoInfo> dataList = call.data.todoInfoList;
                // An empty load-more page is handled like a failed one; an empty first page swaps
                // in the placeholder row and still shows the content state.
                if (dataList == null || dataList.isEmpty()) {
                    if (isLoadMore) {
                        pageIndex--;
                        iView.loadMoreFailed();
                    } else {
                        onLoadEmpty();
                        iView.showContent();
                    }
                    return;
                }

                // For example, page 2 with a limit of 20 and totalCount 45 gives 40 < 45, so
                // hasMore is true; with a totalCount of 40 it is false.
                hasMore = pageIndex * limit() < call.data.totalCount;
                int dataSize = dataList.size();
                List<OrdinaryAdapter.AbstractModel> modelList = new ArrayList<>(dataSize);
                for (TodoListInfo.TodoInfo info : dataList) {
                    // Real items pass true as the last argument, while the placeholder in
                    // onLoadEmpty passes false.
                    modelList.add(new TodoModel(getActivity(), info, true));
                }
                // When a load-more row is present, new items go in just above it, so they are
                // appended while that row stays at the end.
                if (loadMoreItemModel != null) {
                    mAdapter.insertBefore(modelList, loadMoreItemModel);
                } else {
                    // 没有加载更多条目时整体替换列表
                    mAdapter.replace(modelList);
                }
                mAdapter.setHasMore(hasMore);
                if (isLoadMore) {
                    iView.loadMoreCompleted();
                } else {
                    iView.showContent();
                }
            }
        });
        addCall(call);
    }

    private void onLoadEmpty() {
        List<OrdinaryAdapter.AbstractModel> modelList = new ArrayList<>(1);
        TodoListInfo.TodoInfo info = new TodoListInfo.TodoInfo();
        info.todoTitle = "暂无待办事项";
        modelList.add(new TodoModel(getActivity(), info, false));
        mAdapter.replace(modelList);
        hasMore = false;
        mAdapter.setHasMore(hasMore);
    }

}
