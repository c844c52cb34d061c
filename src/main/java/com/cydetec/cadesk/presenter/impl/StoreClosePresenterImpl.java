/*
 * Closes a store: it gathers photo proof through an image upload helper plus a text description,
 * then posts them with the store id taken from the intent. init must run first because it creates
 * the helper, which onActivityResult, onDestroy and save all use. The view is held weakly, so
 * every entry point goes through getView and stops when it returns null.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.StoreCloseActivity;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.presenter.IStoreClosePresenter;
import com.cydetec.cadesk.view.IStoreCloseView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StoreClosePresenterImpl extends LifeRecyclePresenterImpl implements IStoreClosePresenter {


    private ImageUploadHelper helper;

    /**
     * Weak reference so this presenter does not keep the view alive; getView returns null once it
     * is collected.
     */
    private WeakReference<IStoreCloseView> mView;

    private long storeId;

    public StoreClosePresenterImpl(IStoreCloseView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        final IStoreCloseView view = getView();
        if (view == null) {
            return;
        }
        // Defaults to 0 when the extra is absent.
        storeId = intent.getLongExtra("store_id", 0);
        helper = new ImageUploadHelper(view.getRecyclerView(), true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    @Override
    public void save() {
        final IStoreCloseView iView = getView();
        final StoreCloseActivity activity = getActivity();
        if (iView != null && activity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("storeId", String.valueOf(storeId));
            // If uploads are still in progress, save returns without sending anything or showing a
            // message.
            if (!helper.uploadFinish()) {
                return;
            }
            List<String> urls = helper.getUrls();
            // At least one uploaded image is required as closing proof.
            if (urls.isEmpty()) {
                ToastWrapperUtil.toast("关店证据不能为空");
                return;
            }
            params.put("closeProof", getStringByList(urls));
            params.put("closeDesc", iView.getStoreContent());

            iView.enableSave(false);
            iView.showLoading();
            HttpCall<Result> call = createApi().storeClose(params);
            call.enqueue(new LinkCallbackAdapter<Result>(activity) {

                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // Success reports completion and tells the view the store closed. Failure
                    // re-enables save and restores the normal state so the user can retry.
                    if (dataCorrect) {
                        iView.showLoadingSuccess();
                        ToastWrapperUtil.toast("关店成功");
                        iView.storeCloseSuccess();
                    } else {
                        iView.enableSave(true);
                        iView.showSuccess();
                    }
                }
            });
            addCall(call);
        }
    }

    /**
     * Joins the urls with commas, for example ["a", "b", "c"] becomes "a,b,c"; a null or empty
     * list gives an empty string.
     */
    private String getStringByList(List<String> urls) {
        StringBuilder proof = new StringBuilder();
        if (urls != null && !urls.isEmpty()) {
            for (String link : urls) {
                if (!TextUtils.isEmpty(proof.toString())) {
                    proof.append(",");
                }
                proof.append(link);
            }
            return proof.toString();
        } else {
            return proof.toString();
        }
    }


    IStoreCloseView getView() {
        if (mView == null) {
            return null;
        } else {
            return mView.get();
        }
    }

    /**
     * Returns null when the view is gone; otherwise the view supplies its own activity.
     */
    StoreCloseActivity getActivity() {
        final IStoreCloseView view = getView();
        if (view == null) {
            return null;
        }
        return  view.getActivity();
    }

}
