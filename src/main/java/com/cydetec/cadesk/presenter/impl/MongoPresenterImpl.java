/*
 * Fetches promotional openers for the current display type and shows them one after another as
 * dialogs, then as floating icons. loadApi stores the returned list in openers and starts mongo,
 * which takes the front opener off the list on each step. Openers flagged by isHasClick go
 * straight to a floating icon. Others open a MongoDialog whose enter, close and dismiss callbacks
 * keep the chain going. Entering an opener, from the dialog or later by tapping its icon, opens
 * its detail page in a web view and reports the click through postStatis.
 */
package com.cydetec.cadesk.presenter.impl;

import android.text.TextUtils;
import android.widget.ImageView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.dialog.MongoDialog;
import com.cydetec.cadesk.dialog.listener.SimplMongoDialogClickImpl;
import com.cydetec.cadesk.entity.Mongo;
import com.cydetec.cadesk.framework.activity.BaseActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.presenter.IMongoPresenter;
import com.cydetec.cadesk.utils.ImageUtil;
import com.cydetec.cadesk.view.IMongoView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MongoPresenterImpl extends LifeRecyclePresenterImpl implements IMongoPresenter {

    /**
     * Queue of openers still to show; mongo removes from its front, so the queue shrinks by one
     * per step and each opener is handled once.
     */
    private List<Mongo.Opener> openers;

    private WeakReference<IMongoView> mView;

    public MongoPresenterImpl(IMongoView v) {
        mView = new WeakReference<>(v);
    }

    @Override
    public void loadApi() {
        BaseActivity act = getActivity();
        IMongoView iView = getView();
        if (iView == null || act == null) {
            return;
        }
        HttpCall<Result<Mongo>> call = createApi().postOpener(iView.getDisplayType());
        call.enqueue(new LinkCallbackAdapter<Result<Mongo>>(act) {

            @Override
            public void onResponse(Result<Mongo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // A null result ends silently; a result flagged incorrect or lacking data shows
                // its error text as a toast.
                if (result == null) {
                    return;
                }
                if (!dataCorrect || result.data == null) {
                    ToastWrapperUtil.toast(result.error);
                    return;
                }
                // The list from the response becomes the queue itself, and mongo consumes it
                // directly.
                openers = result.data.getOpener();
                if (openers == null || openers.isEmpty()) {
                    return;
                }
                mongo();
            }

            /**
             * 自定义错误处理,返回true表示自行处理
             */
            @Override
            public boolean onOtherCustomError(Result result) {
                return true;
            }

            /**
             * 是否需要弹出提示框
             */
            @Override
            protected boolean needAlertMessage() {
                return false;
            }
        });
        addCall(call);
    }

    @Override
    public void loadIconUrl(ImageView iv, String url) {
        BaseActivity act = getActivity();
        // A missing activity, image view or URL skips loading; the same default store picture is
        // passed for both drawable arguments.
        if (act == null || iv == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageUtil.loadCenterCrop(act, url, R.drawable.icon_store_pic_default,
                R.drawable.icon_store_pic_default, iv);
    }

    @Override
    public void onClickIcon(Mongo.Opener opener) {
        BaseActivity act = getActivity();
        if (opener == null || act == null) {
            return;
        }
        CoreBus.startCommonWebview(act, opener.getDetailUrl(), "");
        postStatis(opener);
    }

    private void mongo() {
        final BaseActivity act = getActivity();
        if (act == null) {
            return;
        }
        if (openers == null || openers.isEmpty()) {
            return;
        }
        // remove(0) shifts the rest forward, e.g. with three openers the steps see lists of size
        // 3, 2 and 1; a null entry ends the chain.
        final Mongo.Opener opener = openers.remove(0);
        if (opener == null) {
            return;
        }
        // An opener that was already shown skips the dialog: only its floating icon is added, then
        // the next opener is handled at once.
        if (opener.isHasClick()) { // 已经弹出过
            addFloatingView(opener);
            mongo();
            return;
        }
        // 弹出mongo
        final MongoDialog dialog = new MongoDialog.Builder().needClose(opener.isShowIcon())
                .openerImageUrl(opener.getOpenerImageUrl()).build();
        // Both enter and close dismiss the dialog and call mongo for the next opener, while
        // onDismiss adds this opener's floating icon.
        dialog.setOnCloseMongoListener(new SimplMongoDialogClickImpl() {

            @Override
            public void onEnter() {
                // The web view opens only when a detail URL is present, but the click is reported
                // either way.
                if (!TextUtils.isEmpty(opener.getDetailUrl())) {
                    CoreBus.startCommonWebview(act, opener.getDetailUrl(), "");
                }
                postStatis(opener);
                dialog.dismiss();
                mongo();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
                mongo();
            }

            @Override
            public void onDismiss() {
                addFloatingView(opener);
            }

        });
        dialog.show(act.getSupportFragmentManager());

    }

    private void postStatis(Mongo.Opener opener) {
        BaseActivity act = getActivity();
        IMongoView iView = getView();
        if (act == null || iView == null) {
            return;
        }
        Api api = createApi();
        Map<String, String> extra = new HashMap<>();
        // The report carries the opener key and the display type as a string.
        extra.put("openerKey", opener.getOpenerKey());
        extra.put("displayType", String.valueOf(iView.getDisplayType()));
        HttpCall<Result> call = api.postStatis(extra);
        // The response only goes to the base callback; nothing is shown or stored.
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
            }

        });
        addCall(call);
    }

    private void addFloatingView(Mongo.Opener opener) {
        IMongoView iView = getView();
        if (getActivity() == null || iView == null || opener == null) {
            return;
        }
        // Openers whose isShowIcon is false get no floating icon.
        if (!opener.isShowIcon()) {
            return;
        }
        // 添加悬浮图标
        iView.addFloatingView(opener);
    }

    /**
     * Returns null once the weakly held view has been collected, and every caller checks for that.
     */
    private IMongoView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    private BaseActivity getActivity() {
        IMongoView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
