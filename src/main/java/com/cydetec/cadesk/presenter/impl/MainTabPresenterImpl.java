/*
 * Loads the city configuration when the main tab screen asks for it, then lets the screen finish
 * setting up. onLoadCityConfig shows progress and requests getCityConfig. On a usable result it
 * stores the config both in CityConfigManager and under the "key_city_config" preference;
 * otherwise it clears that preference to an empty string. Either way the view's lazyInit and
 * showSuccess run, so the screen continues even without a config. Errors stay quiet, because the
 * callback claims every custom error and turns off alert dialogs.
 */
package com.cydetec.cadesk.presenter.impl;

import com.cydetec.cadesk.activity.MainTabActivity;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.manager.CityConfigManager;
import com.cydetec.cadesk.presenter.IMainTabPresenter;
import com.cydetec.cadesk.storage.SPManager;
import com.cydetec.cadesk.view.IMainTabView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class MainTabPresenterImpl extends LifeRecyclePresenterImpl implements IMainTabPresenter {

    private WeakReference<IMainTabView> mView;

    public MainTabPresenterImpl(IMainTabView iView) {
        mView = new WeakReference<>(iView);
    }

    @Override
    public void onLoadCityConfig() {
        final IMainTabView iView = getView();
        final MainTabActivity act = getActivity();
        // A finishing activity is skipped, so no request starts for a screen that is closing.
        if (iView == null || act == null || act.isFinishing()) {
            return;
        }
        iView.showProgress();
        HttpCall<Result<CityConfig>> call = createApi().getCityConfig();
        call.enqueue(new LinkCallbackAdapter<Result<CityConfig>>(act) {

            @Override
            public void onResponse(Result<CityConfig> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (!dataCorrect || result == null) {
                    // Saving an empty string overwrites any config stored earlier.
                    SPManager.getInstance().save("key_city_config", "");
                } else {
                    CityConfigManager.getInstance().setConfig(result.data);
                    SPManager.getInstance().save("key_city_config", (Object) result.data);
                }
                // lazyInit runs on both branches, so the rest of the screen never depends on a
                // successful load.
                iView.lazyInit();
                iView.showSuccess();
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

    /**
     * Returns null once the weakly held view has been collected.
     */
    IMainTabView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    MainTabActivity getActivity() {
        IMainTabView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getMainTabActivity();
    }

}
