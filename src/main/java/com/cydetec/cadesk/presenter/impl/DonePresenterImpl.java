/*
 * Loads the done-items list page by page, using the pageIndex, hasMore and loadMoreItemModel state
 * inherited from BaseTodoPresenterImpl. A refresh resets to page 1 and replaces the adapter
 * contents. A load-more advances the page before the request and rolls it back if the page fails
 * or comes back empty. It inserts the new models before the load-more item when there is one. An
 * empty first page shows a single placeholder item instead.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;

import com.cydetec.cadesk.entity.TodoListInfo;
import com.cydetec.cadesk.model.TodoModel;
import com.cydetec.cadesk.view.IDoneView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 已办列表
 */
public class DonePresenterImpl extends BaseTodoPresenterImpl {

    public DonePresenterImpl(IDoneView view) {
        super(view);
    }

    @Override
    public void loadApi(boolean loadMore) {
        final IDoneView iView = (IDoneView) getView();
        Activity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }

        // The page is advanced before the request so that the call asks for the next page.
        if (loadMore) {
            ++pageIndex;
            iView.loadMoreStart();
        } else {
            // Clearing loadMoreItemModel makes the success path replace the adapter contents
            // instead of inserting into them.
            loadMoreItemModel = null;
            pageIndex = 1;
            hasMore = false;
        }

        HttpCall<Result<TodoListInfo>> call = createApi().queryTodoList(1, pageIndex, limit());
        call.enqueue(new LinkCallbackAdapter<Result<TodoListInfo>>(getActivity()) {
            @Override
            public void onResponse(Result<TodoListInfo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // dataCorrect is set by super.onResponse, so the check must follow that call.
                if (result == null || !dataCorrect || result.data == null) {
                    if (loadMore) {
                        // Rolling back keeps pageIndex on the last page that loaded, so the next
                        // load-more asks for the same page again.
                        --pageIndex;
                        iView.loadMoreFailed();
                    } else {
                        iView.showError();
                    }
                    return;
                }

                List<TodoListInfo.TodoInfo> list = result.data.todoInfoList;
                if (list == null || list.isEmpty()) {
                    if (loadMore) {
                        --pageIndex;
                        iView.loadMoreFailed();
                    } else {
                        onLoadEmpty();
                        iView.showContent();
                    }
                    return;
                }
                // For example, with a limit of 20 and a totalCount of 45, page 2 gives 40 < 45, so
                // there is more; page 3 gives 60 < 45, which is false.
                hasMore = pageIndex * limit() < result.data.totalCount;

                int size = list.size();
                List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(size);
                for (TodoListInfo.TodoInfo info : list) {
                    models.add(new TodoModel(getActivity(), info, false));
                }

                // After a refresh this is null, so the adapter is replaced; otherwise new rows go
                // before the load-more item.
                if (loadMoreItemModel != null) {
                    mAdapter.insertBefore(models, loadMoreItemModel);
                } else {
                    mAdapter.replace(models);
                }
                mAdapter.setHasMore(hasMore);
                if (loadMore) {
                    iView.loadMoreCompleted();
                } else {
                    iView.showContent();
                }
            }
        });
        addCall(call);
    }

    /**
     * 暂无已办事项数据
     */
    private void onLoadEmpty() {
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>(1);
        TodoListInfo.TodoInfo todoInfo = new TodoListInfo.TodoInfo();
        todoInfo.todoTitle = "暂无已办事项";
        models.add(new TodoModel(getActivity(), todoInfo, false));
        mAdapter.replace(models);
        // Turning hasMore off stops further load-more requests from the empty list.
        hasMore = false;
        mAdapter.setHasMore(hasMore);
    }
}
