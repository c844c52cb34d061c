/*
 * Base presenter that tracks network calls and main-thread tasks so an activity's teardown can
 * stop them. Subclasses register calls with addCall and share one lazily built Api through
 * createApi. onDestroy cancels every registered call, empties the list, and cancels the runnables
 * posted under getTaskTag.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.presenter.ILifeRecyclePresenter;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理view的生命周期
 */
public class LifeRecyclePresenterImpl implements ILifeRecyclePresenter {

    private Api mApi;

    /**
     * 持有的网络请求,销毁时统一取消
     */
    private List<HttpCall> calls = new ArrayList<>();

    @Override
    public void init(Intent intent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        for (HttpCall c : calls) {
            c.cancel();
        }
        calls.clear();
        MainThreadExecutor.cancelAllRunnables(getTaskTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Object getTaskTag() {
        // The tag includes hashCode, so the tasks of two presenter instances are cancelled
        // separately.
        return "LifeRecyclePresenterImpl"
                + "#" + hashCode();
    }

    /**
     * Null calls are ignored, so onDestroy never meets a null entry.
     */
    protected void addCall(HttpCall call) {
        if (call == null) {
            return;
        }
        calls.add(call);
    }

    protected Api createApi() {
        if (mApi == null) {
            // Built on first use and reused for every later call.
            mApi = ServiceGenerator.createService(Api.class);
        }
        return mApi;
    }
}
