/*
 * Extends ILoadingView with an invalidation success callback, online and offline sign state
 * callbacks that each take a SignAndLegalInfo, and an Activity getter.
 */
package com.cydetec.cadesk.view;

import android.app.Activity;

import com.cydetec.cadesk.entity.SignAndLegalInfo;
import com.cydetec.cadesk.framework.activity.ILoadingView;

public interface ISignAndLegalView extends ILoadingView {

    void invalidSuccess();

    void onlineSignState(SignAndLegalInfo signAndLegalInfo);

    void offlineSignState(SignAndLegalInfo signAndLegalInfo);
    Activity getActivity();
}
